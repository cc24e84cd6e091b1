/*
 * Keeps purchase-screen composable content as lambdas, each built once through
 * composableLambdaInstance with a fixed integer key and a false flag. Each is then cast to
 * Function2<Composer, Int, Unit>, the shape in which Compose invokes content with its Composer and
 * change flags.
 */
package by.sylarel.package_tracker.ui.purchase

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

object ComposableSingletonLambdas {

    // Shared composable lambdas used by the purchase screen.
    @Suppress("UNCHECKED_CAST")
    object PurchaseScreenKt {

        internal var comingSoonText: Function2<Composer, Int, Unit> = composableLambdaInstance(
            -985531624,
            false,
            @Composable {
                // Padding comes before fillMaxWidth, so 16 dp stays clear on every side and the
                // text fills the remaining width, where TextAlign.Center centers each line.
                Text(
                    text = "Тут будет скоро",
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            }
        ) as Function2<Composer, Int, Unit>

        // Content of the purchase button.
        internal var purchaseButtonContent: Function2<Composer, Int, Unit> = composableLambdaInstance(
            -985536533,
            false,
            @Composable {
            }
        ) as Function2<Composer, Int, Unit>
    }
}
