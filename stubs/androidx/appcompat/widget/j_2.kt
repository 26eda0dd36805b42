// Stand-in for a class the shrinker merged (its library is on Google Maven only): hands a failed billing flow's
// result to the client's purchases listener.
package androidx.appcompat.widget

class j_2(val client: d2.b_2, val result: d2.e_2, kind: Int) : Runnable {
    override fun run() = (client.d.A as d2.s_2).a.a(result, null)
}
