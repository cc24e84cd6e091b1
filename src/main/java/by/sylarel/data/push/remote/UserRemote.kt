/*
 * Models a user record that carries its push tokens, plus a factory that builds one from a domain
 * user and a single token.
 */
package by.sylarel.data.push.remote

import by.sylarel.domain.auth.UserEntity
import java.util.Date

data class UserRemote(
    val id: String? = null,
    val name: String? = null,
    val email: String? = null,
    val languageCode: String = DEFAULT_LANGUAGE_CODE,
    val createdAt: Date = Date(),
    val lastLoginAt: Date = Date(),
    val fcmTokens: List<FcmTokenRemote> = emptyList(),
) {
    companion object {
        const val DEFAULT_LANGUAGE_CODE = "en"

        /**
         * Takes the language from the token rather than the user, and lastLoginAt keeps its
         * default current time.
         */
        fun create(user: UserEntity, fcmToken: FcmTokenRemote) = UserRemote(
            id = user.uid,
            name = user.name,
            languageCode = fcmToken.languageCode,
            email = user.email,
            createdAt = Date(),
            fcmTokens = listOf(fcmToken),
        )
    }
}
