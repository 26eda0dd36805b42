// Stand-ins for the Play Billing Library's listener interfaces (Google Maven only), which the app implements.
package com.android.billingclient.api

interface PurchasesUpdatedListener {
    fun a(result: d2.e_2, purchases: List<Purchase>?)
}

/** a: the setup ended with result; b: the store disconnected. */
interface BillingClientStateListener {
    fun a(result: d2.e_2)

    fun b()
}
