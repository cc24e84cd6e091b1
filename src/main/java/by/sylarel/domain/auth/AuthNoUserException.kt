/*
 * A Throwable whose message is always "User not found". It can be passed to DataResult.failure.
 */
package by.sylarel.domain.auth

class AuthNoUserException : Throwable("User not found")
