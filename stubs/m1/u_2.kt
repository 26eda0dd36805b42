// Stand-in for AndroidX Transition's TransitionManager (Google Maven only): hands on to the platform's.
package m1

import android.transition.Transition
import android.transition.TransitionManager
import android.view.ViewGroup

object u_2 {
    fun a(root: ViewGroup, transition: Transition?) = TransitionManager.beginDelayedTransition(root, transition)
}
