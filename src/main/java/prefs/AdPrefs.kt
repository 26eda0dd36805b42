/*
 * Reports ad-free when either premium flag is set, and stores the adShowing flag in the private
 * "ads" preferences.
 */
package prefs

import android.content.Context
import app.purchase.PurchaseActivity

object AdPrefs {
    fun isAdFree() = PurchaseActivity.premiumUnlocked || PurchaseActivity.subscriptionActive

    fun setAdShowing(context: Context, showing: Boolean) {
        context.getSharedPreferences("ads", Context.MODE_PRIVATE).edit().putBoolean("adShowing", showing).apply()
    }
}
