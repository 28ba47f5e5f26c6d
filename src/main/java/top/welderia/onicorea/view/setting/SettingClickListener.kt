/*
 * Dispatches taps on the settings rows by an action code fixed at construction, so one listener
 * class serves every row. Actions 0 and 2 open dialogs whose button handlers are separate listener
 * classes. Action 1, action 3 and the default case disable their row and start a worker thread.
 */
package top.welderia.onicorea.view.setting

import android.view.View
import com.onimod.vm.R
import compat.ResourceCompat
import dialog.DialogBuilder
import dialog.DialogParams
import tasks.VerifyTokenRunnable
import top.welderia.onicorea.util.LocaleUtil
import top.welderia.onicorea.util.OniModUtils

/**
 * SettingFragment wires 0 to logout keys, 1 to version, 2 to language, 3 to new device and 4 to
 * orphans; any code above 3 runs the orphan wipe.
 */
class SettingClickListener(val fragment: SettingFragment, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val count = OniModUtils.getAllActivations(fragment.J()).size
                // With no stored activations no dialog is built and only a toast appears.
                if (count == 0) {
                    OniModUtils.showAppToast(fragment.m(R.string.set_logout_keys_none))
                    return
                }
                try {
                    val dlg = com.afollestad.materialdialogs.a_2(fragment.J())
                    com.afollestad.materialdialogs.a_2.e(dlg, R.string.set_logout_keys, null, 2)
                    com.afollestad.materialdialogs.a_2.b(dlg, null, fragment.n(arrayOf(count), R.string.set_logout_keys_confirm), 5)
                    com.afollestad.materialdialogs.a_2.d(dlg, R.string.done, null, ConfirmLogoutKeysListener(fragment), 2)
                    com.afollestad.materialdialogs.a_2.c(dlg, R.string.cancel, null, null, 6)
                    dlg.show()
                } catch (e: Exception) {
                    e.message
                }
            }
            1 -> {
                val ctx = fragment.g() ?: return
                // The row is disabled before the thread starts, so a second tap cannot launch a
                // parallel check; SettingFragment.resetUpdateButton undoes these three changes.
                fragment.binding!!.versionAction.setText(R.string.set_checking)
                fragment.binding!!.versionAction.setTextColor(ResourceCompat.getColor(ctx, R.color.oni_muted))
                fragment.binding!!.rowVersion.isEnabled = false
                val callback = checkUpdateCallback(fragment, ctx, fragment.binding!!.versionAction)
                Thread(VerifyTokenRunnable(ctx, 8, callback)).start()
            }
            2 -> {
                val langs = LocaleUtil.LANGUAGES
                val current = LocaleUtil.getSavedLanguage(fragment.J())
                val codes = LocaleUtil.LANGUAGE_CODES
                // Labels come from LANGUAGES but the chosen entry maps back through
                // LANGUAGE_CODES, so both must keep the same order: item i is labelled from
                // LANGUAGES[i] and saved as LANGUAGE_CODES[i].
                val labels = langs.map { fragment.m((it.second as Number).toInt()) }.toTypedArray<CharSequence>()
                // A saved code missing from the list gives indexOf -1, which is raised to 0 so the
                // first entry shows as checked.
                val checked = codes.indexOf(current).coerceAtLeast(0)
                try {
                    val dlg = DialogBuilder(fragment.J())
                    val params = dlg.params as DialogParams
                    params.title = params.context.getText(R.string.set_language)
                    params.items = labels
                    params.onClickListener = SettingDialogClickListener(codes, current, fragment, 0)
                    params.checkedItem = checked
                    params.isSingleChoice = true
                    params.negativeButtonText = params.context.getText(R.string.cancel)
                    dlg.create().show()
                } catch (e: Exception) {
                    e.message
                }
            }
            3 -> {
                // Disabling the row first stops repeated taps from starting parallel loads.
                fragment.binding!!.rowNewDevice.isEnabled = false
                Thread(InstalledAppsLoader(fragment)).start()
            }
            else -> {
                val ctx = fragment.J().applicationContext
                fragment.binding!!.rowOrphans.isEnabled = false
                // The worker is given the application context together with the fragment and mode
                // 1.
                Thread(WipeWorker(ctx, fragment, 1)).start()
            }
        }
    }
}
