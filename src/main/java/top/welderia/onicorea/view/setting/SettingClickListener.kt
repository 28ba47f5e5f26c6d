/*
 * Dispatches taps on the settings rows by an action code fixed at construction, so one listener
 * class serves every row. Actions 0 and 2 open dialogs whose button handlers are separate listener
 * classes. Action 1, action 3 and the default case disable their row and start a worker thread.
 */
package top.welderia.onicorea.view.setting

import android.view.View
import com.onimod.vm.R
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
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
                val count = OniModUtils.getAllActivations(fragment.requireContext()).size
                // With no stored activations no dialog is built and only a toast appears.
                if (count == 0) {
                    OniModUtils.showAppToast(fragment.getString(R.string.set_logout_keys_none))
                    return
                }
                try {
                    val dlg = MaterialDialog(fragment.requireContext())
                    dlg.title(R.string.set_logout_keys)
                    dlg.message(text = fragment.getString(R.string.set_logout_keys_confirm, count))
                    dlg.positiveButton(R.string.done, click = ConfirmLogoutKeysCallback(fragment))
                    dlg.negativeButton(R.string.cancel)
                    dlg.show()
                } catch (e: Exception) {
                    e.message
                }
            }
            1 -> {
                val ctx = fragment.activity ?: return
                // The row is disabled before the thread starts, so a second tap cannot launch a
                // parallel check; SettingFragment.resetUpdateButton undoes these three changes.
                fragment.binding!!.versionAction.setText(R.string.set_checking)
                fragment.binding!!.versionAction.setTextColor(ContextCompat.getColor(ctx, R.color.oni_muted))
                fragment.binding!!.rowVersion.isEnabled = false
                val callback = CheckUpdateCallback(fragment, ctx, fragment.binding!!.versionAction)
                Thread(VerifyTokenRunnable(ctx, 8, callback)).start()
            }
            2 -> {
                val langs = LocaleUtil.LANGUAGES
                val current = LocaleUtil.getSavedLanguage(fragment.requireContext())
                val codes = LocaleUtil.LANGUAGE_CODES
                // Labels come from LANGUAGES but the chosen entry maps back through
                // LANGUAGE_CODES, so both must keep the same order: item i is labelled from
                // LANGUAGES[i] and saved as LANGUAGE_CODES[i].
                val labels = langs.map { fragment.getString(it.second) }.toTypedArray<CharSequence>()
                // A saved code missing from the list gives indexOf -1, which is raised to 0 so the
                // first entry shows as checked.
                val checked = codes.indexOf(current).coerceAtLeast(0)
                try {
                    val builder = AlertDialog.Builder(fragment.requireContext())
                    builder.setTitle(R.string.set_language)
                    builder.setSingleChoiceItems(labels, checked, SettingDialogClickListener(codes, current, fragment, 0))
                    builder.setNegativeButton(R.string.cancel, null)
                    builder.create().show()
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
                val ctx = fragment.requireContext().applicationContext
                fragment.binding!!.rowOrphans.isEnabled = false
                // The worker is given the application context together with the fragment and mode
                // 1.
                Thread(WipeWorker(ctx, fragment, 1)).start()
            }
        }
    }
}
