/*
 * Holds at most one preloaded rewarded ad in process-wide state shared by every caller. load fills
 * it in the background, loadAndShow shows the cached ad or loads one first, and show uses it up
 * and starts loading a replacement. Every load callback writes the same field, so whichever load
 * finishes last wins.
 */
package by.sylarel.package_tracker.ui.admob

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

object TrackingRewardedAd {

    /**
     * Null before any load succeeds, after a failed load, and once an ad has been shown.
     */
    private var ad: RewardedAd? = null

    fun load(context: Context) {
        val adRequest: AdRequest = AdRequest.Builder().build()
        RewardedAd.load(
            context,
            BannerType.REWARDED.id,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    ad = null
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    ad = rewardedAd
                }
            }
        )
    }

    /**
     * If a load started by load() is still running, ad is null here, so a second request starts
     * and the later result overwrites the earlier one.
     */
    fun loadAndShow(activity: Activity, onEarned: () -> Unit, onFailed: () -> Unit) {
        if (ad != null) {
            show(
                activity = activity,
                onEarned = onEarned,
                onFailed = onFailed
            )
            return
        }
        val adRequest: AdRequest = AdRequest.Builder().build()
        RewardedAd.load(
            activity,
            BannerType.REWARDED.id,
            adRequest,
            object : RewardedAdLoadCallback() {
                // On load failure onFailed is called.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    ad = null
                    onFailed()
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    ad = rewardedAd
                    show(
                        activity = activity,
                        onEarned = onEarned,
                        onFailed = onFailed
                    )
                }
            }
        )
    }

    /**
     * Calls onFailed when no ad is cached. onEarned runs only when the user earns the reward, so
     * nothing is called if the ad is closed early.
     */
    fun show(activity: Activity, onEarned: () -> Unit, onFailed: () -> Unit) {
        ad?.let {
            // A rewarded ad is shown once, so drop it and preload the next, whether or not the
            // reward is earned.
            ad = null
            load(activity)
            it.show(
                activity,
                OnUserEarnedRewardListener {
                    onEarned()
                }
            )
        } ?: onFailed()
    }

    fun isLoaded(): Boolean = ad != null
}
