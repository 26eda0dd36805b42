package app.purchase

import com.google.android.gms.ads.AdLoadCallback
import prefs.AdPrefs

class InterstitialCallback(val controller: PurchaseActivity) : AdLoadCallback<b4.a_2>() {
    override fun a(ad: b4.a_2) {
        controller.interstitialAd = ad
        ad.b(controller.acti)
        controller.interstitialShown = true
    }

    override fun b(error: String) {
        controller.interstitialAd = null
        AdPrefs.setAdShowing(controller.acti, false)
    }
}
