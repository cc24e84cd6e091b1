/*
 * Describes one push token with defaulted language, client label and creation time.
 */
package by.sylarel.data.push.remote

import java.util.Date

data class FcmTokenRemote(
    val token: String = "",
    val languageCode: String = UserRemote.DEFAULT_LANGUAGE_CODE,
    val client: String = "android",
    val createdAt: Date = Date(),
)
