/*
 * Turns the confirmed orphan selection into a list of package names and starts a TaskRunnable for
 * them on a new thread, with the application context and the user id carried over from the scan.
 */
package top.welderia.onicorea.view.setting

import com.afollestad.materialdialogs.MaterialDialog
import top.welderia.onicorea.util.PackageStamp
import top.welderia.onicorea.util.TaskRunnable

class ConfirmOrphanWipeCallback(
    private val fragment: SettingFragment,
    private val pick: List<PackageStamp>,
    private val userId: Int,
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        val packageNames = pick.map { it.packageName }
        val appContext = fragment.requireContext().applicationContext
        // Putting the context first selects a different TaskRunnable constructor than the one
        // ConfirmWipeCallback uses.
        val task = TaskRunnable(
            appContext,
            packageNames,
            userId,
            fragment
        )
        Thread(task).start()
    }
}
