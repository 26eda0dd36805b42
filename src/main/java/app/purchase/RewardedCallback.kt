/*
 * Receives a rewarded-ad load: a loaded ad is kept and shown, and its reward sets adsDisabled and
 * refreshes the banners; a failure clears the ad and writes adShowing false.
 */
package app.purchase

import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.internal.ads.bv
import prefs.AdPrefs

class RewardedCallback(val controller: PurchaseActivity) : AdLoadCallback<bv>() {
    override fun onAdLoaded(ad: bv) {
        controller.rewardedAd = ad
        ad.show(controller.acti) {
            controller.adsDisabled = true
            controller.updateBannerAds()
        }
    }

    override fun onAdFailedToLoad(error: String) {
        controller.rewardedAd = null
        AdPrefs.setAdShowing(controller.acti, false)
    }
}
