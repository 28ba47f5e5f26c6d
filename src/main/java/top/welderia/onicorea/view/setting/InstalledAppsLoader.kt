/*
 * Builds the app list for the new-device action off the main thread, then posts it to the UI
 * thread through ResultDialogTask with mode 1. It resolves a user id and lists that user's
 * installed apps. It keeps non-Google ones as package-name and label pairs, then sorts them with
 * CollatorComparator.
 */
package top.welderia.onicorea.view.setting

import comparators.CollatorComparator
import java.text.Collator
import top.welderia.onicore.OniCore
import top.welderia.onicore.core.GmsCore

class InstalledAppsLoader(val fragment: SettingFragment) : Runnable {
    override fun run() {
        // The user id stays 0 when there are no users or the lookup throws.
        var userId = 0
        try {
            val users = OniCore.get().getUsers()
            if (users.isNotEmpty()) userId = users[0].id
        } catch (ignored: Exception) {
        }
        // Any failure while listing or sorting leaves this null, and the null is still handed to
        // ResultDialogTask.
        var apps: List<Pair<String, String>>? = null
        try {
            val raw = OniCore.get().getInstalledApplications(0, userId).orEmpty()

            val visible = raw.mapNotNull { info ->
                val pkg = info?.packageName
                if (pkg.isNullOrEmpty() || GmsCore.isGoogleAppOrService(pkg)) {
                    null
                } else {
                    val label = try {
                        OniCore.getPackageManager().getApplicationLabel(info).toString()
                    } catch (ignored: Exception) {
                        // If the label lookup fails, the package name is used as the label, so one
                        // bad entry does not drop the whole list.
                        pkg
                    }
                    pkg to label
                }
            }
            // Sort with the device locale's collator.
            val collator = Collator.getInstance()
            val sorter = CollatorComparator(1, collator)
            apps = visible.sortedWith(sorter)
        } catch (e: Exception) {
            e.message
        }
        // If fragment.activity is null, the result is dropped and nothing is posted.
        fragment.activity?.runOnUiThread(ResultDialogTask(fragment, apps, userId, 1))
    }
}
