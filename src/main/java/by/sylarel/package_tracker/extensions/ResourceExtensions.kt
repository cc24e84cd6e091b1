/*
 * Lets composables read a plural string. The quantity only picks the plural form, so if the text
 * should show the count, pass it in formatArgs too.
 */
package by.sylarel.package_tracker.extensions

import androidx.annotation.PluralsRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun quantityStringResource(
    @PluralsRes id: Int,
    quantity: Int,
    vararg formatArgs: Any
): String {
    val context = LocalContext.current
    return context.resources.getQuantityString(id, quantity, *formatArgs)
}
