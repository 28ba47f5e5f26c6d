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
import com.onimod.vm.R
import java.util.ArrayList
import helper.LaunchHelper
import l.l2_2
import m0.g1_2
import model.AppInfo
import top.welderia.onicorea.util.OniModUtils

class AppsMenuListener(
    val first: Any,
    val second: Any,
) : l2_2, m0.m_2 {
    // Adds the bottom system inset to each view's base bottom margin
    override fun c(view: View, insets: g1_2): g1_2 {
        val views = first as ArrayList<View>
        val margins = second as ArrayList<Int>
        val bottomInset = insets.a.f(2).d
        // margins needs an entry for every view at the same index. Each margin is recomputed from
        // its base, so a base of 16 plus an inset of 48 gives 64 on every call, and insets never
        // pile up.
        views.forEachIndexed { index, child ->
            val layoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = margins[index].toInt() + bottomInset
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
                LaunchHelper.startKeyActivity(appInfo.packageName, appInfo.name, appsFragment.J())
            } else if (itemId == R.id.app_remove) {
                AppsFragment.showUninstallApkDialog(appInfo, appsFragment)
            } else if (itemId == R.id.app_clear_cache) {
                AppsFragment.showClearCacheDialog(appInfo, appsFragment)
            } else if (itemId == R.id.app_clear) {
                AppsFragment.showClearApkDialog(appInfo, appsFragment)
            } else if (itemId == R.id.app_stop) {
                AppsFragment.showStopApkDialog(appInfo, appsFragment)
            } else if (itemId == R.id.app_shortcut) {
                OniModUtils.createShortcut(appsFragment.J(), appsFragment.userId, appInfo)
            }
            // Returns true for any item id, including ids not listed above.
            return true
        } catch (e: Exception) {
            e.message
            return false
        }
    }
}
