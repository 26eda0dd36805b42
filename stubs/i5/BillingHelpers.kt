// Stand-ins for two helpers of the shrunk Play Billing Library (Google Maven only): its log and bundle
// reader (h_2) and its immutable list (r).
package i5

import android.os.Bundle
import android.util.Log

object h_2 {
    fun a(bundle: Bundle, tag: String) = bundle.getInt("RESPONSE_CODE")

    fun d(bundle: Bundle, tag: String): String = bundle.getString("DEBUG_MESSAGE", "")

    fun e(tag: String, message: String) = Log.v(tag, message)

    fun f(tag: String, message: String) = Log.w(tag, message)

    fun g(tag: String, message: String, error: Throwable) = Log.w(tag, message, error)
}

class r<E> private constructor(items: List<E>) : List<E> by items {
    companion object {
        fun <E> m(items: Collection<E>) = r(items.toList())
    }
}
