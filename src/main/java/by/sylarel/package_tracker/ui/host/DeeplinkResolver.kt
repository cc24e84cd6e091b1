/*
 * Composable that reopens HostActivity on the tracking deep link for one id, through a pending
 * intent built with the activity's parent back stack, and sends it once for each id.
 */
package by.sylarel.package_tracker.ui.host

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import by.sylarel.package_tracker.ui.base.Constants

@Composable
fun DeeplinkResolver(
    trackingId: String
) {
    val context = LocalContext.current
    // The id is appended to the base URL unchanged, with no encoding.
    val deeplinkUri = Uri.parse(Constants.DEEPLINK_URL + trackingId)
    val intent = Intent(
        Intent.ACTION_VIEW,
        deeplinkUri,
        context,
        HostActivity::class.java
    )
    val pendingIntent: PendingIntent? = TaskStackBuilder.create(context).run {
        addNextIntentWithParentStack(intent)
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing pending intent instead of
        // making another.
        getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
    }
    // A null result sends nothing. Sent once per id, not on each recomposition.
    LaunchedEffect(trackingId) { pendingIntent?.send() }
}
