package top.welderia.onicorea.util

/**
 * One process exit after a launch: [type] is the exit reason of ApplicationExitInfo, [signal] its
 * status (the signal for a signal or native crash), [otherName] the package and [gamePart] the
 * process name of the virtual process.
 */
data class ExitRecord(
    val processName: String,
    val who: OniDiag.Who,
    val otherName: String?,
    val gamePart: String?,
    val type: Int,
    val signal: Int,
    val timestamp: Long,
    val detail: String?
) {
    /** A crash, a native crash, an ANR or a signal other than a plain kill (SIGKILL). */
    fun isReportable(): Boolean = type == 4 || type == 5 || type == 6 || (type == 2 && signal != 9)
}
