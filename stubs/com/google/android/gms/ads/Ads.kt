// A stand-in for Google Mobile Ads (banners), written from this project's callers; not Google's
// code. No ad network is reached: a banner shows a grey placeholder of the ad's size marked "Ad".
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

object MobileAds {
    // Nothing to set up: ads are drawn locally.
    fun initialize(context: Context) {
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

// Width and height in dp.
class AdSize(val width: Int, val height: Int) {
    companion object {
        val BANNER = AdSize(320, 50)
        val FULL_BANNER = AdSize(468, 60)
        val MEDIUM_RECTANGLE = AdSize(300, 250)

        // Keeps the banner's 320x50 proportion, between 50 dp and the lesser of 90 dp and 15% of
        // the screen height.
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
            val maxHeight = maxOf(50, minOf(90, context.resources.configuration.screenHeightDp * 15 / 100))
            return AdSize(width, (width * 50 / 320).coerceIn(50, maxHeight))
        }
    }
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    private var size: AdSize? = null

    fun setAdSize(adSize: AdSize) {
        size = adSize
    }

    fun loadAd(request: AdRequest) {
        val adSize = checkNotNull(size) { "setAdSize must be called before loadAd" }
        val density = resources.displayMetrics.density
        removeAllViews()
        addView(
            TextView(context).apply {
                text = "Ad"
                gravity = Gravity.CENTER
                setBackgroundColor(Color.LTGRAY)
            },
            LayoutParams((adSize.width * density).toInt(), (adSize.height * density).toInt(), Gravity.CENTER)
        )
    }
}

class LoadAdError(val message: String)

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward()
}
