/*
 * Passes each updated purchase to handlePurchase when result.b is 0; any other result, or a null
 * list, changes nothing.
 */
package app.purchase

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class PurchasesUpdatedHandler(val controller: PurchaseActivity) : PurchasesUpdatedListener {
    override fun a(result: d2.e_2, purchases: List<Purchase>?) {
        if (result.b == 0) {
            purchases?.forEach(controller::handlePurchase)
        }
    }
}
