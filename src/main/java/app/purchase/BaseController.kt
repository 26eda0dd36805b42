package app.purchase

import android.app.Activity

abstract class BaseController {
    lateinit var acti: Activity
    var appManager: AppManager? = null
    var anchorViewId = 0

    // A subscription owned at start-up; one bought since only unlocks premium (PurchaseActivity.premiumUnlocked)
    fun isPremium() = PurchaseActivity.subscriptionActive

    abstract fun closeEndingPopup()

    abstract fun loadInterstitialAd()
}
