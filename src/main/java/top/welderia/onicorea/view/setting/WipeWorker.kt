/*
 * Does the slow settings work off the UI thread and reports back on it. Mode 0 logs out every
 * stored activation, clears its saved preferences and mod files, and passes the success count to
 * CrashReportTask. Any other mode scans one user's data directories for packages that are missing
 * and hands the sorted result to ResultDialogTask in mode 0.
 */
package top.welderia.onicorea.view.setting

import android.content.Context
import kotlin.jvm.internal.Ref
import top.welderia.onicore.OniCore
import top.welderia.onicore.app.CrashReportTask
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.util.PackageStamp
import top.welderia.onicorea.util.PackageUtils

class WipeWorker(
    private val context: Context,
    private val fragment: SettingFragment,
    private val mode: Int,
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val fr = fragment
                val ctx = context
                val activations = OniModUtils.getAllActivations(ctx)
                val ref = Ref.IntRef()
                for ((pkg, key) in activations) {
                    val ok = OniModUtils.requestLogout(pkg, key, ctx)
                    // A null reply leaves that package's preferences and files untouched. Both
                    // true and false clear them, but only true raises the count.
                    if (ok != null) {
                        if (ok) ref.element++
                        ctx.getSharedPreferences("onimod", 0).edit()
                            .remove("key_" + pkg)
                            .remove("exp_" + pkg)
                            .remove("sv_" + pkg).apply()
                        OniModUtils.deleteModFiles(pkg)
                    }
                }
                fr.activity?.runOnUiThread(CrashReportTask(fr, ctx, ref, activations, 2))
                return
            }
        }
        // Takes the id of the first user in the list, and falls back to 0 when the list is empty
        // or the lookup throws.
        var userId: Int = try {
            val users = OniCore.get().getUsers()
            users.firstOrNull()?.id ?: 0
        } catch (e: Exception) {
            0
        }
        // Stays null if the installed list is null, if none of it reports as installed, or if any
        // step throws. ResultDialogTask shows null as a failure, while an empty list means no
        // orphans were found.
        var stamps : List<PackageStamp>? = null
         try {
            val active = PackageUtils.getInstalledPackageNames(userId)

            if (active != null && PackageUtils.isAnyPackageInstalled(context, active)) {
                stamps = PackageUtils.getDataDirNames(userId).filter {
                    PackageUtils.isPackageMissing(
                        context,
                        it,
                        active
                    )
                }
                    .map { PackageStamp(size = PackageUtils.getAppDataSize(userId, it), packageName = it) }
                    .sortedBy{ it.size }
            }

        } catch (e: Exception) { }
        val fr = fragment
        fr.activity?.runOnUiThread(
            ResultDialogTask(
                fr,
                stamps,
                userId,
                0
            )
        )
    }
}
