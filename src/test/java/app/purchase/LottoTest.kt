/*
 * Robolectric tests of the age gate and the draw. chooseYear launches the app and selects a
 * spinner position, settling so the selection listener runs. Since position p is the year p years
 * back, 20 is the first position that reaches the board and 19 gets the limit text. The draw test
 * groups the 43 number views by text colour: drawn numbers turn #53341E and the rest keep #CDB7DA.
 */
package app.purchase

import android.graphics.Color
import android.widget.Spinner
import com.crispysoft.flua.jp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LottoTest {
    private fun chooseYear(position: Int) = launch().apply {
        findViewById<Spinner>(R.id.spinnerYear).setSelection(position)
        settle()
    }

    @Test
    fun twentyOrOlderGetsTheBoard() {
        val activity = chooseYear(20)
        listOf(R.id.refreshLottoButton, R.id.viewLottoPrize, R.id.LottoHorizon).forEach { assertTrue(activity.shown(it)) }
        listOf(R.id.spinnerYear, R.id.ageText, R.id.limitText).forEach { assertFalse(activity.shown(it)) }
    }

    @Test
    fun underTwentyGetsTheLimitText() {
        val activity = chooseYear(19)
        assertTrue(activity.shown(R.id.limitText))
        assertFalse(activity.shown(R.id.spinnerYear))
        assertFalse(activity.shown(R.id.refreshLottoButton))
    }

    @Test
    fun thePromptChangesNothing() {
        val activity = launch()
        val spinner = activity.findViewById<Spinner>(R.id.spinnerYear)
        // The prompt at position 0 is passed straight to the listener, and it must leave the
        // spinner as the only control shown.
        activity.controller.onItemSelected(spinner, null, 0, 0)
        assertTrue(activity.shown(R.id.spinnerYear))
        assertFalse(activity.shown(R.id.limitText))
        assertFalse(activity.shown(R.id.refreshLottoButton))
    }

    @Test
    fun refreshDrawsSixDistinctNumbersAnew() {
        val activity = chooseYear(30)
        fun drawn(): List<String> {
            activity.click(R.id.refreshLottoButton)
            val colours = activity.controller.numberViews.groupBy({ it!!.currentTextColor }, { it!!.text.toString() })
            // Exactly these two colours must appear, so every cell is either drawn or reset to the
            // board colour after each refresh.
            assertEquals(setOf(Color.parseColor("#53341E"), Color.parseColor("#CDB7DA")), colours.keys)
            return colours.getValue(Color.parseColor("#53341E"))
        }
        val first = drawn()
        // Every cell holds a different number, so six cells in the drawn colour mean six distinct
        // numbers.
        assertEquals(6, first.size)
        assertEquals(43, activity.controller.numberViews.size)
        val second = drawn()
        assertEquals(6, second.size)
        assertNotEquals(first, second)
    }
}
