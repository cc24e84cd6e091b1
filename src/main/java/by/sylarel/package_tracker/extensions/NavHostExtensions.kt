package by.sylarel.package_tracker.extensions

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavController

/**
 * Reads from the previous back stack entry, so the caller must have used put before navigating.
 * Throws if the argument is absent.
 */
inline fun <reified T> NavController.get(argumentName: String): T {
    val bundle = previousBackStackEntry?.arguments

    @Suppress("DEPRECATION")
    val argument = bundle?.getParcelable<Parcelable>(argumentName) as T?
        ?: throw IllegalArgumentException("Argument $argumentName must be provided")

    return argument
}

/**
 * Replaces the whole arguments bundle, keeping one argument per entry. Does nothing when there is
 * no current entry.
 */
fun NavController.put(argumentName: String, data: Parcelable) {
    val currentBackStackEntry = currentBackStackEntry

    currentBackStackEntry?.arguments = Bundle().also { it.putParcelable(argumentName, data) }
}
