// Stand-in for the Kotlin standard library's string helpers as the shrinker copied them: p is startsWith.
package k9

object d_2 {
    fun p(text: String, prefix: String) = text.startsWith(prefix)
}
