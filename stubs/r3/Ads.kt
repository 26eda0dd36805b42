// Stand-ins for the Google Mobile Ads SDK's ad request (f_2, built from g8.c_2) and banner view (i_2)
// (Google Maven only): they carry nothing.
package r3

import android.content.Context
import android.view.View

class f_2(builder: g8.c_2)

class i_2(context: Context) : View(context)
