// Stand-in for Material Components' Snackbar (Google Maven only): shows its text as a Toast, which has no anchor.
package o6

import android.content.Context
import android.view.View
import android.widget.Toast

class m_2(val context: Context, val text: CharSequence) {
    fun e(anchor: View?) = this

    fun i() = Toast.makeText(context, text, Toast.LENGTH_LONG).show()

    companion object {
        fun h(context: Context, view: View, text: CharSequence) = m_2(context, text)
    }
}
