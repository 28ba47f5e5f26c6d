package top.welderia.onicorea.util

import android.app.ApplicationExitInfo.REASON_ANR
import android.app.ApplicationExitInfo.REASON_CRASH
import android.app.ApplicationExitInfo.REASON_CRASH_NATIVE
import android.app.ApplicationExitInfo.REASON_SIGNALED

/**
 * One process exit after a launch: [reason] is the exit reason of ApplicationExitInfo, [status]
 * its status (the signal for a signal or native crash), [virtualPackage] the package and
 * [virtualProcess] the process name of the virtual process.
 */
data class ExitRecord(
    val processName: String,
    val who: OniDiag.Who,
    val virtualPackage: String?,
    val virtualProcess: String?,
    val reason: Int,
    val status: Int,
    val timestamp: Long,
    val detail: String?
) {
    /** A crash, a native crash, an ANR or a signal other than a plain kill (SIGKILL). */
    fun isReportable(): Boolean = reason == REASON_CRASH || reason == REASON_CRASH_NATIVE || reason == REASON_ANR ||
        (reason == REASON_SIGNALED && status != 9)
}
