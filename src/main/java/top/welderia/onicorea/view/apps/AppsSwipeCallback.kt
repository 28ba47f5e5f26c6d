/*
 * Resets an app list item after a touch gesture. It restores the elevation saved under the
 * item_touch_helper_previous_elevation tag, clears that tag, and returns translation and alpha to
 * their defaults. Items are dragged in every direction and never swiped; a move is handed to
 * moveHandler with its from and to positions.
 */
package top.welderia.onicorea.view.apps

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.onimod.vm.R

class AppsSwipeCallback(
    val moveHandler: (Int, Int) -> Unit,
) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        moveHandler(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val view = viewHolder.itemView
        try {
            val previousElevation = view.getTag(R.id.item_touch_helper_previous_elevation)
            // Elevation is restored only when a Float was saved. The tag is cleared either way, so
            // the next gesture starts without an old value.
            if (previousElevation is Float) {
                ViewCompat.setElevation(view, previousElevation)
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
