package app.purchase

import android.os.Looper
import android.widget.Spinner
import com.crispysoft.flua.jp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun showsTheSplashThenTheYearSpinner() {
        val activity = launch()
        assertTrue(activity.shown(R.id.brandMain))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(activity.shown(R.id.brandMain))
        assertTrue(activity.shown(R.id.spinnerYear))
        assertEquals(101, activity.findViewById<Spinner>(R.id.spinnerYear).adapter.count)
    }
}
