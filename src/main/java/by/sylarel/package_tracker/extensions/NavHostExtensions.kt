package by.sylarel.package_tracker.extensions

import android.os.Parcelable

import androidx.navigation.NavController

/**
 * Reads from the previous back stack entry, so the caller must have used put before navigating.
 * Throws if the argument is absent.
 */
inline fun <reified T> NavController.get(argumentName: String): T {
    return previousBackStackEntry?.savedStateHandle?.get<Parcelable>(argumentName) as T?
        ?: throw IllegalArgumentException("Argument $argumentName must be provided")
}

/**
 * Keeps the argument in the current entry's saved state, where get reads it from the next screen.
 * Does nothing when there is no current entry.
 */
fun NavController.put(argumentName: String, data: Parcelable) {
    currentBackStackEntry?.savedStateHandle?.set(argumentName, data)
}
