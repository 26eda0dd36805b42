// Stand-in for the Play Billing Library's Purchase (Google Maven only): c the store's purchase JSON.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(json: String) {
    val c = JSONObject(json)
    val products: List<String> = listOf(c.getString("productId"))
}
