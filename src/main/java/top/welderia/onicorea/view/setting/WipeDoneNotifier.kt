/*
 * Shows a toast when a wipe finishes, unless fragment.isAdded is false. A positive removedCount
 * gives the done message with the size as a short file size, such as about 1.5 MB for 1536000
 * bytes. Zero or less gives the failure message.
 */
package top.welderia.onicorea.view.setting

import android.content.Context
import android.text.format.Formatter
import com.onimod.vm.R
import top.welderia.onicorea.util.OniModUtils

class WipeDoneNotifier(
    private val fragment: SettingFragment,
    private val removedCount: Int,
    private val context: Context,
    private val size: Long,
) : Runnable {

    override fun run() {
        val fr = fragment
        if (!fr.isAdded) {
            return
        }
        OniModUtils.showAppToast(if (removedCount > 0) fr.getString(R.string.set_orphans_done, Formatter.formatShortFileSize(context, size), removedCount) else fr.getString(R.string.set_orphans_fail))
    }
}
