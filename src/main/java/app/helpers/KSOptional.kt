package app.helpers

/**
 * Wraps a possibly null value in a non-null holder.
 */
data class KSOptional<T>(val data: T)
