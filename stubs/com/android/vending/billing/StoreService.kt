// Stand-in for the Play Store's billing service (a device's store, not served anywhere): a local Binder that the
// tests and the launcher install on the Robolectric device as package com.android.vending. It sells what
// catalogue.json lists, owns nothing (unpaid) and answers every buy "user canceled", unless a test's own call
// gives it an owned purchase (own) or makes buys succeed (paying).
package com.android.vending.billing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import org.json.JSONObject

class StoreService(val context: Context) : Binder() {
    private val catalogue = JSONObject(javaClass.getResourceAsStream("catalogue.json")!!.reader().readText())
    private val owned = ArrayList<JSONObject>()
    var paying = false

    fun isBillingSupported(api: Int, packageName: String, type: String) =
        if (api in 3..17 && (type == "subs" || type == "inapp")) 0 else 3

    fun getSkuDetails(api: Int, packageName: String, type: String, asked: Bundle) = answer(0).apply {
        val found = asked.getStringArrayList("ITEM_ID_LIST").orEmpty()
            .mapNotNull { id -> catalogue.optJSONObject(id)?.takeIf { it.optString("type") == type }?.toString() }
        putStringArrayList("DETAILS_LIST", ArrayList(found))
    }

    fun getPurchases(api: Int, packageName: String, type: String) = answer(0).apply {
        putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(owned.map { it.toString() }))
    }

    /** A buy intent: a broadcast of the buy's outcome to the app, which ProxyBillingActivity sends. */
    fun getBuyIntent(api: Int, packageName: String, productId: String, type: String, extras: Bundle): Bundle {
        if (!catalogue.has(productId)) return answer(4)
        val outcome = if (!paying) answer(1) else answer(0).apply {
            putStringArrayList("INAPP_PURCHASE_DATA_LIST", arrayListOf(own(productId).toString()))
        }
        val update = Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(packageName).putExtras(outcome)
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        return answer(0).apply { putParcelable("BUY_INTENT", PendingIntent.getBroadcast(context, 0, update, flags)) }
    }

    fun acknowledgePurchase(api: Int, packageName: String, token: String?, extras: Bundle): Bundle {
        val purchase = owned.find { it.getString("purchaseToken") == token } ?: return answer(8)
        purchase.put("acknowledged", true)
        return answer(0)
    }

    /** Gives the app an owned, unacknowledged purchase of productId; the JSON stays the store's own. */
    fun own(productId: String): JSONObject = JSONObject()
        .put("productId", productId)
        .put("packageName", context.packageName)
        .put("purchaseToken", "token-${owned.size}-$productId")
        .put("purchaseState", 0)
        .put("acknowledged", false)
        .also { owned.add(it) }

    private fun answer(code: Int) = Bundle().apply { putInt("RESPONSE_CODE", code) }
}
