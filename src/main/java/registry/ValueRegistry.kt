/*
 * A single shared, mutable list of items of any type, empty at start.
 */
package registry

/** The values registered at start; FwApplication only reads its size. */
object ValueRegistry {
    val items: MutableList<Any> = mutableListOf()
}
