/*
 * Holds one update check's result; the migration and maintenance fields default to empty or off,
 * and toString labels the instance "Info".
 */
package top.welderia.onicorea.util

data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val notes: String,
    val forced: Boolean,
    val migrateMsg: String = "",
    val migrateUrl: String = "",
    val maint: Boolean = false,
    val maintMsg: String = ""
) {
    override fun toString(): String =
        "Info(versionCode=$versionCode, versionName=$versionName, apkUrl=$apkUrl, notes=$notes, forced=$forced, " +
            "migrateMsg=$migrateMsg, migrateUrl=$migrateUrl, maint=$maint, maintMsg=$maintMsg)"
}
