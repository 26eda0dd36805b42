/*
 * Runs an Android screen controller that combines in-app billing, ad display and a small lotto
 * feature behind an age spinner, working on the host activity's views through acti. The companion
 * object keeps billing state for the whole process. startBillingConnection creates billingClient
 * and must run before purchaseProduct or handlePurchase read it, and handlePurchase sets
 * premiumUnlocked, which showSubscriptionScreen reads afterwards. showSubscriptionScreen fills up
 * to five buttons from products and attaches click listeners that carry slot indexes.
 * updateBannerAds sets banner visibility from the ad-free preference, connectivity, adsDisabled
 * and the ending popup, and closeEndingPopup and hideBrandScreen both end by calling it.
 */
package app.purchase

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import c5.ha
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.crispysoft.flua.jp.R
import com.google.android.gms.internal.ads.bv
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textview.MaterialTextView
import org.json.JSONObject
import prefs.AdPrefs
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.random.Random

/**
 * Also acts as the AdapterView listener; onItemSelected reacts only when the event comes from the
 * spinner with id spinnerYear.
 */
class PurchaseActivity : BaseController(), AdapterView.OnItemSelectedListener {
    companion object {
        /**
         * Click count at which showSubscriptionScreen restarts billing for a non-premium user. The
         * check is an equality, so only the tenth call triggers it, not the eleventh or any later
         * one.
         */
        const val AD_LIMIT = 10

        /**
         * Companion fields live for the whole process and are shared by every PurchaseActivity
         * instance. premiumUnlocked becomes true in handlePurchase and, with exactly two products,
         * makes the subscription screen add a manage-subscription button.
         */
        var premiumUnlocked = false
        var subscriptionActive = false
        /**
         * Assigned only by startBillingConnection. purchaseProduct and handlePurchase read it
         * directly, so calling either before a connection attempt throws
         * UninitializedPropertyAccessException.
         */
        lateinit var billingClient: d2.b_2
        /**
         * Stops startBillingConnection from building a second client. It is set before setup is
         * attempted and stays true when setup fails, so within this class only the reset in
         * showSubscriptionScreen allows another attempt.
         */
        var billingStarted = false
        var lastPurchaseTime = 0L
    }

    var bannerShown = false
    var interstitialShown = false
    var bannerAd: r3.i_2? = null
    var landscapeBannerAd: r3.i_2? = null
    var rewardedAd: bv? = null
    var interstitialAd: b4.a_2? = null
    /**
     * When true, updateBannerAds hides every banner container even while the device is online and
     * the user is not ad-free.
     */
    var adsDisabled = false
    var limitReached = false
    /**
     * Epoch milliseconds of the last interstitial request. It starts at 0, so the first
     * loadInterstitialAd call passes the 10 000 ms throttle.
     */
    var lastAdTime: Long = 0
    var clickCount = 0
    var spinnerAdapter: ArrayAdapter<*>? = null
    /**
     * closeEndingPopup does nothing while this is true.
     */
    var layoutReady: Boolean = false
    /**
     * Product details in button order, where index n fills slot n for n from 0 to 4. Entries may
     * be null.
     */
    val products = ArrayList<d2.k_2?>()
    /**
     * This instance is the one handed to the billing client built in startBillingConnection.
     */
    val purchaseListener = PurchasesUpdatedHandler(this)
    val updateListener = PurchasesUpdatedHandler(this)
    var canPurchase: Boolean = true
    /**
     * Both strings are filled by handlePurchase. purchasedProductId keeps its previous value when
     * a purchase lists no products.
     */
    var purchasePackage = ""
    var purchasedProductId = ""
    val ticket = ha(17)

    /**
     * Seeded from System.nanoTime, so each controller instance draws a different sequence.
     */
    val random = Random(System.nanoTime())
    /**
     * Views the lotto draw picks from. The draw needs at least six entries: with fewer distinct
     * indexes it cannot collect six numbers, and with zero entries mod throws ArithmeticException.
     */
    val numberViews = ArrayList<MaterialTextView?>()

    /**
     * Hides the ending background and rating popup. The ending popup itself is hidden only for
     * users who are not ad-free, so for ad-free users it stays on screen.
     */
    override fun closeEndingPopup() {
        if (!layoutReady) {
            val rootView = acti.window.decorView.rootView as ViewGroup
            // Starting the transition before changing any visibility makes the changes below
            // animate instead of jumping.
            TransitionManager.beginDelayedTransition(rootView)
            val endingBackImage: ImageView? = acti.findViewById(R.id.endingBack)
            val ratePopup: LinearLayout? = acti.findViewById(R.id.ratingPopup)
            endingBackImage?.visibility = View.GONE
            ratePopup?.visibility = View.GONE
            if (!AdPrefs.isAdFree()) {
                val endingLayout: LinearLayout? = acti.findViewById(R.id.endingPopup)
                endingLayout?.visibility = View.GONE
                // Runs after endingPopup is hidden, because updateBannerAds calls hideBannerAds
                // whenever that popup is still visible.
                updateBannerAds()
            }
        }
    }

    /**
     * Requests an interstitial at most once per 10 000 ms. For example, a call 4 s after the
     * previous request is skipped, while one 11 s after it proceeds. The ad-showing preference is
     * set to true before the request is sent, and the result goes to InterstitialCallback.
     */
    override fun loadInterstitialAd() {
        if (!AdPrefs.isAdFree() && Date().time - lastAdTime > 10000) {
            lastAdTime = Date().time
            AdPrefs.setAdShowing(acti, true)
            val request = r3.f_2(g8.c_2(18))
            b4.a_2.a(acti, acti.getString(R.string.nextedUnitID1), request, InterstitialCallback(this))

            lastAdTime = Date().time
        }
    }

    /**
     * Rebuilds the purchase screen on each call and counts calls toward AD_LIMIT. A premium user
     * sees a single slot, while anyone else sees one slot per product, up to five.
     */
    fun showSubscriptionScreen() {
        clickCount++
        if (clickCount == AD_LIMIT && !isPremium()) {
            limitReached = true
            // Must be cleared first, because startBillingConnection returns at once while
            // billingStarted is true. This way the tenth click builds a fresh client.
            billingStarted = false
            startBillingConnection()
        }
        val subscButton0: MaterialButton = acti.findViewById(R.id.item0button)
        val subscButton1: MaterialButton = acti.findViewById(R.id.item1button)
        val subscButton2: MaterialButton = acti.findViewById(R.id.item2button)
        val subscButton3: MaterialButton = acti.findViewById(R.id.item3button)
        val subscButton4: MaterialButton = acti.findViewById(R.id.item4button)
        val item0text: MaterialTextView = acti.findViewById(R.id.item0text)
        val item1text: MaterialTextView = acti.findViewById(R.id.item1text)
        val item2text: MaterialTextView = acti.findViewById(R.id.item2text)
        val item3text: MaterialTextView = acti.findViewById(R.id.item3text)
        val item4text: MaterialTextView = acti.findViewById(R.id.item4text)
        val subscrBackButton: ImageButton? = acti.findViewById(R.id.subscrBackButton)

        subscrBackButton?.setOnClickListener(ScreenClickListener(this, 0))

        // Every slot is hidden first so that slots shown by an earlier call with more products do
        // not stay visible.
        subscButton0.visibility = View.GONE
        subscButton1.visibility = View.GONE
        subscButton2.visibility = View.GONE
        subscButton3.visibility = View.GONE
        subscButton4.visibility = View.GONE
        item0text.visibility = View.GONE
        item1text.visibility = View.GONE
        item2text.visibility = View.GONE
        item3text.visibility = View.GONE
        item4text.visibility = View.GONE

        if (isPremium()) {
            subscButton0.text = productTitle(0)
            item0text.text = productDescription(0)
            subscButton0.visibility = View.VISIBLE
            item0text.visibility = View.VISIBLE
            // In premium mode slot 0 gets ScreenClickListener mode 1 instead of a product
            // listener.
            subscButton0.setOnClickListener(ScreenClickListener(this, 1))
        } else {
            val size = products.size
            // Products at index 5 and above have no matching branch in the when, so they are never
            // shown.
            for (i in 0 until size) {
                val buttonText = productTitle(i)
                val itemText = productDescription(i)

                when (i) {
                    0 -> {
                        subscButton0.text = buttonText
                        item0text.text = itemText
                        subscButton0.visibility = View.VISIBLE
                        item0text.visibility = View.VISIBLE
                        // Slot 0 uses ScreenClickListener mode 2, while slots 1 to 4 use
                        // ProductClickListener, whose third argument is the slot minus one. For
                        // example, slot 3 passes (3, 2).
                        subscButton0.setOnClickListener(ScreenClickListener(this, 2))
                    }
                    1 -> {
                        subscButton1.text = buttonText
                        item1text.text = itemText
                        subscButton1.visibility = View.VISIBLE
                        item1text.visibility = View.VISIBLE
                        subscButton1.setOnClickListener(ProductClickListener(this, i, 0))
                    }
                    2 -> {
                        subscButton2.text = buttonText
                        item2text.text = itemText
                        subscButton2.visibility = View.VISIBLE
                        item2text.visibility = View.VISIBLE
                        subscButton2.setOnClickListener(ProductClickListener(this, i, 1))
                    }
                    3 -> {
                        subscButton3.text = buttonText
                        item3text.text = itemText
                        subscButton3.visibility = View.VISIBLE
                        item3text.visibility = View.VISIBLE
                        subscButton3.setOnClickListener(ProductClickListener(this, i, 2))
                    }
                    4 -> {
                        subscButton4.text = buttonText
                        item4text.text = itemText
                        subscButton4.visibility = View.VISIBLE
                        item4text.visibility = View.VISIBLE
                        subscButton4.setOnClickListener(ProductClickListener(this, i, 3))
                    }
                }
            }
            // With exactly two products, slot 2 is free, so it becomes a manage-subscription
            // button with its text line hidden. Example: size 2 with premiumUnlocked true gives
            // three visible buttons.
            if (size == 2 && premiumUnlocked) {
                subscButton2.text = acti.getString(R.string.manage_subscription)
                item2text.text = ""
                subscButton2.visibility = View.VISIBLE
                item2text.visibility = View.GONE
                subscButton2.setOnClickListener(ScreenClickListener(this, 3))
            }
        }
    }

    /**
     * Validates one product, builds billing flow parameters for it and launches the purchase,
     * posting any failure result to the client's handler. It returns silently when the user is
     * premium, when num is out of range or when the product has no first offer.
     */
    fun purchaseProduct(num: Int) {
        if (isPremium()) return

        val adFree = AdPrefs.isAdFree()
        // The ad-free check runs before the plain bounds check, so it carries its own
        // products.size guard.
        if (adFree && products.size > num) {
            // Ad-free users get a notice instead of the billing flow for non-"icecream" products
            val productId = products[num]?.c
            if (productId != null && !productId.startsWith("icecream")) {
                showPurchasedMessage()
                return
            }
        }
        if (products.size <= num) return
        // If the offer list i exists but is empty, get(0) throws IndexOutOfBoundsException instead
        // of returning.
        val offerToken = products[num]?.i?.get(0)?.a ?: return

        val paramsBuilder = j8.b_2()
        val productDetails = products[num]!!
        paramsBuilder.z = productDetails
        if (productDetails.a() != null) {
            paramsBuilder.A = productDetails.a().a
        }
        paramsBuilder.A = offerToken
        if (paramsBuilder.z as d2.k_2? == null) {
            throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
        }
        // Only one product is wrapped here. The type and package-name loops below therefore
        // compare the first entry with itself and cannot throw for this caller.
        val productDetailsParamsList = d5.o_2.c(d2.d_2(paramsBuilder))
        val paramsList = ArrayList(productDetailsParamsList)
        val hasProducts = !paramsList.isEmpty()
        if (!hasProducts) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        val firstParams = paramsList[0] as d2.d_2
        for (n in 0 until paramsList.size) {
            val params = paramsList[n] as d2.d_2?
                ?: throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            if (n != 0) {
                val details = params.a
                if (!details.d.equals(firstParams.a.d) && !details.d.equals("play_pass_subs")) {
                    throw IllegalArgumentException("All products should have same ProductType.")
                }
            }
        }
        // optString returns an empty string when the key is missing, so a product without
        // packageName compares equal to any other product without one.
        val packageName = firstParams.a.b.optString("packageName")
        for (item in paramsList) {
            val params = item as d2.d_2
            if (!firstParams.a.d.equals("play_pass_subs") && !params.a.d.equals("play_pass_subs")
                && !packageName.equals(params.a.b.optString("packageName"))
            ) {
                throw IllegalArgumentException("All products must have the same package name.")
            }
        }

        // Build the billing flow parameters
        val flowParams = d2.f_2(0)
        // True whenever the product JSON has a non-empty packageName. The extra-params gate in the
        // launch block then requires client.j to be true, otherwise d2.r.f is returned.
        flowParams.d = hasProducts && !(paramsList[0] as d2.d_2).a.b.optString("packageName").isEmpty()
        flowParams.b = null
        flowParams.c = null
        val hasOldPurchase = if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) 0 else 1
        val hasExternalTransaction = !TextUtils.isEmpty(null)
        if (hasOldPurchase != 0 && hasExternalTransaction) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        val updateParams = d2.e_2(0)
        updateParams.c = null
        updateParams.b = 0
        flowParams.f = updateParams
        // Left empty, so skuDetailsList in the launch block is empty and the bundle is built by
        // the product-details branch.
        flowParams.h = ArrayList<Any>()
        flowParams.e = false
        flowParams.g = i5.r.m(paramsList)

        // Launch the billing flow
        val client = billingClient
        val activity: Activity = acti
        val ready = client.a()
        val handler: Handler = client.c
        var launched = false
        // The labelled run block yields a single result object: each early return@launch gives a
        // d2.r constant or an error result, and the block's last value d2.r.i is reached only
        // after the billing activity has started.
        val billingResult: d2.e_2 = run launch@{
            if (!ready) {
                // When client.a() returns false, nothing is sent to the service and d2.r.j is
                // posted to the handler.
                return@launch d2.r.j
            }
            val skuDetailsList = ArrayList<Any?>()
            skuDetailsList.addAll(flowParams.h as ArrayList<*>)
            val productParams = flowParams.g as i5.r<*>
            val skuIterator = skuDetailsList.iterator()
            androidx.activity.e_2.C(if (skuIterator.hasNext()) skuIterator.next() else null)
            val productIterator = productParams.iterator()
            // Cannot be null here, because paramsList was checked to be non-empty before g was set
            // from it.
            val firstProduct = (if (productIterator.hasNext()) productIterator.next() else null) as d2.d_2
            val product = firstProduct.a
            val productId = product.c
            val productType = product.d
            // A product of type "subs" needs client.h to be true, otherwise d2.r.l is returned
            // without contacting the service.
            if (productType.equals("subs") && !client.h) {
                i5.h_2.f("BillingClient", "Current client doesn't support subscriptions.")
                return@launch d2.r.l
            }
            if (!(flowParams.b == null && flowParams.c == null && (flowParams.f as d2.e_2).b == 0
                        && !flowParams.d && !flowParams.e) && !client.j
            ) {
                i5.h_2.f("BillingClient", "Current client doesn't support extra params for buy intent.")
                return@launch d2.r.f
            }
            // The checks run in this order and the first one that fails decides the returned
            // result.
            if (skuDetailsList.size > 1 && !client.n) {
                i5.h_2.f("BillingClient", "Current client doesn't support multi-item purchases.")
                return@launch d2.r.m
            }
            if (!productParams.isEmpty() && !client.o) {
                i5.h_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.")
                return@launch d2.r.o
            }
            val callable: Callable<*>
            // With client.j true, a request bundle is built and passed to d2.o_2. Otherwise d2.n_2
            // is called with only the id, the type and 1.
            if (client.j) {
                val supportsPending = client.k
                val pendingEnabled = client.p
                val alternativeBilling = client.q
                val bundle = Bundle()
                bundle.putString("playBillingLibraryVersion", client.b)
                val currentUpdateParams = flowParams.f as d2.e_2
                // prorationMode is added only when it is non-zero, and updateParams.b was set to 0
                // above, so this purchase omits it.
                if (currentUpdateParams.b != 0) {
                    bundle.putInt("prorationMode", currentUpdateParams.b)
                }
                if (!TextUtils.isEmpty(flowParams.a())) {
                    bundle.putString("accountId", flowParams.a())
                }
                if (!TextUtils.isEmpty(flowParams.c)) {
                    bundle.putString("obfuscatedProfileId", flowParams.c)
                }
                if (flowParams.e) {
                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putStringArrayList("skusToReplace", ArrayList(Arrays.asList<String?>(null)))
                }
                if (!TextUtils.isEmpty((flowParams.f as d2.e_2).c)) {
                    bundle.putString("oldSkuPurchaseToken", (flowParams.f as d2.e_2).c)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("oldSkuPurchaseId", null)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("originalExternalTransactionId", null)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("paymentsPurchaseParams", null)
                }
                // enablePendingPurchases needs both client.k and client.p to be true.
                if (supportsPending && pendingEnabled) {
                    bundle.putBoolean("enablePendingPurchases", true)
                }
                if (alternativeBilling) {
                    bundle.putBoolean("enableAlternativeBilling", true)
                }
                if (!skuDetailsList.isEmpty()) {
                    val skuTokens = ArrayList<String>()
                    ArrayList<Any>()
                    ArrayList<Any>()
                    ArrayList<Any>()
                    ArrayList<Any>()
                    val skuDetailsIterator = skuDetailsList.iterator()
                    if (skuDetailsIterator.hasNext()) {
                        androidx.activity.e_2.C(skuDetailsIterator.next())
                        throw NullPointerException()
                    }
                    if (!skuTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuTokens)
                    }
                    if (skuDetailsList.size > 1) {
                        val additionalSkus = ArrayList<String>(skuDetailsList.size - 1)
                        val additionalSkuTypes = ArrayList<String>(skuDetailsList.size - 1)
                        if (1 < skuDetailsList.size) {
                            androidx.activity.e_2.C(skuDetailsList[1])
                            throw NullPointerException()
                        }
                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                    }
                } else {
                    // Collects per-product values. Every product adds params.b to the offer list,
                    // and only products after the first go into additionalSkus. For example,
                    // products A and B give offerTokens [A.b, B.b] and additionalSkus [B's id]. A
                    // single product gives capacity 0, and the empty additional lists are left
                    // out.
                    val additionalSkus = ArrayList<String>(productParams.size - 1)
                    val additionalSkuTypes = ArrayList<String>(productParams.size - 1)
                    val skuTokens = ArrayList<String>()
                    val offerTokens = ArrayList<String>()
                    val serializedDocIds = ArrayList<String>()
                    for (n in 0 until productParams.size) {
                        val params = productParams[n] as d2.d_2
                        val details = params.a
                        if (!details.g.isEmpty()) {
                            skuTokens.add(details.g)
                        }
                        offerTokens.add(params.b)
                        val docId = details.h
                        if (!TextUtils.isEmpty(docId)) {
                            serializedDocIds.add(docId)
                        }
                        if (n > 0) {
                            additionalSkus.add((productParams[n] as d2.d_2).a.c)
                            additionalSkuTypes.add((productParams[n] as d2.d_2).a.d)
                        }
                    }
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens)
                    if (!skuTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuTokens)
                    }
                    if (!serializedDocIds.isEmpty()) {
                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                    }
                    if (!additionalSkus.isEmpty()) {
                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                    }
                }
                // The product-details branch always adds SKU_OFFER_ID_TOKEN_LIST, so that path
                // also requires client.l, otherwise d2.r.n is returned.
                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.l) {
                    return@launch d2.r.n
                }
                val firstDetails = firstProduct.a
                val hasSkuPackage: Boolean
                // hasSkuPackage records whether skuPackageName was added and later feeds the
                // choice of request type.
                if (!TextUtils.isEmpty(firstDetails.b.optString("packageName"))) {
                    bundle.putString("skuPackageName", firstDetails.b.optString("packageName"))
                    hasSkuPackage = true
                } else {
                    hasSkuPackage = false
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("accountName", null)
                }
                // The proxy package comes from the intent that launched the host activity, and its
                // versionName is looked up through the client's context. A missing package is
                // recorded as "package not found" instead of failing the launch.
                val activityIntent: Intent? = activity.intent
                if (activityIntent == null) {
                    i5.h_2.f("BillingClient", "Activity's intent is null.")
                } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                    val proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE")
                    bundle.putString("proxyPackage", proxyPackage)
                    try {
                        bundle.putString(
                            "proxyPackageVersion",
                            client.e.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        bundle.putString("proxyPackageVersion", "package not found")
                    }
                }
                // The first flag that holds picks the number. This caller always has product
                // params, so whenever client.o is true the value is 17.
                val requestType = if (client.o && !productParams.isEmpty()) 17
                else if (client.m && hasSkuPackage) 15
                else if (client.k) 9
                else 6
                callable = d2.o_2(client, requestType, productId, productType, flowParams, bundle)
            } else {
                callable = d2.n_2(client, productId, productType, 1)
            }
            // Submits the callable to the client with a 5000 ms limit, and get waits at most 5000
            // ms for the resulting bundle.
            val future = client.d(callable, 5000L, null, handler)
            try {
                val buyBundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle
                val responseCode = i5.h_2.a(buyBundle, "BillingClient")
                val debugMessage = i5.h_2.d(buyBundle, "BillingClient")
                // A non-zero response code from the bundle becomes an error result that carries
                // that code and its debug message.
                if (responseCode != 0) {
                    i5.h_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode)
                    val errorResult = d2.e_2.b()
                    errorResult.b = responseCode
                    errorResult.c = debugMessage
                    return@launch errorResult.a()
                }
                // On code 0, the PendingIntent stored under BUY_INTENT is handed to
                // ProxyBillingActivity, which the host activity starts.
                val intent = Intent(activity, ProxyBillingActivity::class.java)
                intent.putExtra("BUY_INTENT", buyBundle.getParcelable<PendingIntent>("BUY_INTENT"))
                activity.startActivity(intent)
            } catch (e: TimeoutException) {
                i5.h_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                return@launch d2.r.k
            } catch (e: CancellationException) {
                i5.h_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                return@launch d2.r.k
            } catch (e: Exception) {
                i5.h_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e)
                return@launch d2.r.j
            }
            // Set only after startActivity returns, so any exception thrown before this point
            // leaves launched false and the result is posted.
            launched = true
            d2.r.i
        }
        // Failures are reported back through the client's handler
        if (!launched && !Thread.interrupted()) {
            handler.post(androidx.appcompat.widget.j_2(client, billingResult, 13))
        }
    }

    /**
     * Requests a rewarded ad and delivers the outcome to RewardedCallback. Unlike
     * loadInterstitialAd, it has no time throttle and no ad-free check.
     */
    fun loadRewardedAd() {
        val adUnitId = acti.getString(R.string.rewardUnitID1)
        val adRequest = r3.f_2(g8.c_2(18))
        bv.a(acti, adUnitId, adRequest, RewardedCallback(this))
    }

    fun hideBannerAds() {
        val adLayout: LinearLayout = acti.findViewById(R.id.adLayout)
        bannerAd?.visibility = View.GONE
        // Any requested orientation other than portrait, including unspecified, also hides the
        // landscape container.
        if (acti.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            val adLayoutLandscape: LinearLayout? = acti.findViewById(R.id.adLayoutLandscape)
            adLayoutLandscape?.visibility = View.GONE
        }
        adLayout.visibility = View.GONE
    }

    /**
     * Resets every number view to the base color, advances the generator 777 times, then
     * highlights six distinct views. A duplicate index makes the draw loop start again without
     * counting it. For example, drawing 12, 3, 12 keeps 12 and 3 and draws the third number again.
     */
    fun drawLottoNumbers() {
        numberViews.forEach {
            it?.setTextColor(Color.parseColor("#CDB7DA"))
        }
        for (n in 0 until 777) {
            random.nextInt()
        }
        // Pick six distinct numbers and highlight them in ascending order
        val winningNumbers = ArrayList<Int>()
        var i = 0
        draw@while (i < 6) {
            // nextInt can be negative, and Int.mod with a positive divisor always gives a result
            // from 0 to size minus 1, unlike %. For example, -7.mod(45) is 38.
            val randomIndex = random.nextInt().mod(numberViews.size)
            for (num in winningNumbers) {
                if (randomIndex == num) {
                    continue@draw
                }
            }
            winningNumbers.add(randomIndex)
            ++i
        }
        if (winningNumbers.size > 1) Collections.sort(winningNumbers)
        for (num in 0 until 6) {
            val winningTicketNumber = winningNumbers[num]
            val viewToChange = numberViews[winningTicketNumber]
            viewToChange?.setTextColor(Color.parseColor("#53341E"))
        }
    }

    /**
     * Shows the portrait banner containers only when the user is not ad-free, a cellular or Wi-Fi
     * transport is active and adsDisabled is false. In every other case the containers end up
     * hidden, and for ad-free or offline users the ad-showing preference is also set to false.
     */
    fun updateBannerAds() {
        val rootView = acti.window.decorView.rootView as ViewGroup
        TransitionManager.beginDelayedTransition(rootView)
        // Clears the pending refresh flag on appManager, if one is present, before the refresh is
        // carried out.
        appManager?.pendingBannerRefresh = false
        val bannerAdLayout: LinearLayout = acti.findViewById(R.id.adLayout)
        val bannerAdMain: LinearLayout = acti.findViewById(R.id.mainBannerAds)
        val bannerAdMainLandscape: LinearLayout? = acti.findViewById(R.id.mainBannerAdsLandscape)
        val bannerAdLayoutLandscape: LinearLayout? = acti.findViewById(R.id.adLayoutLandscape)

        var bannersUpdated = false
        if (!AdPrefs.isAdFree()) {
            // Offline unless a cellular or Wi-Fi transport is active; older SDKs count as online
            val offline: Boolean
            // activeNetwork and getNetworkCapabilities need API 23, which is why the check sits
            // behind the SDK test.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val manager = acti.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                // A network that has only an Ethernet or VPN transport is treated as offline by
                // this test.
                offline = !(networkCapabilities != null
                        && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)))
            } else {
                offline = false
            }
            if (!offline) {
                landscapeBannerAd?.visibility = View.VISIBLE
                if (adsDisabled) {
                    bannerAdLayoutLandscape?.visibility = View.GONE
                    bannerAdLayout.visibility = View.GONE
                    bannerAdMain.visibility = View.GONE
                    bannerAdMainLandscape?.visibility = View.GONE
                    bannerAd?.visibility = View.GONE
                } else {
                    bannerAdLayoutLandscape?.visibility = View.GONE
                    bannerAdMainLandscape?.visibility = View.GONE
                    bannerAdLayout.visibility = View.VISIBLE
                    bannerAdMain.visibility = View.VISIBLE
                    bannerAd?.visibility = View.VISIBLE
                }
                // Set only on the online path, so both the ad-free and offline cases fall through
                // to the block that hides everything.
                bannersUpdated = true
            }
        }

        if (!bannersUpdated) {
            bannerAdLayout.visibility = View.GONE
            bannerAdMain.visibility = View.GONE
            bannerAdMainLandscape?.visibility = View.GONE
            bannerAdLayoutLandscape?.visibility = View.GONE
            bannerAd?.visibility = View.GONE
            landscapeBannerAd?.visibility = View.GONE

            AdPrefs.setAdShowing(acti, false)
        }

        // Declared non-null, so a layout without endingPopup throws NullPointerException here. A
        // visible ending popup overrides the choices above by hiding the banners.
        val endingLayout: LinearLayout = acti.findViewById(R.id.endingPopup)
        if (endingLayout.visibility == View.VISIBLE) {
            hideBannerAds()
        }
    }

    /**
     * Hides the brand logo and container, clears showingBrand on appManager, then refreshes the
     * banners so they can appear once the brand screen is gone.
     */
    fun hideBrandScreen() {
        val brandLogo: ImageView = acti.findViewById(R.id.brandLogo)
        brandLogo.visibility = View.GONE
        val brandMain: FrameLayout = acti.findViewById(R.id.brandMain)
        brandMain.visibility = View.GONE
        appManager?.showingBrand = false
        updateBannerAds()
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val spinnerYear: Spinner = acti.findViewById(R.id.spinnerYear)
        val ageText: MaterialTextView = acti.findViewById(R.id.ageText)
        val limitText: MaterialTextView = acti.findViewById(R.id.limitText)
        // Events from other adapters and position 0 are ignored. Any other position runs once,
        // because the spinner and its label are hidden afterwards.
        if (spinnerYear.adapter.equals(parent?.adapter) && position != 0) {
            // Example: position 5 shows limitText only, while position 25 shows the lotto row and
            // both buttons.
            if (position < 20) {
                val rootView = acti.window.decorView.rootView as ViewGroup
                TransitionManager.beginDelayedTransition(rootView)
                limitText.visibility = View.VISIBLE
            } else {
                val rootView = acti.window.decorView.rootView as ViewGroup
                TransitionManager.beginDelayedTransition(rootView)
                val refreshLottoButton: ExtendedFloatingActionButton = acti.findViewById(R.id.refreshLottoButton)
                val viewLottoPrize: ExtendedFloatingActionButton = acti.findViewById(R.id.viewLottoPrize)
                val lottoHorizon: LinearLayout = acti.findViewById(R.id.LottoHorizon)
                refreshLottoButton.visibility = View.VISIBLE
                lottoHorizon.visibility = View.VISIBLE
                viewLottoPrize.visibility = View.VISIBLE
            }
            spinnerYear.visibility = View.GONE
            ageText.visibility = View.GONE
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * Returns a fixed string for premium users. Otherwise it returns the product's f text without
     * its first character, so "Xabc" becomes "abc". A null entry becomes "null", which turns into
     * "ull", and an empty text makes substring(1, 0) throw.
     */
    fun productDescription(num: Int): String {
        return if (isPremium()) acti.getString(R.string.purchasedescription_one)
        else if (products.size > num) {
            val descriptionText = products[num]?.f.toString()
            descriptionText.substring(1, descriptionText.length)
        } else ""
    }

    /**
     * Returns a fixed title for premium users. Otherwise it cuts the product's e text at the first
     * '(' and, unless the product id is "adreward", appends a newline and the a of the first entry
     * in the first offer's b.a list. For example, "Remove ads (App)" becomes "Remove ads ".
     */
    fun productTitle(num: Int): String {
        if (isPremium()) {
            return acti.getString(R.string.purchasetitle_one)
        } else if (products.size > num) {
            val buttonText = products[num]?.e.toString()
            var truncatedButtonText = buttonText
            for (i in buttonText.indices) {
                if (buttonText[i] == '(') {
                    truncatedButtonText = buttonText.substring(0, i)
                    break
                }
            }
            val rewardButton = if (isPremium()) {
                true
            } else products.size > num && products[num]?.c == "adreward"

            // The !! operators throw NullPointerException when the entry or its i list is null.
            if (!rewardButton && products[num]?.i!!.isNotEmpty() && products[num]?.i!![0].b.a.isNotEmpty()) {
                truncatedButtonText += "\n" + products[num]?.i!![0].b.a[0].a
            }
            return truncatedButtonText
        } else return ""
    }

    /**
     * Ignores premium users and pending purchases. Otherwise it may acknowledge the purchase,
     * records its package and first product id, and unlocks premium unless
     * k9.d_2.p(purchasedProductId, "icecream") returns true.
     */
    fun handlePurchase(purchase: Purchase) {
        if (isPremium()) return
        val json: JSONObject = purchase.c
        // A purchaseState of 4 marks a pending purchase
        if (json.optInt("purchaseState", 1) != 4) {
            // A missing "acknowledged" key counts as true, so acknowledgement is sent only when
            // the key is present and false.
            if (!json.optBoolean("acknowledged", true)) {
                // Acknowledge the purchase; the listener ignores the result
                val purchaseToken =
                    json.optString("token", json.optString("purchaseToken"))
                        ?: throw IllegalArgumentException("Purchase token must be set")

                val acknowledgePurchaseParams = a4.z_2()
                acknowledgePurchaseParams.a = purchaseToken

                val client = billingClient
                val acknowledgeListener = y1.o_2(1)
                // Tries each case in order: d2.r.j when client.a() is false, d2.r.g when the token
                // is empty, d2.r.b when client.k is false. Otherwise the acknowledgement task is
                // submitted with a 30000 ms limit, and client.c() supplies the result when
                // submission returns null.
                val acknowledgeResult: d2.e_2? = if (!client.a()) {
                    d2.r.j
                } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                    i5.h_2.f("BillingClient", "Please provide a valid purchase token.")
                    d2.r.g
                } else if (!client.k) {
                    d2.r.b
                } else if (client.d(
                        d2.n_2(client, acknowledgePurchaseParams, acknowledgeListener, 0),
                        30000L,
                        androidx.activity.f_2(10, acknowledgeListener),
                        client.b()
                    ) == null
                ) {
                    client.c()
                } else null
            }
            // Runs even when the acknowledgement branch was skipped, because it depends only on
            // the purchase not being pending.
            purchasePackage = json.optString("packageName")
            if (purchase.products.size > 0) {
                purchasedProductId = purchase.products[0]
            }
            if (!premiumUnlocked) {
                if (!k9.d_2.p(purchasedProductId, "icecream")) {
                    premiumUnlocked = true
                }
            }
        }
    }

    /**
     * Builds a snackbar message for users who already own the item. The message is appended to the
     * A StringBuilder of y1.k_2 after a SpanRange is recorded at the builder's current end, and
     * every recorded range is then copied into a SpannableStringBuilder. For example, with an
     * empty builder the 1.5× size style covers 0 to the message length.
     */
    fun showPurchasedMessage() {
        val text = y1.k_2(arrayOf<CharacterStyle>(ForegroundColorSpan(Color.BLACK)))
        val message = acti.getString(R.string.purchaseuser)
        val styles = arrayOf<CharacterStyle>(RelativeSizeSpan(1.5f))
        val entryStyles = Arrays.copyOf(styles, styles.size)
        val spans = text.z as MutableList<SpanRange>
        val end = (text.A as StringBuilder).length
        spans.add(SpanRange(end, message, Arrays.copyOf(entryStyles, entryStyles.size)))
        (text.A as StringBuilder).append(message)

        val rootView = acti.window.decorView.rootView
        val spannable = SpannableStringBuilder((text.A as StringBuilder).toString())
        for (span in text.z as List<SpanRange>) {
            for (style in span.styles) {
                // SPAN_INCLUSIVE_EXCLUSIVE applies the style to text inserted at the span's start
                // but not at its end.
                spannable.setSpan(style, span.start, span.text.length + span.start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        val snackbar = o6.m_2.h(acti, rootView, spannable)
        // Anchors the snackbar to the view with anchorViewId before showing it.
        snackbar.e(acti.findViewById<View>(anchorViewId))
        snackbar.i()
    }

    /**
     * Creates a new billing client, stores it in the companion and starts the service connection,
     * reporting the setup result to BillingConnectionListener. It does nothing for premium users
     * or once billingStarted is set.
     */
    fun startBillingConnection() {
        if (isPremium()) return

        if (!billingStarted) {
            billingStarted = true

            val activity: Activity = acti
            val listener = purchaseListener
            if (listener == null) {
                throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
            }
            val client = d2.b_2(true, activity, listener)
            billingClient = client
            val stateListener = BillingConnectionListener(this)
            // A client in state 1 or 3 gets d2.r.d or d2.r.j respectively. Any other state moves
            // on to binding.
            val setupResult: d2.e_2 = if (client.a()) {
                i5.h_2.e("BillingClient", "Service connection is valid. No need to re-initialize.")
                d2.r.i
            } else if (client.a == 1) {
                i5.h_2.f("BillingClient", "Client is already in the process of connecting to billing service.")
                d2.r.d
            } else if (client.a == 3) {
                i5.h_2.f(
                    "BillingClient",
                    "Client was already closed and can't be reused. Please create another instance."
                )
                d2.r.j
            } else {
                // The state becomes 1 before binding starts, and every failure path below sets it
                // back to 0.
                client.a = 1
                val receiverHolder = client.d
                val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
                filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING")
                val receiver = receiverHolder.A as d2.s_2
                val context = receiverHolder.z as Context
                // receiver.b records that the receiver was registered, so the two purchase-update
                // actions are never registered twice on the same holder.
                if (!receiver.b) {
                    context.registerReceiver(receiver.c.A as d2.s_2, filter)
                    receiver.b = true
                }
                i5.h_2.e("BillingClient", "Starting in-app billing setup.")
                client.g = d2.q_2(client, stateListener)
                val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                intent.setPackage("com.android.vending")
                val services: List<ResolveInfo>? = client.e.packageManager.queryIntentServices(intent, 0)
                // Binding needs the first resolved service to come from com.android.vending and to
                // have a class name. An empty result or a null serviceInfo skips straight to the
                // unavailable case without logging a reason.
                if (services != null && !services.isEmpty()) {
                    val serviceInfo: ServiceInfo? = services[0].serviceInfo
                    if (serviceInfo != null) {
                        val packageName = serviceInfo.packageName
                        val name = serviceInfo.name
                        val message: String
                        if ("com.android.vending".equals(packageName) && name != null) {
                            val componentName = ComponentName(packageName, name)
                            val bindIntent = Intent(intent)
                            bindIntent.component = componentName
                            bindIntent.putExtra("playBillingLibraryVersion", client.b)
                            // A successful bind returns without calling stateListener.a, so this
                            // method reports the setup result only on its non-binding paths.
                            if (client.e.bindService(bindIntent, client.g, 1)) {
                                i5.h_2.e("BillingClient", "Service was bonded successfully.")
                                return
                            }
                            message = "Connection to Billing service is blocked."
                        } else {
                            message = "The device doesn't have valid Play Store."
                        }
                        i5.h_2.f("BillingClient", message)
                    }
                }
                client.a = 0
                i5.h_2.e("BillingClient", "Billing service unavailable on device.")
                // Used when no service could be bound, whether the query found nothing or the bind
                // was refused.
                d2.r.c
            }
            stateListener.a(setupResult)
        }
    }
}
