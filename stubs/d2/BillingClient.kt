// Stand-in for the Play Billing Library's client classes (Google Maven only), under the short names the
// shrinker gave them, with only the members the app calls. The client binds the stand-in store
// (com.android.vending.billing.StoreService), runs its calls on an executor and posts results to the main looper.
package d2

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.vending.billing.StoreService
import i5.h_2
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** BillingClient. a: 0 disconnected, 1 connecting, 2 connected, 3 closed; h to o: what the store supports. */
class b_2(val p: Boolean, val e: Context, listener: PurchasesUpdatedListener) {
    var a = 0
    val b = "6.0.1"
    val c = Handler(Looper.getMainLooper())
    val d = j8.b_2()
    var f: StoreService? = null
    lateinit var g: q_2
    var h = false
    var j = false
    var k = false
    var l = false
    var m = false
    var n = false
    var o = false
    val q = false
    val executor = Executors.newSingleThreadExecutor()

    init {
        d.z = e
        d.A = s_2(listener, d)
    }

    fun a() = a == 2 && f != null

    fun b(): Handler = c

    fun c(): e_2 = if (a == 0 || a == 3) r.j else r.k

    /** Runs call on the executor; after timeout ms, if it has not ended, cancels it and runs onTimeout. */
    fun d(call: Callable<*>, timeout: Long, onTimeout: Runnable?, handler: Handler): Future<*> {
        val future = executor.submit(Callable { call.call() })
        handler.postDelayed({
            if (!future.isDone) {
                future.cancel(true)
                onTimeout?.run()
            }
        }, timeout)
        return future
    }

    fun queryProductDetails(type: String, ids: List<String>, listener: (List<k_2>) -> Unit) = query(listener) {
        val asked = Bundle().apply { putStringArrayList("ITEM_ID_LIST", ArrayList(ids)) }
        it.getSkuDetails(17, e.packageName, type, asked).getStringArrayList("DETAILS_LIST").orEmpty().map(::k_2)
    }

    fun queryPurchases(type: String, listener: (List<Purchase>) -> Unit) = query(listener) {
        it.getPurchases(9, e.packageName, type).getStringArrayList("INAPP_PURCHASE_DATA_LIST").orEmpty().map(::Purchase)
    }

    private fun <T> query(listener: (List<T>) -> Unit, call: (StoreService) -> List<T>) {
        d(Callable {
            val found = f?.let(call).orEmpty()
            c.post { listener(found) }
        }, 30000L, null, c)
    }
}

/** BillingResult (b the response code, c the debug message), its builder (b() then a()) and the
 *  subscription update params (b the proration mode, c the old purchase token): one class once merged. */
class e_2(kind: Int) {
    var b = 0
    var c: String? = null

    fun a() = e_2(0).also {
        it.b = b
        it.c = c
    }

    companion object {
        fun b() = e_2(0)
    }
}

internal fun result(bundle: Bundle): e_2 = e_2.b().also {
    it.b = h_2.a(bundle, "BillingClient")
    it.c = h_2.d(bundle, "BillingClient")
}

/** The client's fixed results. */
object r {
    private fun of(code: Int, message: String): e_2 = e_2.b().also {
        it.b = code
        it.c = message
    }

    val b = of(-2, "Client does not support acknowledging purchases.")
    val c = of(3, "Billing service unavailable on device.")
    val d = of(5, "Client is already in the process of connecting to billing service.")
    val f = of(-2, "Client does not support extra params.")
    val g = of(5, "Invalid purchase token.")
    val i = of(0, "")
    val j = of(-1, "Service connection is disconnected.")
    val k = of(-3, "Timeout communicating with service.")
    val l = of(-2, "Client does not support subscriptions.")
    val m = of(-2, "Client does not support multi-item purchases.")
    val n = of(-2, "Client does not support offer_id_token.")
    val o = of(-2, "Client does not support ProductDetails.")
}

private fun <T> objects(array: JSONArray?, make: (JSONObject) -> T) =
    (0 until (array?.length() ?: 0)).map { make(array!!.getJSONObject(it)) }

/** ProductDetails, read from the store's JSON (b). */
class k_2(json: String) {
    val b = JSONObject(json)
    val c: String = b.optString("productId")
    val d: String = b.optString("type")
    val e: String = b.optString("title")
    val f: String = b.optString("description")
    val g: String = b.optString("skuDetailsToken")
    val h: String = b.optString("serializedDocid")
    val i = objects(b.optJSONArray("subscriptionOfferDetails"), ::Offer)

    /** The one-time purchase offer: a subscription has none, so its token is empty. */
    fun a() = Offer(b.optJSONObject("oneTimePurchaseOfferDetails") ?: JSONObject())

    /** An offer: a its token, b its pricing phases. */
    class Offer(json: JSONObject) {
        val a: String = json.optString("offerIdToken")
        val b = Phases(json.optJSONArray("pricingPhases"))
    }

    class Phases(json: JSONArray?) {
        val a = objects(json, ::Phase)
    }

    /** A pricing phase: a its price as shown. */
    class Phase(json: JSONObject) {
        val a: String = json.optString("formattedPrice")
    }
}

/** ProductDetailsParams: a the product, b the offer token, from the builder's z and A. */
class d_2(builder: j8.b_2) {
    val a = builder.z as k_2
    val b = builder.A as String
}

/** BillingFlowParams: b account id, c profile id, f the update params, g the products' params, h SKU details. */
class f_2(kind: Int) {
    var b: String? = null
    var c: String? = null
    var d = false
    var e = false
    var f: Any? = null
    var g: Any? = null
    var h: Any? = null

    fun a() = b
}

/** The buy intent call with extra params. */
class o_2(val client: b_2, val api: Int, val productId: String, val type: String, params: f_2, val extras: Bundle) :
    Callable<Bundle> {
    override fun call() = client.f!!.getBuyIntent(api, client.e.packageName, productId, type, extras)
}

/** The client's other calls, by the selector: 1 a buy intent (API 3), 0 an acknowledgement whose result goes to
 *  the listener on the main looper. */
class n_2(val client: b_2, val x: Any, val y: Any, val which: Int) : Callable<Any?> {
    override fun call(): Any? {
        val store = client.f!!
        val packageName = client.e.packageName
        if (which == 1) return store.getBuyIntent(3, packageName, x as String, y as String, Bundle())
        val answer = result(store.acknowledgePurchase(9, packageName, (x as a4.z_2).a, Bundle()))
        client.c.post { (y as y1.o_2).a(answer) }
        return null
    }
}

/** The connection to the store: reads what it supports, then tells the listener on the main looper. */
class q_2(val client: b_2, val listener: BillingClientStateListener) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        val store = service as? StoreService
        client.f = store
        client.d(Callable {
            val api = (17 downTo 3).firstOrNull { store?.isBillingSupported(it, client.e.packageName, "subs") == 0 } ?: 0
            client.h = api >= 3
            client.j = api >= 6
            client.k = api >= 9
            client.n = api >= 12
            client.l = api >= 14
            client.m = api >= 15
            client.o = api >= 17
            client.a = if (api > 0) 2 else 0
            client.c.post { listener.a(if (api > 0) r.i else r.c) }
        }, 30000L, Runnable { listener.a(r.k) }, client.c)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        client.f = null
        client.a = 0
        listener.b()
    }
}

/** The PURCHASES_UPDATED receiver: a the listener, b whether it is registered, c the holder that keeps it. */
class s_2(val a: PurchasesUpdatedListener, val c: j8.b_2) : BroadcastReceiver() {
    var b = false

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: Bundle()
        a.a(result(extras), extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST")?.map(::Purchase))
    }
}
