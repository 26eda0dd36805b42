/*
 * Builds the lotto screen and wires a PurchaseActivity controller to it through fields: the
 * activity, an AppManager, the banner anchor, the year adapter and the 43 number views. The
 * controller also listens to the year spinner and handles the refresh, remove-ads and ending-back
 * buttons. Billing starts last in onCreate. The splash is hidden 1.5 s later, but only if
 * AppManager.showingBrand is still true by then. Back is handled here by checking whether
 * endingBack is visible.
 */
package app.purchase

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import com.crispysoft.flua.jp.R
import com.google.android.material.textview.MaterialTextView
import prefs.AdPrefs
import java.util.Calendar

class MainActivity : Activity() {
    val controller = PurchaseActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val appManager = AppManager()
        // These fields must be set before any listener or the billing connection below reaches the
        // controller, since those read controller.acti.
        controller.acti = this
        controller.appManager = appManager
        controller.anchorViewId = R.id.adLayout

        // Position 0 is the prompt, position p the year p years ago: the controller reads p < 20 as under age
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Gives 101 entries, the count StartTest checks; position 1 is last year and position 100
        // the year a hundred years back.
        val years = listOf(getString(R.string.select_year)) + (1..100).map { (year - it).toString() }
        val spinnerYear: Spinner = findViewById(R.id.spinnerYear)
        val spinnerAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, years)
        spinnerYear.adapter = spinnerAdapter
        controller.spinnerAdapter = spinnerAdapter
        spinnerYear.onItemSelectedListener = controller

        // The board: numbers 1 to 43 in rows of seven
        val board: LinearLayout = findViewById(R.id.LottoHorizon)
        for (number in 1..43) {
            // Numbers 1, 8, 15, 22, 29, 36 and 43 each open a new row, so the last row holds 43
            // alone; with weightSum 7 and weight 1, each cell takes a seventh of its row.
            if (number % 7 == 1) {
                board.addView(LinearLayout(this).apply { weightSum = 7f })
            }
            val numberView = MaterialTextView(this)
            numberView.text = number.toString()
            numberView.gravity = Gravity.CENTER
            numberView.textSize = 24f
            numberView.setTextColor(Color.parseColor("#CDB7DA"))
            // The newest row is always the board's last child, because number 1 adds a row before
            // any cell is placed.
            val row = board.getChildAt(board.childCount - 1) as LinearLayout
            row.addView(numberView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            controller.numberViews.add(numberView)
        }

        findViewById<View>(R.id.refreshLottoButton).setOnClickListener {
            controller.drawLottoNumbers()
            controller.loadInterstitialAd()
        }
        findViewById<View>(R.id.removeAdsButton).setOnClickListener {
            findViewById<View>(R.id.subscriptionLayout).visibility = View.VISIBLE
            controller.showSubscriptionScreen()
        }
        findViewById<View>(R.id.endingBack).setOnClickListener { controller.closeEndingPopup() }
        Handler(mainLooper).postDelayed({
            if (appManager.showingBrand) controller.hideBrandScreen()
        }, 1500)
        controller.startBillingConnection()
    }

    // The first Back shows the ending popup, the second leaves
    override fun onBackPressed() {
        val endingBack: View = findViewById(R.id.endingBack)
        if (endingBack.visibility == View.VISIBLE) {
            super.onBackPressed()
            return
        }
        endingBack.visibility = View.VISIBLE
        findViewById<View>(R.id.ratingPopup).visibility = View.VISIBLE
        // An ad-free user still gets the rating popup, but the ending popup stays hidden, as
        // adFreeHasNoBannersNorEndingAd checks.
        if (!AdPrefs.isAdFree()) {
            findViewById<View>(R.id.endingPopup).visibility = View.VISIBLE
        }
        controller.hideBannerAds()
    }
}
