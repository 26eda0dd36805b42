// Stand-ins for two shrunk library classes (Google Maven only): the acknowledge listener that the app passes,
// which ignores the result (o_2), and a styled-text builder (k_2: z its spans, A its text; the app applies
// the spans' own styles, not those given here).
package y1

import android.text.style.CharacterStyle

class o_2(kind: Int) {
    fun a(result: d2.e_2) {}
}

class k_2(styles: Array<CharacterStyle>) {
    val z: Any = ArrayList<Any>()
    val A: Any = StringBuilder()
}
