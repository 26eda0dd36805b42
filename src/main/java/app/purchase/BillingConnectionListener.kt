/*
 * Reacts to the billing connection. After a setup whose result.b is 0, it replaces the
 * controller's products with the "subs" details for R.array.product_ids, then runs each owned
 * subscription through handlePurchase. A disconnect clears billingStarted.
 */
package app.purchase

import com.android.billingclient.api.BillingClientStateListener
import com.crispysoft.flua.jp.R

class BillingConnectionListener(val controller: PurchaseActivity) : BillingClientStateListener {
    override fun a(result: d2.e_2) {
        if (result.b != 0) return
        val client = PurchaseActivity.billingClient
        val productIds = controller.acti.resources.getStringArray(R.array.product_ids).toList()
        client.queryProductDetails("subs", productIds) { details ->
            controller.products.clear()
            controller.products.addAll(details)
        }
        client.queryPurchases("subs") { purchases ->
            purchases.forEach(controller::handlePurchase)
            if (PurchaseActivity.premiumUnlocked) {
                PurchaseActivity.subscriptionActive = true
            }
        }
    }

    override fun b() {
        // Clearing the flag lets a later startBillingConnection connect again, which
        // aDisconnectLetsALaterStartConnect relies on.
        PurchaseActivity.billingStarted = false
    }
}
