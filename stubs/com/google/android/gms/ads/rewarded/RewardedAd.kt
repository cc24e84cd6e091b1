// A stand-in for Google Mobile Ads' rewarded ads, written from this project's callers; not Google's
// code. The ad is a plain full-screen placeholder marked "Ad"; closing it counts as watched.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardedAd private constructor() {

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        val dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        dialog.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(Color.LTGRAY)
            addView(TextView(activity).apply { text = "Ad" })
            addView(Button(activity).apply {
                text = "Close"
                setOnClickListener { dialog.dismiss() }
            })
        })
        // Dismissing the dialog in any way, Back included, grants the reward in this stub, unlike
        // Google Mobile Ads, which calls the listener only once the user has earned the reward by
        // watching the ad.
        dialog.setOnDismissListener { listener.onUserEarnedReward() }
        dialog.show()
    }

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                if (adUnitId.isBlank()) {
                    callback.onAdFailedToLoad(LoadAdError("No ad unit id"))
                } else {
                    callback.onAdLoaded(RewardedAd())
                }
            }
        }
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {
    }

    open fun onAdFailedToLoad(adError: LoadAdError) {
    }
}
