/*
 * One virtual app of the apps grid: its label, icon, package, APK path and libDirMismatch (the ABI
 * mismatch that refreshApps reads; loadApps always passes false).
 */
package model

import android.graphics.drawable.Drawable

data class AppInfo(
    val label: String,
    val icon: Drawable?,
    val packageName: String,
    val sourceDir: String,
    val libDirMismatch: Boolean,
)
