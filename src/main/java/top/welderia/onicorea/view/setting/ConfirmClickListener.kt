/*
 * Handles the positive button of a selection list by gathering the ticked rows. An empty pick is
 * refused with a toast and the list stays open; otherwise the list is dismissed and a
 * MaterialDialog asks for confirmation. Mode 0 confirms a new-device wipe through
 * ConfirmWipeCallback, and any other mode confirms an orphan wipe through
 * ConfirmOrphanWipeCallback, showing the summed size.
 */
package top.welderia.onicorea.view.setting

import android.text.format.Formatter
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.onimod.vm.R
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.util.PackageStamp

class ConfirmClickListener(
    private val userId: Int,
    private val mode: Int,
    private val dialog: AlertDialog,
    private val items: List<Any?>,
    private val fragment: SettingFragment,
    private val checked: BooleanArray,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Index i is the row position, so checked must be at least as long as items. For
                // example, a ticked row at index 2 keeps items[2].
                val pick = items.mapIndexedNotNull { i, o -> if (checked[i]) o as Pair<*, *> else null }
                // The first element of each pair is the package name; the second was only the row
                // label.
                val pkgs = pick.map { it.first as String }
                if (pkgs.isEmpty()) {
                    OniModUtils.showAppToast(fragment.getString(R.string.set_newdevice_pick_none))
                    return
                }
                dialog.dismiss()
                try {
                    val confirm = MaterialDialog(fragment.requireContext())
                    confirm.title(R.string.set_newdevice)
                    // The message is filled in with the number of picked packages.
                    confirm.message(text = fragment.getString(R.string.set_newdevice_confirm, pkgs.size))
                    confirm.positiveButton(R.string.done, click = ConfirmWipeCallback(
                        fragment,
                        pkgs, userId
                    ))
                    confirm.negativeButton(R.string.cancel)
                    confirm.show()
                } catch (ignore: Exception) { ignore.message }
            }

            else -> {
                // Elements are cast to PackageStamp, so this branch expects the orphan list.
                val pick = items.mapIndexedNotNull { i, o -> if (checked[i]) o as PackageStamp else null }
                if (pick.isEmpty()) {
                    // Both modes use the same empty-pick text.
                    OniModUtils.showAppToast(fragment.getString(R.string.set_newdevice_pick_none))
                    return
                }
                dialog.dismiss()
                val context = fragment.requireContext()
                // Sums bytes over the pick, so picks of 1000 and 2500 give 3500. The total is
                // formatted once and shown in the message alongside the count.
                val totalSize = pick.fold(0L) { acc, s -> acc + s.size }
                val totalStr = Formatter.formatShortFileSize(context, totalSize)
                try {
                    val confirm = MaterialDialog(fragment.requireContext())
                    confirm.title(R.string.set_orphans)
                    confirm.message(
                        text = fragment.getString(
                            R.string.set_orphans_confirm,
                            pick.size, totalStr
                        )
                    )
                    confirm.positiveButton(R.string.done,
                        click = ConfirmOrphanWipeCallback(fragment, pick, userId))
                    confirm.negativeButton(R.string.cancel)
                    confirm.show()
                } catch (ignore: Exception) { ignore.message }
            }
        }
    }
}
