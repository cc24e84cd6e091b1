/*
 * Formats dates in the default locale, either as a short date only or as month, day, year and
 * 12-hour time.
 */
package by.sylarel.package_tracker.extensions

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.toShort(): String =
    DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(this)

fun Date.toLongWithTime(): String =
    SimpleDateFormat("MMM dd, yyyy, h:mm a", Locale.getDefault()).format(this)
