/*
 * Robolectric tests of the ads around the lotto screen, run with the test store that launch
 * installs. They cover the splash and banners, the ending popup, interstitials on refresh, failed
 * loads and the rewarded ad. goOffline removes the active network so the ad callbacks take their
 * failure path. adShowing reads the same preference that AdPrefs.setAdShowing writes, defaulting
 * to false.
 */
package app.purchase

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Spinner
import com.crispysoft.flua.jp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private fun goOffline() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    private fun MainActivity.adShowing() = getSharedPreferences("ads", Context.MODE_PRIVATE).getBoolean("adShowing", false)

    @Test
    fun theSplashHidesAndBannersShowOnline() {
        val activity = launch().afterSplash()
        assertFalse(activity.controller.appManager!!.showingBrand)
        assertTrue(activity.shown(R.id.adLayout))
        assertTrue(activity.shown(R.id.mainBannerAds))
    }

    @Test
    fun noBannersOffline() {
        // Going offline before launch means the banners never load, so adLayout stays hidden.
        goOffline()
        val activity = launch().afterSplash()
        assertFalse(activity.shown(R.id.brandMain))
        assertFalse(activity.shown(R.id.adLayout))
    }

    @Test
    fun adFreeHasNoBannersNorEndingAd() {
        // A removeads subscription owned at start-up sets both premium flags, so the app is
        // ad-free from its first screen.
        val activity = launch(installStore().apply { own("removeads") }).afterSplash()
        assertFalse(activity.shown(R.id.adLayout))
        activity.onBackPressed()
        assertTrue(activity.shown(R.id.ratingPopup))
        assertFalse(activity.shown(R.id.endingPopup))
    }

    @Test
    fun backShowsTheEndingPopupWhichClosesOrLeaves() {
        val activity = launch().afterSplash()
        activity.onBackPressed()
        listOf(R.id.endingBack, R.id.ratingPopup, R.id.endingPopup).forEach { assertTrue(activity.shown(it)) }
        // Opening the ending popup hides the banners through hideBannerAds; closing it with
        // endingBack shows them again.
        assertFalse(activity.shown(R.id.adLayout))
        activity.click(R.id.endingBack)
        listOf(R.id.endingBack, R.id.ratingPopup, R.id.endingPopup).forEach { assertFalse(activity.shown(it)) }
        assertTrue(activity.shown(R.id.adLayout))
        // The first Back reopens the ending popup, and the second, with endingBack now visible,
        // finishes the activity.
        activity.onBackPressed()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refreshShowsAnInterstitialAtMostEveryTenSeconds() {
        val activity = launch()
        // Position 30 is past the age limit, so the board and refresh button are available.
        activity.findViewById<Spinner>(R.id.spinnerYear).setSelection(30)
        activity.click(R.id.refreshLottoButton)
        assertNotNull(activity.controller.interstitialAd)
        assertTrue(activity.controller.interstitialShown)
        assertTrue(activity.adShowing())
        assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast())
        activity.click(R.id.refreshLottoButton)
        // An immediate second refresh adds no toast, so the count stays at the one from the first
        // interstitial.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun aFailedInterstitialIsCleared() {
        val activity = launch()
        // Going offline after launch lets the start-up succeed while only this load fails; the
        // failure callback clears the ad and sets adShowing false.
        goOffline()
        activity.controller.loadInterstitialAd()
        settle()
        assertNull(activity.controller.interstitialAd)
        assertFalse(activity.adShowing())
    }

    @Test
    fun theRewardedAdRemovesBanners() {
        val activity = launch().afterSplash()
        activity.click(R.id.removeAdsButton)
        // With nothing owned, item0button offers the rewarded ad; its reward at once sets
        // adsDisabled and hides the banners.
        activity.click(R.id.item0button)
        assertNotNull(activity.controller.rewardedAd)
        assertTrue(activity.controller.adsDisabled)
        assertFalse(activity.shown(R.id.adLayout))
    }
}
