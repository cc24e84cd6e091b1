/*
 * Implements PushInteractor by linking the signed-in user to a Firebase Cloud Messaging token
 * stored through FirestoreUserDataSource. isEnabled treats an existing user document as the on
 * state. setEnabled writes the current token with the device locale tag without checking that
 * state. updateToken writes only when isEnabled already reports true, so a refreshed token alone
 * never turns push on. Any missing user, token or document lookup ends as a NoDataException
 * failure.
 */
package by.sylarel.data.push

import by.sylarel.data.DataRepository
import by.sylarel.data.push.data.FirebaseMessagingDataSource
import by.sylarel.data.push.data.FirestoreUserDataSource
import by.sylarel.data.push.remote.FcmTokenRemote
import by.sylarel.domain.auth.AuthInteractor
import by.sylarel.domain.auth.UserEntity
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.base.NoDataException
import by.sylarel.domain.base.getOrNull
import by.sylarel.domain.push.PushInteractor
import java.util.Locale

internal class PushRepository : PushInteractor {

    private val pushDataSource = FirebaseMessagingDataSource()
    private val userDataSource = FirestoreUserDataSource()

    override suspend fun isEnabled(): DataResult<Boolean> {
        // Without a signed-in user the state is unknown, so this fails instead of reporting false.
        val user = DataRepository.auth.signIn().getOrNull() ?: return DataResult.failure(NoDataException())

        // Push is enabled when the user document exists
        val result = userDataSource.getUser(user.uid)
        // A failed lookup becomes a failure, while a successful lookup with null data means
        // disabled, returned as false.
        return if (result is DataResult.Success) {
            DataResult.success(result.data != null)
        } else {
            DataResult.failure(NoDataException())
        }
    }

    override suspend fun setEnabled(): DataResult<Unit> {
        val user = DataRepository.auth.signIn().getOrNull()
        val token = pushDataSource.getToken().getOrNull()
        if (user == null || token == null) {
            return DataResult.failure(NoDataException())
        }
        // toLanguageTag gives a tag such as en-US, stored alongside the token.
        val languageCode = Locale.getDefault().toLanguageTag()
        val remote = FcmTokenRemote(token, languageCode)

        return userDataSource.updateToken(user, remote)
    }

    override suspend fun updateToken(fcmToken: String?): DataResult<Unit> {
        // A supplied token is used as is, and only null triggers a fresh fetch from Firebase.
        val token = fcmToken
            ?: pushDataSource.getToken().getOrNull()

        if (token == null) {
            return DataResult.failure(NoDataException())
        }

        val user = DataRepository.auth.signIn().getOrNull()
        val enabled = isEnabled().getOrNull()

        // enabled != true blocks both false and a failed lookup (null).
        if (user == null || enabled != true) {
            return DataResult.failure(NoDataException())
        }

        val languageCode = Locale.getDefault().toLanguageTag()
        val remote = FcmTokenRemote(token, languageCode)

        return userDataSource.updateToken(user, remote)
    }
}
