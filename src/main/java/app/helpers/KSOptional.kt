/*
 * Wraps one value, null allowed for a nullable T, in a data class.
 */
package app.helpers

data class Optional<T>(val value: T)

fun <T> optionalOf(value: T): Optional<T> = Optional(value)
