/*
 * Closes the given dialog and shows a toast that reports the outcome, with kind choosing the
 * message. It touches views, so it has to run on the main thread.
 */
package top.welderia.onicorea.view.list

import com.afollestad.materialdialogs.MaterialDialog
import com.onimod.vm.R
import top.welderia.onicorea.util.OniModUtils

class DialogToastRunnable(private val dialog: MaterialDialog, private val fragment: LibraryFragment, private val kind: Int) : Runnable {
    override fun run() {
        // Kinds 0 and 1 both report oni_abi_no_store; every other kind reports oni_abi_fail.
        when (kind) {
            0 -> {
                this.dialog.dismiss()
                OniModUtils.showAppToast(this.fragment.getString(R.string.oni_abi_no_store))
            }
            1 -> {
                this.dialog.dismiss()
                OniModUtils.showAppToast(this.fragment.getString(R.string.oni_abi_no_store))
            }
            else -> {
                this.dialog.dismiss()
                OniModUtils.showAppToast(this.fragment.getString(R.string.oni_abi_fail))
            }
        }
    }
}
