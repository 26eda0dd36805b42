/*
 * Handles the subscription screen's buttons by which: 0 hides the subscription layout, 2 loads a
 * rewarded ad, and every other value opens the store's subscription page for purchasedProductId
 * and purchasePackage, as aPaidBuyRemovesAdsAndOffersManagementInstead checks.
 */
package app.purchase

import android.content.Intent
import android.net.Uri
import android.view.View
import com.crispysoft.flua.jp.R

class ScreenClickListener(val controller: PurchaseActivity, val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (which) {
            0 -> controller.acti.findViewById<View>(R.id.subscriptionLayout).visibility = View.GONE
            2 -> controller.loadRewardedAd()
            else -> controller.acti.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/account/subscriptions?sku="
                                + controller.purchasedProductId + "&package=" + controller.purchasePackage
                    )
                )
            )
        }
    }
}
