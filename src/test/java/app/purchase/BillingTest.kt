/*
 * Robolectric tests of billing against the StoreService that launch binds. They cover the
 * connection and product query, reconnecting after a disconnect, and the subscription screen's
 * buttons. They also cover owned, icecream_small and non-zero purchaseState purchases, and unpaid
 * and paid buys. buy presses a button and runs the ProxyBillingActivity the flow starts, so the
 * store's broadcast outcome is handled before settle returns.
 */
package app.purchase

import android.app.PendingIntent
import android.widget.TextView
import com.android.billingclient.api.ProxyBillingActivity
import com.crispysoft.flua.jp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.productIds() = controller.products.map { it!!.c }

    /** Presses a product's button and lets ProxyBillingActivity send the store's buy intent. */
    private fun MainActivity.buy(id: Int) {
        click(id)
        val started = shadowOf(this).nextStartedActivity
        // The flow must open ProxyBillingActivity carrying the store's BUY_INTENT; running it
        // sends that PendingIntent, whose broadcast carries the buy's outcome.
        assertEquals(ProxyBillingActivity::class.java.name, started.component!!.className)
        assertNotNull(started.getParcelableExtra<PendingIntent>("BUY_INTENT"))
        Robolectric.buildActivity(ProxyBillingActivity::class.java, started).setup()
        settle()
    }

    @Test
    fun connectingLoadsTheProducts() {
        val activity = launch()
        assertTrue(PurchaseActivity.billingClient.a())
        // getSkuDetails keeps only the asked ids that the catalogue lists with type subs, in the
        // order they were asked.
        assertEquals(listOf("adreward", "removeads"), activity.productIds())
    }

    @Test
    fun noStoreMeansNoProducts() {
        // With no store bound, the connection never completes, so no product query runs and
        // products stays empty.
        val activity = launch(null)
        assertEquals(0, PurchaseActivity.billingClient.a)
        assertTrue(activity.controller.products.isEmpty())
    }

    @Test
    fun aDisconnectLetsALaterStartConnect() {
        val activity = launch()
        // The disconnect must clear billingStarted, otherwise the startBillingConnection below
        // would not connect again.
        PurchaseActivity.billingClient.g.onServiceDisconnected(null)
        assertFalse(PurchaseActivity.billingStarted)
        activity.controller.products.clear()
        activity.controller.startBillingConnection()
        settle()
        assertTrue(PurchaseActivity.billingClient.a())
        assertEquals(listOf("adreward", "removeads"), activity.productIds())
    }

    @Test
    fun theSubscriptionScreenShowsEachProduct() {
        val activity = launch()
        activity.click(R.id.removeAdsButton)
        assertEquals("Watch an ad to hide banners ", activity.text(R.id.item0button))
        assertEquals("Banners stay hidden until you close the app.", activity.text(R.id.item0text))
        assertEquals("Remove ads \n¥120", activity.text(R.id.item1button))
        assertFalse(activity.shown(R.id.item2button))
        // The back button hides the whole subscription layout again.
        activity.click(R.id.subscrBackButton)
        assertFalse(activity.shown(R.id.subscriptionLayout))
    }

    @Test
    fun anOwnedSubscriptionIsAcknowledgedAndMakesPremium() {
        val store = installStore()
        // own adds an unacknowledged removeads purchase, which getPurchases reports when the
        // connection is set up.
        val purchase = store.own("removeads")
        val activity = launch(store)
        // acknowledgePurchase flips acknowledged on the store's own JSON object, so the reference
        // returned by own shows the change.
        assertTrue(purchase.getBoolean("acknowledged"))
        assertEquals("removeads", activity.controller.purchasedProductId)
        assertEquals(activity.packageName, activity.controller.purchasePackage)
        // With both flags set, the subscription screen shows the owned-plan texts and no buy
        // button.
        assertTrue(PurchaseActivity.premiumUnlocked && PurchaseActivity.subscriptionActive)
        activity.click(R.id.removeAdsButton)
        assertEquals(activity.getString(R.string.purchasetitle_one), activity.text(R.id.item0button))
        assertEquals(activity.getString(R.string.purchasedescription_one), activity.text(R.id.item0text))
        assertFalse(activity.shown(R.id.item1button))
    }

    @Test
    fun icecreamAndPendingPurchasesKeepTheAds() {
        val store = installStore()
        val icecream = store.own("icecream_small")
        // An icecream_small purchase is recorded and acknowledged but grants neither premium flag.
        assertEquals("icecream_small", launch(store).controller.purchasedProductId)
        assertTrue(icecream.getBoolean("acknowledged"))
        assertFalse(PurchaseActivity.premiumUnlocked || PurchaseActivity.subscriptionActive)
        // launch resets the static flags, so this second start does not carry over anything from
        // the first.
        val otherStore = installStore()
        val pending = otherStore.own("removeads").put("purchaseState", 4)
        // With purchaseState 4 the purchase is neither recorded nor acknowledged, and no flag is
        // set.
        assertEquals("", launch(otherStore).controller.purchasedProductId)
        assertFalse(pending.getBoolean("acknowledged"))
        assertFalse(PurchaseActivity.premiumUnlocked || PurchaseActivity.subscriptionActive)
    }

    @Test
    fun anUnpaidBuyIsCanceledAndChangesNothing() {
        val activity = launch()
        activity.click(R.id.removeAdsButton)
        // Without paying, the store answers the buy with a non-zero code and adds nothing, so no
        // state changes.
        activity.buy(R.id.item1button)
        assertFalse(PurchaseActivity.premiumUnlocked)
        assertEquals("", activity.controller.purchasedProductId)
    }

    @Test
    fun aPaidBuyRemovesAdsAndOffersManagementInstead() {
        val store = installStore()
        val activity = launch(store)
        // paying makes the next buy succeed and adds the purchase to the store's owned list.
        store.paying = true
        activity.click(R.id.removeAdsButton)
        activity.buy(R.id.item1button)
        assertTrue(PurchaseActivity.premiumUnlocked)
        // The buy arrives through PurchasesUpdatedHandler rather than at connection, so
        // subscriptionActive stays false.
        assertFalse(PurchaseActivity.subscriptionActive)
        activity.click(R.id.removeAdsButton)
        assertEquals(activity.getString(R.string.manage_subscription), activity.text(R.id.item2button))
        // Pressing the buy button again once premium only toasts purchaseuser.
        activity.click(R.id.item1button)
        assertEquals(activity.getString(R.string.purchaseuser), ShadowToast.getTextOfLatestToast().toString())
        // item2button opens the store's subscription page, built from purchasedProductId and the
        // app's package.
        activity.click(R.id.item2button)
        assertEquals(
            "https://play.google.com/store/account/subscriptions?sku=removeads&package=com.crispysoft.flua.jp",
            shadowOf(activity).nextStartedActivity.dataString
        )
    }
}
