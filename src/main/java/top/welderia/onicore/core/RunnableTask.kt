/*
 * Wraps one of two deferred actions in a single Runnable, chosen by the constructor used. Kind 0
 * forwards a class, a string and a flag to OniInjector.evalInBridge. Kind 1 dismisses a dialog
 * and, when the flag is false, shows the oni_abi_fail string from the fragment as an app toast.
 */
package top.welderia.onicore.core

import com.afollestad.materialdialogs.MaterialDialog
import com.onimod.vm.R
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.view.list.LibraryFragment

class RunnableTask: Runnable {
    @JvmField
    val kind: Int
    @JvmField
    val first: Any
    @JvmField
    val second: Any
    @JvmField
    val flag: Boolean

    constructor(clazz: Class<*>, methodArgument: String, withLock: Boolean) {
        kind = 0
        first = clazz
        second = methodArgument
        flag = withLock
    }

    constructor(dialog: MaterialDialog, success: Boolean, fragment: LibraryFragment) {
        kind = 1
        first = dialog
        flag = success
        second = fragment
    }

    /**
     * Kind 0 calls the injector; any other kind dismisses the dialog and reports an ABI failure.
     */
    override fun run() {
        // first and second are typed Any so both modes can share them, and these casts depend on
        // each kind keeping its constructor's field types.
        when(kind) {
            0 -> OniInjector.evalInBridge(first as Class<*>, second as String, flag)
            else -> {
                val dialog = first as MaterialDialog
                val fragment = second as LibraryFragment
                dialog.dismiss()
                if (!flag) {
                    val errorMessage = fragment.getString(R.string.oni_abi_fail)
                    OniModUtils.showAppToast(errorMessage)
                }
            }
        }
    }

}
