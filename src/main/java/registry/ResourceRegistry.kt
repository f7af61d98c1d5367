/*
 * A single shared, mutable list of items of any type, empty at start.
 */
package registry

/** The resources registered at start; FwApplication only reads its size. */
object ResourceRegistry {
    val items: MutableList<Any> = mutableListOf()
}
