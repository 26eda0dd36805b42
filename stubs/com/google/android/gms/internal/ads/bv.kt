// Stand-in for the Google Mobile Ads SDK's rewarded ad (Google Maven only): showing it shows a Toast and grants
// the reward at once.
package com.google.android.gms.internal.ads

import android.app.Activity
import android.widget.Toast
import com.google.android.gms.ads.AdLoadCallback

class bv {
    fun show(activity: Activity, onReward: Runnable) {
        Toast.makeText(activity, "Rewarded ad", Toast.LENGTH_SHORT).show()
        onReward.run()
    }

    companion object {
        fun a(activity: Activity, unitId: String, request: r3.f_2, callback: AdLoadCallback<bv>) =
            callback.load(activity, bv())
    }
}
