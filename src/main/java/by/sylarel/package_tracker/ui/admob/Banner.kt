/*
 * Shows a banner ad in Compose by embedding an AdView through AndroidView. A task posted to the
 * host view's queue then finds that view by a generated id and sets its unit id, size and request.
 * For ADAPTIVE banners the size depends on the AdView's width, through getBannerSize.
 */
package by.sylarel.package_tracker.ui.admob

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

@Composable
fun Banner(type: BannerType) {
    val adViewId = View.generateViewId()

    AndroidView(factory = { context ->
        AdView(context).apply {
            id = adViewId
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    })

    val currentView = LocalView.current
    val activity = LocalContext.current as Activity

    // The lookup is deferred so the AdView is already in the hierarchy that findViewById searches.
    // If its width is still 0, the display width is used instead.
    currentView.post {
        val adRequest = AdRequest.Builder().build()
        val adView = currentView.findViewById<View>(adViewId) as? AdView
        adView?.apply {
            adUnitId = type.id
            // The unit id and size must both be set before loadAd, because AdView needs them to
            // load.
            setAdSize(getBannerSize(activity, type, this))
            loadAd(adRequest)
        }
    }
}
