/*
 * Handles a choice in one of two dialogs, picked by mode, and reads the three constructor values
 * differently for each. In mode 0 they are the language code list, the current code and the
 * settings fragment. In any other mode they are a GoogleLoginActivity and two text lines, which
 * are copied together before the activity closes.
 */
package top.welderia.onicorea.view.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import com.onimod.vm.R
import top.welderia.onicorea.util.LocaleUtil
import top.welderia.onicorea.view.login.GoogleLoginActivity
import top.welderia.onicorea.view.main.MainActivity

class SettingDialogClickListener(
    val subject: Any,
    val title: String,
    val extra: Any,
    val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        when (mode) {
            0 -> {
                val codes = subject as List<*>
                val current = title
                val fragment = extra as SettingFragment
                di.dismiss()
                // Picking the language already in use only dismisses the dialog.
                if (codes[i] != current) {
                    val selected = codes[i] as String
                    // A code outside LANGUAGE_CODES falls back to "en", so an unknown value is
                    // never persisted.
                    val valid = if (selected in LocaleUtil.LANGUAGE_CODES) selected else "en"
                    fragment.requireContext().getSharedPreferences("onimod", Context.MODE_PRIVATE)
                        .edit().putString("app_lang", valid).apply()
                    val intent = Intent(fragment.requireContext(), MainActivity::class.java)
                    // Clearing the task and finishing the affinity recreates every screen from
                    // MainActivity after the new preference is stored.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    fragment.startActivity(intent)
                    fragment.requireActivity().finishAffinity()
                }
            }
            else -> {
                val act = subject as GoogleLoginActivity
                val notice = extra as String
                try {
                    val cm = act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText("oni_login", "$title\n$notice"))
                    Toast.makeText(act, act.getString(R.string.copied), Toast.LENGTH_SHORT).show()
                } catch (ignored: Throwable) {
                }
                // The activity finishes even when the clipboard copy or the toast throws.
                act.finish()
            }
        }
    }
}
