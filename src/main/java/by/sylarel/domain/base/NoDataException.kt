/*
 * A Throwable with no message, which can serve as the cause of a DataResult failure.
 */
package by.sylarel.domain.base

class NoDataException : Throwable()
