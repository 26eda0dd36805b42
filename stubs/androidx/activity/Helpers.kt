// Stand-ins for two classes the shrinker merged (their libraries are on Google Maven only): e_2.C, a check
// the app runs on the (always empty) list of legacy SKU details, which does nothing; and f_2, the
// acknowledgement's timeout, which hands SERVICE_TIMEOUT to the listener.
package androidx.activity

object e_2 {
    fun C(item: Any?) {}
}

class f_2(kind: Int, val listener: y1.o_2) : Runnable {
    override fun run() = listener.a(d2.r.k)
}
