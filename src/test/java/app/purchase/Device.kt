package app.purchase

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import com.android.vending.billing.StoreService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Installs the stand-in store as a phone has the Play Store: a billing service of package com.android.vending. */
fun installStore(): StoreService {
    val app = RuntimeEnvironment.getApplication()
    val component = ComponentName("com.android.vending", StoreService::class.java.name)
    val intent = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
    shadowOf(app.packageManager).addServiceIfNotPresent(component)
    shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(intent.action))
    val store = StoreService(app)
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent.setComponent(component), component, store)
    return store
}

/** Lets the billing client's executor and the main looper run until both are idle. */
fun settle() {
    repeat(4) {
        if (PurchaseActivity.billingStarted) PurchaseActivity.billingClient.executor.submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** A fresh start of the app on a device with the store, or without any when store is null. */
fun launch(store: StoreService? = installStore()): MainActivity {
    PurchaseActivity.premiumUnlocked = false
    PurchaseActivity.subscriptionActive = false
    PurchaseActivity.billingStarted = false
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    settle()
    return activity
}

/** Lets the splash time pass. */
fun MainActivity.afterSplash() = apply { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }

fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    settle()
}
