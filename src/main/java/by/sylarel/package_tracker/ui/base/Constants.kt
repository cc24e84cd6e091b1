/*
 * Holds the base address that tracking ids are appended to for deep links.
 */
package by.sylarel.package_tracker.ui.base

object Constants {
  const val DEEPLINK_URL = "https://parcel-tracker.example/track/"
}
