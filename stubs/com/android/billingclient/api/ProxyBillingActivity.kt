// Stand-in for the Play Billing Library's ProxyBillingActivity (Google Maven only): sends the store's buy intent,
// whose answer reaches the client as a PURCHASES_UPDATED broadcast.
package com.android.billingclient.api

import android.app.Activity
import android.app.PendingIntent
import android.os.Bundle

class ProxyBillingActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getParcelableExtra<PendingIntent>("BUY_INTENT")?.send()
        finish()
    }
}
