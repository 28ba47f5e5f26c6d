/*
 * Records each tick or untick in the shared checked array at the row's index, so the confirm
 * handler can read the selection. Both modes do the same thing.
 */
package top.welderia.onicorea.view.setting

import android.content.DialogInterface

class CheckedChangeListener(
    private val checked: BooleanArray,
    private val mode: Int,
) : DialogInterface.OnMultiChoiceClickListener {

    override fun onClick(di: DialogInterface?, which: Int, isChecked: Boolean) {
        when (mode) {
            0 -> {
                checked[which] = isChecked
            }

            else -> {
                checked[which] = isChecked
            }
        }
    }
}
