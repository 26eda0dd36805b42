/*
 * After the splash, applies the optional select and click properties in order and settles after
 * each step. It then prints whether the app finished, the visible view tree with ids, texts and
 * text colours, and the latest toast. When a press opens ProxyBillingActivity, that activity is
 * run so the store's buy outcome arrives. Any other activity that a press starts is only printed.
 */
package app.purchase

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import com.android.billingclient.api.ProxyBillingActivity
import com.crispysoft.flua.jp.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app on a Robolectric device with the stand-in store and prints what is on screen. Not part of the
 * test run: mvn -q test -Dtest=AppLauncher [-Dselect=25] [-Dclick=refreshLottoButton,removeAdsButton,back]
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        val activity = launch().afterSplash()
        System.getProperty("select")?.let {
            activity.findViewById<Spinner>(R.id.spinnerYear).setSelection(it.toInt())
            settle()
        }
        System.getProperty("click")?.split(",")?.forEach { name ->
            println("> $name")
            if (name == "back") activity.onBackPressed()
            else activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName)).performClick()
            settle()
            val started = shadowOf(activity).nextStartedActivity
            if (started?.component?.className == ProxyBillingActivity::class.java.name) {
                Robolectric.buildActivity(ProxyBillingActivity::class.java, started).setup()
                settle()
            } else if (started != null) println("started: $started")
        }
        println(if (activity.isFinishing) "(the app has finished)" else "Screen:")
        show(activity.findViewById(android.R.id.content), "")
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
    }

    private fun show(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        // Views with no id (NO_ID is -1) print without a #name.
        val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        // Masking drops the alpha byte, so an opaque #CDB7DA text prints as #CDB7DA.
        val text = if (view is TextView) " \"${view.text}\" " + String.format("#%06X", view.currentTextColor and 0xFFFFFF) else ""
        println(indent + view.javaClass.simpleName + id + text)
        // A hidden view ends the walk for its whole subtree, and a Spinner's children are not
        // walked.
        if (view is ViewGroup && view !is Spinner) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
