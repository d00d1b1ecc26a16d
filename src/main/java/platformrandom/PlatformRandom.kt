package platformrandom

import kotlin.random.Random

/** A Kotlin Random that draws from the java.util.Random that getRandom() gives. */
abstract class PlatformRandom : Random() {
    abstract fun getRandom(): java.util.Random

    override fun nextBits(bitCount: Int): Int =
        getRandom().nextInt().ushr(32 - bitCount).and(-bitCount shr 31)

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextInt(until: Int): Int = getRandom().nextInt(until)
}
