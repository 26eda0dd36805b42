// Stand-in for the shrunk Play Billing Library's list-of-one helper (Google Maven only).
package d5

object o_2 {
    fun c(item: Any): List<Any> = listOf(item)
}
