package top.welderia.onicorea.util

/** A data folder of a package that is no longer installed, with its size in bytes. */
data class PackageStamp(val size: Long, val packageName: String)
