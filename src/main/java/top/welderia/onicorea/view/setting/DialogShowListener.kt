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
                val neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                neutral.setOnClickListener(SelectAllClickListener(checked, dialog, 0))
                // ConfirmClickListener dismisses the dialog itself, and only after a non-empty
                // pick.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).also { pos ->
                    pos.setOnClickListener(ConfirmClickListener(userId, 0, dialog, items, fragment, checked))
                }
            }

            else -> {
                val neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                neutral.setOnClickListener(SelectAllClickListener(checked, dialog, 1))
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).also { pos ->
                    pos.setOnClickListener(ConfirmClickListener(userId, 1, dialog, items, fragment, checked))
                }
            }
        }
    }
}
