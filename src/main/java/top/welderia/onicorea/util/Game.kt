/*
 * One game of the server's catalog (GET /catalog, read by OniModUtils.loadCatalog). icon is the
 * drawable shown for it, not part of the catalog JSON; iconVersion names the icon to fetch from
 * /gameicon. features is a comma-separated list of tags ("pinned", "featured" are read by LibItem).
 */
package top.welderia.onicorea.util

import android.graphics.drawable.Drawable

data class Game(
    val pkg: String,
    val name: String,
    val icon: Drawable?,
    val url: String,
    val features: String,
    val maintenance: Boolean,
    val hot: Int,
    val shelfAt: Long,
    val createdAt: Long
) {
    var iconVersion: Int = 0
}
