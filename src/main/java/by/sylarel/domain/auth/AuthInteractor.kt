/*
 * Declares a suspending sign-in. The idToken defaults to null, and the user comes back wrapped in
 * a DataResult.
 */
package by.sylarel.domain.auth

import by.sylarel.domain.base.DataResult

interface AuthInteractor {
  suspend fun signIn(idToken: String? = null): DataResult<UserEntity>
}
