/*
 * Checks the start: brandMain shows at launch and is gone after two seconds of looper time,
 * leaving the year spinner with its prompt plus 100 years.
 */
package app.purchase

import android.widget.Spinner
import com.crispysoft.flua.jp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun showsTheSplashThenTheYearSpinner() {
        val activity = launch()
        assertTrue(activity.shown(R.id.brandMain))
        activity.afterSplash()
        assertFalse(activity.shown(R.id.brandMain))
        assertTrue(activity.shown(R.id.spinnerYear))
        assertEquals(101, activity.findViewById<Spinner>(R.id.spinnerYear).adapter.count)
    }
}
