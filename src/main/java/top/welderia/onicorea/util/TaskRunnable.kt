package top.welderia.onicorea.util

import android.content.Context
import com.onimod.vm.R
import top.welderia.onicore.OniCore
import top.welderia.onicorea.view.setting.SettingFragment
import top.welderia.onicorea.view.setting.WipeDoneNotifier

/**
 * The settings screen's wipes, off the UI thread. Built with the context first, it deletes the
 * data folders of the picked orphan packages and reports the count and the freed size through
 * [WipeDoneNotifier]; built with the context third, it resets the data of the picked virtual apps.
 */
class TaskRunnable private constructor(
    private val orphans: Boolean,
    private val context: Context,
    private val packageNames: List<String>,
    private val userId: Int,
    private val fragment: SettingFragment,
) : Runnable {

    constructor(context: Context, packageNames: List<String>, userId: Int, fragment: SettingFragment) :
        this(true, context, packageNames, userId, fragment)

    constructor(packageNames: List<String>, userId: Int, context: Context, fragment: SettingFragment) :
        this(false, context, packageNames, userId, fragment)

    override fun run() {
        if (!orphans) {
            for (pkg in packageNames) {
                try {
                    OniCore.get().clearPackage(pkg, userId)
                } catch (e: Exception) {
                    OniModUtils.showAppToast(context.getString(R.string.set_newdevice_fail))
                    return
                }
            }
            return
        }
        var count = 0
        var size = 0L
        for (pkg in packageNames) {
            try {
                val pkgSize = PackageUtils.getAppDataSize(userId, pkg)
                val dirs = PackageUtils.getAppDataDirs(userId, pkg)
                if (dirs.all { !it.exists() || it.deleteRecursively() }) {
                    count++
                    size += pkgSize
                }
            } catch (e: Exception) {
            }
        }
        fragment.activity?.runOnUiThread(WipeDoneNotifier(fragment, count, context, size))
    }
}
