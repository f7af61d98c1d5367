/*
 * Random source backed by ThreadLocalRandom, fetching the calling thread's generator on every
 * call.
 */
package util.random

import util.random.base.BaseRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : BaseRandom() {
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override val javaRandom: Random
        get() = ThreadLocalRandom.current()
}
