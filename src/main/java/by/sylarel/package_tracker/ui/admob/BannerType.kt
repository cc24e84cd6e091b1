package by.sylarel.package_tracker.ui.admob

import com.google.android.gms.ads.AdSize

/**
 * For ADAPTIVE, size is not used. getBannerSize derives it from the view width.
 */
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
