/*
 * One row of the library grid. enabled is false for a game absent from the device (drawn dimmed);
 * installApp is the device app behind an enabled row. Uninstalled rows hand their package to
 * installAPK as offlineUrl. pinned and featured come from the game's feature tags.
 */
package top.welderia.onicorea.view.list

import android.graphics.drawable.Drawable
import model.InstalledApp

data class LibItem(
    val name: String,
    val pkg: String,
    val icon: Drawable?,
    val enabled: Boolean,
    val installed: Boolean,
    val maintenance: Boolean,
    val libDirMismatch: Boolean,
    val installApp: InstalledApp?,
    val features: String,
    val hot: Int,
    val shelfAt: Long,
    val createdAt: Long
) {
    val offlineUrl: String get() = pkg
    val pinned: Boolean get() = features.split(',').any { it.trim() == "pinned" }
    val featured: Boolean get() = features.split(',').any { it.trim() == "featured" }
}
