/*
 * Runs on the UI thread to present scan results. Mode 0 takes PackageStamp lists from the orphan
 * scan and mode 1 takes Pair lists from the new-device scan. Each mode re-enables its button and
 * shows a toast on null or empty input. Otherwise it builds a multi-choice dialog whose checked
 * array is shared with CheckedChangeListener and, through DialogShowListener, with
 * ConfirmClickListener.
 */
package top.welderia.onicorea.view.setting

import android.text.format.Formatter
import androidx.appcompat.app.AlertDialog
import com.onimod.vm.R
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.util.PackageStamp

class ResultDialogTask private constructor(
    private val mode: Int,
    private val owner: Any,
    private val data: Any?,
    private val userId: Int,
) : Runnable {

    /**
     * Used by the scan workers, with mode choosing the branch in run.
     */
    constructor(
        owner: SettingFragment,
        data: List<*>?,
        userId: Int,
        mode: Int
    ) : this(mode, owner, data, userId)

    override fun run() {
        when (mode) {
            0 -> {
                val fr = owner as SettingFragment
                @Suppress("UNCHECKED_CAST")
                val stamps = data as List<PackageStamp>?
                if (!fr.isAdded) return
                // Nothing more happens once the binding has been cleared.
                val binding = fr.binding ?: return
                binding.rowOrphans.setEnabled(true)
                // Null means the scan failed and empty means it found nothing; both end here
                // without a dialog.
                if (stamps == null) {
                    OniModUtils.showAppToast(fr.getString(R.string.set_orphans_fail))
                    return
                }
                if (stamps.isEmpty()) {
                    OniModUtils.showAppToast(fr.getString(R.string.set_orphans_none))
                    return
                }
                val ctx = fr.requireContext()
                // Holds one flag per stamp, all false at first. The same array object goes to the
                // listener, the dialog params and the show listener, so the ticks made in the
                // dialog are what the confirm step reads.
                val checked = BooleanArray(stamps.size)
                // Each row reads as the package name, a dash and the size, so a stamp of 2048000
                // bytes shows as "pkg — 2.0 MB" or similar.
                val dispNames =
                    stamps.map { st -> "${st.packageName} — ${Formatter.formatShortFileSize(ctx, st.size)}" }
                        .toTypedArray()
                try {
                    // Multi-choice list with done, select-all and cancel buttons
                    val builder = AlertDialog.Builder(ctx)
                    builder.setTitle(R.string.set_orphans_pick)
                    val listener = CheckedChangeListener(checked, 1)
                    builder.setMultiChoiceItems(dispNames, checked, listener)
                    builder.setPositiveButton(R.string.done, null)
                    builder.setNeutralButton(R.string.set_newdevice_all, null)
                    builder.setNegativeButton(R.string.cancel, null)
                    val dlg = builder.create()
                    // Passes mode 1 because DialogShowListener and CheckedChangeListener number
                    // the orphan case 1, the reverse of this class's numbering.
                    dlg.setOnShowListener(DialogShowListener(userId, 1, dlg, stamps, fr, checked))
                    dlg.show()
                } catch (ignore: Exception) { ignore.message }
            }

            1 -> {
                val fr = owner as SettingFragment
                @Suppress("UNCHECKED_CAST")
                val hits = data as List<Pair<*, *>>?
                if (!fr.isAdded) return
                val binding = fr.binding ?: return
                binding.rowNewDevice.setEnabled(true)
                if (hits == null) {
                    OniModUtils.showAppToast(fr.getString(R.string.set_newdevice_fail))
                    return
                }
                if (hits.isEmpty()) {
                    OniModUtils.showAppToast(fr.getString(R.string.set_newdevice_none))
                    return
                }
                val checked = BooleanArray(hits.size)
                try {
                    val builder = AlertDialog.Builder(fr.requireContext())
                    builder.setTitle(R.string.set_newdevice_pick)
                    // The second element of each pair becomes the row label. The first, the
                    // package name, is read later by ConfirmClickListener.
                    val names = hits.map { it.second as String }.toTypedArray()
                    val listener = CheckedChangeListener(checked, 0)
                    builder.setMultiChoiceItems(names, checked, listener)
                    builder.setPositiveButton(R.string.done, null)
                    builder.setNeutralButton(R.string.set_newdevice_all, null)
                    builder.setNegativeButton(R.string.cancel, null)
                    val dlg = builder.create()
                    // Mode 0 in DialogShowListener is the new-device case.
                    dlg.setOnShowListener(DialogShowListener(userId, 0, dlg, hits, fr, checked))
                    dlg.show()
                } catch (ignore: Exception) { ignore.message }
            }
        }
    }
}
