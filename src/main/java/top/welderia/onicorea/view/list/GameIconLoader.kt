/*
 * Icon files are named by package and icon version, so a version change misses the cache and
 * triggers a fresh download after older files for that package are removed. Every failure is
 * caught, and the cache entry simply ends up null.
 */
package top.welderia.onicorea.view.list

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import top.welderia.onicore.fake.frameworks.FrameworkFileFilter
import top.welderia.onicorea.util.Game
import top.welderia.onicorea.util.OniModUtils
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable

/**
 * Loads the icon of a game from the disk cache, downloading the current icon version when it is
 * missing, and stores the result (or null) in [cache] under the game's package.
 */
class GameIconLoader(
    private val cache: MutableMap<String, Drawable?>,
    private val game: Game,
    private val context: Context,
    private val fragment: LibraryFragment
) : Callable<Unit> {

    override fun call() {
        val pkg = game.pkg
        val iconVersion = game.iconVersion

        var localFile: File? = null
        try {
            val cacheDir = File(context.cacheDir, "gameicons").apply {
                if (!exists()) mkdirs()
            }

            val file = File(cacheDir, "${pkg}_${iconVersion}.png")
            // A zero-length file counts as missing, so an empty file is downloaded again.
            if (file.exists() && file.length() > 0) {
                localFile = file
            } else {
                // Remove icons cached for other versions of this game
                cacheDir.listFiles(FrameworkFileFilter(pkg, 1))?.forEach { it.delete() }

                var conn: HttpURLConnection? = null
                var downloaded = false
                try {
                    conn = (URL(OniModUtils.serverUrl("https://api.gameicons.example/gameicon?game=$pkg&v=$iconVersion")).openConnection() as HttpURLConnection).apply {
                        requestMethod = "GET"
                        // Timeouts are in milliseconds: 10 s to connect and 15 s between reads.
                        connectTimeout = 10000
                        readTimeout = 15000
                        setRequestProperty("User-Agent", "GameIconClient")
                    }
                    // Only a 200 response is written to disk. Any other status leaves localFile
                    // null.
                    if (conn.responseCode == 200) {
                        // An error during the copy goes to the catch below with downloaded still
                        // false, which deletes a partly written file so a later run fetches it
                        // again.
                        conn.inputStream.use { input ->
                            FileOutputStream(file).use { output -> input.copyTo(output) }
                        }
                        downloaded = true
                    } else {
                        conn.disconnect()
                    }
                } catch (e: Exception) {
                    file.delete()
                    try {
                        conn?.disconnect()
                    } catch (e2: Exception) {
                        // Nothing left to release
                    }
                }

                // Rechecks the file size so an empty response body is never decoded.
                if (downloaded && file.exists() && file.length() > 0) {
                    localFile = file
                }
            }
        } catch (e: Exception) {
            // The icon stays unavailable
        }

        // decodeFile returns null for data it cannot decode, so a corrupt file also yields a null
        // drawable.
        val finalDrawable = localFile?.let { file ->
            BitmapFactory.decodeFile(file.absolutePath)?.let { bitmap ->
                BitmapDrawable(fragment.resources, bitmap)
            }
        }

        // Null is stored as well, so the key records a finished attempt even when no icon was
        // found.
        cache[pkg] = finalDrawable
    }
}
