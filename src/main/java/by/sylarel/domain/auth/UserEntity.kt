/*
 * An immutable data class holding a user's uid, name, email and anonymous flag.
 */
package by.sylarel.domain.auth

data class UserEntity(
  val uid: String,
  val name: String,
  val email: String,
  val isAnonymous: Boolean,
)
