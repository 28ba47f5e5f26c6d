/*
 * Starts a TaskRunnable on a new thread for the package names picked in the new-device dialog,
 * using the user id carried over from that dialog.
 */
package top.welderia.onicorea.view.setting

import com.afollestad.materialdialogs.MaterialDialog
import top.welderia.onicorea.util.TaskRunnable

class ConfirmWipeCallback(
    private val fragment: SettingFragment,
    private val pkgs: List<String>,
    private val userId: Int,
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        val appContext = fragment.requireContext().applicationContext
        // With the context third, this selects a different TaskRunnable constructor than the
        // orphan path uses.
        val task = TaskRunnable(
            pkgs,
            userId,
            appContext,
            fragment
        )
        Thread(task).start()
    }
}
