package top.welderia.onicorea.util

import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.Environment
import com.onimod.vm.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import top.welderia.onicore.OniCore

/** Builds the exit records of a launch and writes the crash files into Download/Onimod. */
object DiagReporter {
    val signalNames = mapOf(4 to "SIGILL", 6 to "SIGABRT", 7 to "SIGBUS", 8 to "SIGFPE", 11 to "SIGSEGV")
    val signalLabelIds = mapOf(4 to R.string.crash_sig_ill, 6 to R.string.crash_sig_abrt, 7 to R.string.crash_sig_bus,
        8 to R.string.crash_sig_fpe, 11 to R.string.crash_sig_segv)
    private val reasonNames = mapOf(ApplicationExitInfo.REASON_SIGNALED to "SIGNALED",
        ApplicationExitInfo.REASON_LOW_MEMORY to "LOW_MEMORY", ApplicationExitInfo.REASON_CRASH to "CRASH",
        ApplicationExitInfo.REASON_CRASH_NATIVE to "CRASH_NATIVE", ApplicationExitInfo.REASON_ANR to "ANR",
        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE to "EXCESSIVE_RESOURCE_USAGE",
        ApplicationExitInfo.REASON_DEPENDENCY_DIED to "DEPENDENCY_DIED", ApplicationExitInfo.REASON_OTHER to "OTHER",
        ApplicationExitInfo.REASON_FREEZER to "FREEZER")

    fun makeRecord(processName: String, info: ApplicationExitInfo, who: OniDiag.Who, virtualPackage: String?, virtualProcess: String?) =
        ExitRecord(processName, who, virtualPackage, virtualProcess, info.reason, info.status, info.timestamp, info.description)

    fun reasonLabel(reason: Int): String = reasonNames[reason] ?: "REASON_$reason"

    fun describeExit(record: ExitRecord): String =
        if (record.reason == ApplicationExitInfo.REASON_SIGNALED || record.reason == ApplicationExitInfo.REASON_CRASH_NATIVE)
            signalNames[record.status] ?: "signal ${record.status}" else "status ${record.status}"

    /** The virtual app's label for the user, or the package name. */
    fun getAppLabel(uid: Int, pkg: String): String {
        val info = OniCore.get().getApplicationInfo(pkg, 0, uid) ?: return pkg
        return OniCore.getPackageManager().getApplicationLabel(info).toString()
    }

    /** The file written, or null where the shared Download folder cannot be written. */
    fun writeDownloadFile(text: String, name: String): File? = runCatching {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Onimod")
        dir.mkdirs()
        File(dir, name).apply { writeText(text) }
    }.getOrNull()

    fun writeCrashReport(ctx: Context, batch: ReportBatch): File? {
        val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val text = StringBuilder("${ctx.packageName} · ${batch.pkg} · user ${batch.uid}\n")
        text.append("${Build.MANUFACTURER} ${Build.MODEL} · Android ${Build.VERSION.RELEASE} · ${Build.SUPPORTED_ABIS.firstOrNull()}\n\n")
        for (r in batch.items) {
            text.append("${timeFormat.format(Date(r.timestamp))} ${reasonLabel(r.reason)} · ${describeExit(r)} · ${r.processName} · ${r.who} ${r.virtualPackage ?: ""} ${r.virtualProcess ?: ""}\n")
            if (!r.detail.isNullOrEmpty()) text.append("  ${r.detail}\n")
        }
        return writeDownloadFile(text.toString(), "crash_${batch.pkg}_${batch.items.first().timestamp}.txt")
    }
}
