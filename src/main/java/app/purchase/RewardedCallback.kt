package app.purchase

import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.internal.ads.bv
import prefs.AdPrefs

class RewardedCallback(val controller: PurchaseActivity) : AdLoadCallback<bv>() {
    override fun a(ad: bv) {
        controller.rewardedAd = ad
        ad.b(controller.acti) {
            controller.adsDisabled = true
            controller.updateBannerAds()
        }
    }

    override fun b(error: String) {
        controller.rewardedAd = null
        AdPrefs.setAdShowing(controller.acti, false)
    }
}
