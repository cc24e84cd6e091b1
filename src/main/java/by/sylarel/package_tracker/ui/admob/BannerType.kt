/*
 * Pairs each banner kind with an ad unit id and a fixed AdSize. REWARDED's id is also used to load
 * rewarded ads, and ADAPTIVE's size is replaced at runtime.
 */
package by.sylarel.package_tracker.ui.admob

import com.google.android.gms.ads.AdSize

enum class BannerType(
    val id: String,
    val size: AdSize
) {
    ADAPTIVE(
        id = adaptiveId,
        size = AdSize.BANNER
    ),
    MEDIUM(
        id = mediumId,
        size = AdSize.MEDIUM_RECTANGLE
    ),
    REWARDED(
        id = rewardedId,
        size = AdSize.FULL_BANNER
    )
}

@Suppress("ConstPropertyName")
internal const val adaptiveId: String = "ADAPTIVE_AD_UNIT_ID"

@Suppress("ConstPropertyName")
internal const val mediumId: String = "MEDIUM_AD_UNIT_ID"

@Suppress("ConstPropertyName")
internal const val rewardedId: String = "REWARDED_AD_UNIT_ID"
