/*
 * Serves two roles depending on what first and second hold. As an insets listener, it takes a list
 * of views and their base bottom margins. As a menu click listener, it takes an AppsFragment and
 * the AppInfo of the chosen app. Each method casts both fields to its own role's types, so an
 * instance must only be attached where its arguments fit.
 */
package top.welderia.onicorea.view.apps

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.onimod.vm.R
import java.util.ArrayList
import helper.LaunchHelper
import model.AppInfo
import top.welderia.onicorea.util.OniModUtils

class AppsMenuListener(
    val first: Any,
    val second: Any,
) : PopupMenu.OnMenuItemClickListener, OnApplyWindowInsetsListener {
    // Adds the bottom system inset to each view's base bottom margin
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val views = first as ArrayList<View>
        val margins = second as ArrayList<Int>
        val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        // margins needs an entry for every view at the same index. Each margin is recomputed from
        // its base, so a base of 16 plus an inset of 48 gives 64 on every call, and insets never
        // pile up.
        views.forEachIndexed { index, child ->
            val layoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = margins[index] + bottomInset
            child.layoutParams = layoutParams
        }
        // The insets are returned unchanged, so they are passed on rather than consumed.
        return insets
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val appsFragment = first as AppsFragment
        val appInfo = second as AppInfo
        try {
            val itemId = menuItem.itemId
            if (itemId == R.id.app_key) {
                LaunchHelper.startKeyActivity(appInfo.packageName, appInfo.label, appsFragment.requireContext())
            } else if (itemId == R.id.app_remove) {
                appsFragment.unInstallApk(appInfo)
            } else if (itemId == R.id.app_clear_cache) {
                appsFragment.clearCache(appInfo)
            } else if (itemId == R.id.app_clear) {
                appsFragment.clearApk(appInfo)
            } else if (itemId == R.id.app_stop) {
                appsFragment.stopApk(appInfo)
            } else if (itemId == R.id.app_shortcut) {
                OniModUtils.createShortcut(appsFragment.requireContext(), appsFragment.userId, appInfo)
            }
            // Returns true for any item id, including ids not listed above.
            return true
        } catch (e: Exception) {
            e.message
            return false
        }
    }
}
