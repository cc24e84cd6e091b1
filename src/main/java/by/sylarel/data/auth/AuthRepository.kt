/*
 * Signs a user in through FirebaseAuthDataSource and turns its Result into a domain DataResult. A
 * non-empty token takes the Google path, and a null or empty one takes the anonymous path. A
 * success is mapped to a UserEntity and then wrapped, while a failure's exception is passed on
 * unchanged.
 */
package by.sylarel.data.auth

import by.sylarel.data.DataRepository
import by.sylarel.domain.auth.AuthInteractor
import by.sylarel.domain.auth.UserEntity
import by.sylarel.domain.base.DataResult
import com.google.firebase.auth.FirebaseUser

class AuthRepository : AuthInteractor {

    private val firebaseAuthDataSource = FirebaseAuthDataSource()

    override suspend fun signIn(idToken: String?): DataResult<UserEntity> =
            if (!idToken.isNullOrEmpty()) {
                firebaseAuthDataSource.signIn(idToken)
            } else {
                firebaseAuthDataSource.signIn()
            }
                .let { result ->
                    result.exceptionOrNull()
                            ?.let(DataResult.Companion::failure)
                            ?: result
                                .getOrThrow()
                                .toEntity()
                                .also {
                                    // Analytics is only sent for token sign-ins whose resulting
                                    // user is not anonymous. A reused session reached without a
                                    // token is never logged.
                                    if (!idToken.isNullOrEmpty() && !it.isAnonymous) {
                                        DataRepository.analytics.signIn(it)
                                    }
                                }
                                .let(DataResult.Companion::success)
                }

    /**
     * A missing display name or email becomes an empty string, so the entity gets no nulls for
     * them.
     */
    private fun FirebaseUser.toEntity(): UserEntity =
            UserEntity(
                    uid = uid,
                    name = displayName ?: "",
                    email = email ?: "",
                    isAnonymous = isAnonymous
            )
}
