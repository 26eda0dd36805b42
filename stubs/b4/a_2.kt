// Stand-in for the Google Mobile Ads SDK's interstitial ad (Google Maven only): showing it shows a Toast.
package b4

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.google.android.gms.ads.AdLoadCallback

class a_2 {
    fun show(activity: Activity) = Toast.makeText(activity, "Interstitial ad", Toast.LENGTH_SHORT).show()

    companion object {
        fun a(context: Context, unitId: String, request: r3.f_2, callback: AdLoadCallback<a_2>) =
            callback.load(context, a_2())
    }
}
