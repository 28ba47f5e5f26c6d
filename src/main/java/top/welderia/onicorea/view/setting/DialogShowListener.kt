/*
 * Wires the list dialog's buttons once it is shown. The neutral button gets a
 * SelectAllClickListener and the positive button a ConfirmClickListener, and both hold the same
 * checked array that the row ticks write to. Mode 0 is the new-device list of Pairs, any other
 * mode is the orphan list of PackageStamps, and the mode is passed straight through.
 */
package top.welderia.onicorea.view.setting

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class DialogShowListener(
    private val userId: Int,
    private val mode: Int,
    private val dialog: AlertDialog,
    private val items: List<Any?>,
    private val fragment: SettingFragment,
    private val checked: BooleanArray,
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface?) {
        when (mode) {
            0 -> {
                val list = items
                val dlg = dialog
                val checks = checked
                val neutral = dlg.getButton(DialogInterface.BUTTON_NEUTRAL)
                neutral.setOnClickListener(SelectAllClickListener(checks, dlg, 0))
                // ConfirmClickListener dismisses the dialog itself, and only after a non-empty
                // pick.
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).also { pos ->
                    pos.setOnClickListener(ConfirmClickListener(userId, 0, dlg, list, fragment, checks))
                }
            }

            else -> {
                val list = items
                val dlg = dialog
                val checks = checked
                val neutral = dlg.getButton(DialogInterface.BUTTON_NEUTRAL)
                neutral.setOnClickListener(SelectAllClickListener(checks, dlg, 1))
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).also { pos ->
                    pos.setOnClickListener(ConfirmClickListener(userId, 1, dlg, list, fragment, checks))
                }
            }
        }
    }
}
