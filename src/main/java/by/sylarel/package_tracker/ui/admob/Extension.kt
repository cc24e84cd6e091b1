/*
 * Chooses the AdSize for a banner. Fixed types use their enum size; ADAPTIVE asks the ads library
 * for an anchored adaptive size that fits the view's width in dp.
 */
package by.sylarel.package_tracker.ui.admob

import android.app.Activity
import android.util.DisplayMetrics

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

fun AdView.getBannerSize(activity: Activity, type: BannerType, adView: AdView): AdSize {
    return when (type) {
        BannerType.ADAPTIVE -> getAdaptiveBannerSize(
            activity,
            adView.width.toFloat()
        )

        else -> type.size
    }
}

@Suppress("DEPRECATION")
private fun getAdaptiveBannerSize(activity: Activity, adViewWidth: Float): AdSize {
    val display = activity.windowManager.defaultDisplay
    val outMetrics = DisplayMetrics()
    display.getMetrics(outMetrics)

    val density = outMetrics.density

    var adWidthPixels = adViewWidth
    // A view that has not been laid out yet reports width 0, so the full display width is used
    // instead.
    if (adWidthPixels == 0f) {
        adWidthPixels = outMetrics.widthPixels.toFloat()
    }

    // Converts pixels to dp, which the adaptive API expects; for example, 1080 px at density 2.75
    // gives 392.
    val adWidth = (adWidthPixels / density).toInt()

    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
}
