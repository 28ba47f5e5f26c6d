/*
 * Confirms the logout-keys dialog by disabling its button and starting WipeWorker in mode 0 on a
 * new thread, which logs out every stored activation.
 */
package top.welderia.onicorea.view.setting

import com.afollestad.materialdialogs.MaterialDialog

class ConfirmLogoutKeysCallback(
    private val fragment: SettingFragment,
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        val app = fragment.requireContext().applicationContext
        // Throws if the view binding has already been cleared.
        val binding = fragment.binding!!
        binding.rowLogoutKeys.setEnabled(false)
        Thread(
            WipeWorker(
                app,
                fragment,
                0
            )
        ).start()
    }
}
