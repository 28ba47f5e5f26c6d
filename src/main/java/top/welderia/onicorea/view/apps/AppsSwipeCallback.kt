/*
 * Resets an app list item after a touch gesture. It restores the elevation saved under the
 * item_touch_helper_previous_elevation tag, clears that tag, and returns translation and alpha to
 * their defaults.
 */
package top.welderia.onicorea.view.apps

import androidx.recyclerview.widget.RecyclerView
import c1.d0_2
import c1.r1_2
import com.onimod.vm.R
import m0.z_2

class AppsSwipeCallback(
    val swipeHandler: f3.p_2,
) : d0_2() {
    init {
        a = -1
    }

    override fun e(recyclerView: RecyclerView, viewHolder: r1_2) {
        val view = viewHolder.a
        try {
            val previousElevation = view.getTag(R.id.item_touch_helper_previous_elevation)
            // Elevation is restored only when a Float was saved. The tag is cleared either way, so
            // the next gesture starts without an old value.
            if (previousElevation is Float) {
                val previousElevationValue = previousElevation as Float
                z_2.l(view, previousElevationValue)
            }
            view.setTag(R.id.item_touch_helper_previous_elevation, null)
            view.setTranslationX(0.0f)
            view.setTranslationY(0.0f)
            view.setAlpha(1.0f)
        } catch (e: Exception) {
            e.message
        }
    }
}
