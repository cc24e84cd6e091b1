/*
 * Defines a payload-free Throwable subclass, told apart from other failures only by type.
 */
package by.sylarel.domain.tracking

class LimitedSubscriptionException : Throwable()
