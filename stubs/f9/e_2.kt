// Stand-in for the Kotlin standard library's random generator as the shrinker copied it (two int seeds):
// hands on to kotlin.random.Random with the same seed.
package f9

import kotlin.random.Random

class e_2(seed1: Int, seed2: Int) {
    private val random = Random((seed2.toLong() shl 32) or (seed1.toLong() and 0xffffffffL))

    fun b() = random.nextInt()
}
