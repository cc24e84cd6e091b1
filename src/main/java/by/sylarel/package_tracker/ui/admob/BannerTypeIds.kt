@file:JvmName("BannerTypeKt")

package by.sylarel.package_tracker.ui.admob

/**
 * These values are passed to the ads SDK as ad unit ids by BannerType.
 */
@Suppress("ConstPropertyName")
internal const val adaptiveId: String = "ADAPTIVE_AD_UNIT_ID"

@Suppress("ConstPropertyName")
internal const val mediumId: String = "MEDIUM_AD_UNIT_ID"

@Suppress("ConstPropertyName")
internal const val rewardedId: String = "REWARDED_AD_UNIT_ID"
