package top.welderia.onicorea.util

/** The exits found after a launch of [pkg] for virtual user [uid], newest first. */
data class ReportBatch(val pkg: String, val uid: Int, val items: List<ExitRecord>)
