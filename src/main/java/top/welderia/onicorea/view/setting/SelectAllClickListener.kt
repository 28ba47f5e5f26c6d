/*
 * Handles the neutral button of a selection list by ticking every row, both in the shared checked
 * array and in the dialog's list. Both modes do the same thing.
 */
package top.welderia.onicorea.view.setting

import android.view.View
import androidx.appcompat.app.AlertDialog

class SelectAllClickListener(
    private val checked: BooleanArray,
    private val dialog: AlertDialog,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        for (i in checked.indices) {
            checked[i] = true
            dialog.listView.setItemChecked(i, true)
        }
    }
}
