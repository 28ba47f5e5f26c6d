/*
 * An app on the device as the library screen sees it: label, icon, package, APK path, whether it
 * is installed in the virtual space of the user, and whether its native libs miss the host ABI.
 */
package model

import android.graphics.drawable.Drawable

data class InstalledApp(
    val name: String,
    val icon: Drawable?,
    val pkg: String,
    val sourceDir: String,
    val installed: Boolean,
    val isLibDirMismatch: Boolean
)
