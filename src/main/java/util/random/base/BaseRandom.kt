/*
 * Adapts a java.util.Random to Kotlin's Random API.
 */
package util.random.base

import java.util.Random

/** A kotlin.random.Random backed by a java.util.Random that the subclass supplies. */
abstract class BaseRandom : kotlin.random.Random() {
    abstract val javaRandom: Random

    /**
     * Keeps the top bitCount bits; for bitCount 0 the JVM treats a shift by 32 as no shift, and
     * the mask (0 shr 31 = 0) zeroes the result.
     */
    override fun nextBits(bitCount: Int): Int = javaRandom.nextInt().ushr(32 - bitCount).and(-bitCount shr 31)

    override fun nextInt(): Int = javaRandom.nextInt()

    override fun nextInt(from: Int, until: Int): Int = javaRandom.nextInt(until - from) + from
}
