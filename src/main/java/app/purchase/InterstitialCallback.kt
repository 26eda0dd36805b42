/*
 * Receives an interstitial load: a loaded ad is kept on the controller, shown at once and marked
 * as shown, while a failure clears it and writes adShowing false.
 */
package app.purchase

import com.google.android.gms.ads.AdLoadCallback
import prefs.AdPrefs

class InterstitialCallback(val controller: PurchaseActivity) : AdLoadCallback<b4.a_2>() {
    override fun onAdLoaded(ad: b4.a_2) {
        controller.interstitialAd = ad
        ad.show(controller.acti)
        controller.interstitialShown = true
    }

    override fun onAdFailedToLoad(error: String) {
        controller.interstitialAd = null
        AdPrefs.setAdShowing(controller.acti, false)
    }
}
