/*
 * Runs a deferred task whose untyped target, data and callback are cast according to kind, so the
 * caller must pass the matching types or run throws a ClassCastException. Kinds 0 and 2 share one
 * order of checks on the update info (migration, then maintenance, then forced, then an ordinary
 * update) and show dialogs on the activity. Kind 1 does blocking network and file I/O, so it
 * cannot run on Android's main thread, and its progress callback runs on whichever thread runs the
 * task. The last branch shares a Ref.BooleanRef with ShortcutReceiver so the receiver is
 * unregistered only once.
 */
package top.welderia.onicorea.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref

/**
 * Runs one of several deferred tasks, picked by [kind]:
 * - 0 → handles the result of an update check, reporting to an `(OniUpdate.CheckResult) -> Unit`
 * - 1 → downloads the update APK, reporting progress (-1 on failure) to an `(Int) -> Unit`, then opens the installer
 * - 2 → handles the update info, or calls the `() -> Unit` continuation when there is none
 * - else → unregisters a [ShortcutReceiver] that has not fired yet
 */
class UpdateTask(
    val kind: Int,
    val target: Any?,
    val data: Any?,
    val callback: Any?
) : Runnable {
    override fun run() {
        // Covers the unchecked casts of the generic callback types in every branch.
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> {
                val activity = target as FragmentActivity
                val info = data as UpdateInfo?
                val cb = callback as Function1<OniUpdate.CheckResult, Unit>
                // When the activity is finishing, nothing happens and the callback is never
                // called.
                if (!activity.isFinishing) {
                    if (info == null) {
                        // Failing to query the network state counts as being online
                        val hasNetwork = try {
                            val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            @Suppress("DEPRECATION")
                            val networkInfo = cm.activeNetworkInfo
                            // A null info while offline is reported as NO_NETWORK; while online it
                            // means no update is available, so UP_TO_DATE.
                            networkInfo != null && networkInfo.isConnected
                        } catch (_: Exception) {
                            true
                        }
                        
                        if (hasNetwork) {
                            cb(OniUpdate.CheckResult.UP_TO_DATE)
                        } else {
                            cb(OniUpdate.CheckResult.NO_NETWORK)
                        }
                    } else {
                        // The first matching case wins: info with a non-empty migrateUrl and
                        // forced = true shows only the migrate dialog, and that branch never calls
                        // cb.
                        when {
                            info.migrateUrl.isNotEmpty() -> OniModUtils.showMigrateDialog(activity, info)
                            info.maint -> OniModUtils.showMaintenanceDialog(activity, info) {
                                cb(OniUpdate.CheckResult.UP_TO_DATE)
                            }
                            // The forced branch also never calls cb; it opens the update screen
                            // and finishes the current activity.
                            info.forced -> {
                                OniModUtils.openUpdateActivity(activity, info)
                                activity.finish()
                            }
                            else -> OniModUtils.showUpdateDialog(activity, info) {
                                cb(OniUpdate.CheckResult.UP_TO_DATE)
                            }
                        }
                    }
                }
            }
            1 -> {
                val activity = target as Activity
                val downloadUrl = data as String
                val cb = callback as Function1<Int, Unit>
                var conn: HttpURLConnection? = null
                try {
                    // Same fixed name in the cache folder each time, so a new download replaces
                    // the previous file.
                    val apk = File(activity.cacheDir, "oni_update.apk")
                    try {
                        if (apk.exists()) apk.delete()
                        conn = URL(downloadUrl).openConnection() as HttpURLConnection
                        conn.requestMethod = "GET"
                        conn.connectTimeout = 15_000
                        conn.readTimeout = 30_000
                        conn.setRequestProperty("User-Agent", "Onimod")
                        // contentLength is -1 when the server sends no length; then no percentages
                        // are reported until the final 100.
                        val fileSize = conn.contentLength
                        conn.inputStream.use { inputStream ->
                            FileOutputStream(apk).use { fileOutputStream ->
                                val buffer = ByteArray(65536)
                                var bytesReadTotal = 0L
                                var bytesRead: Int
                                var lastPct = -1
                                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                    fileOutputStream.write(buffer, 0, bytesRead)
                                    bytesReadTotal += bytesRead
                                    if (fileSize > 0) {
                                        // Long arithmetic keeps bytes * 100 from overflowing;
                                        // 3,276,800 bytes of 6,553,600 gives 50.
                                        val progress = (bytesReadTotal * 100 / fileSize).toInt()
                                        // Reports only when the whole percent changes, so the
                                        // callback runs at most about once per percent.
                                        if (progress != lastPct) {
                                            lastPct = progress
                                            cb(progress)
                                        }
                                    }
                                }
                            }
                        }
                        // Sent even when 100 was already reported in the loop, so the listener can
                        // see 100 twice.
                        cb(100)
                    } catch (_: Exception) {
                        // Any failure, including an HTTP error status surfacing from inputStream,
                        // reports -1 and skips the installer; the finally block still disconnects.
                        cb(-1)
                        return
                    }
                    try {
                        // FileProvider throws when no provider with this authority covers the
                        // file, and the empty catch below swallows that, so the installer simply
                        // does not open.
                        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".updateprovider", apk)
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(uri, "application/vnd.android.package-archive")
                            // The read grant lets the installer open the content URI.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        activity.startActivity(intent)
                    } catch (_: Exception) {
                    }
                } finally {
                    // Runs on every path, including the early return after a failed download.
                    conn?.disconnect()
                }
            }
            2 -> {
                val activity = target as Activity
                val info = data as UpdateInfo?
                val cb = callback as () -> Unit
                if (!activity.isFinishing) {
                    // No update info means the continuation runs at once.
                    if (info == null) {
                        cb()
                        return
                    }
                    when {
                        info.migrateUrl.isNotEmpty() -> OniModUtils.showMigrateDialog(activity, info)
                        // cb is handed on only in the maintenance and ordinary update branches;
                        // the migrate and forced branches never pass it.
                        info.maint -> OniModUtils.showMaintenanceDialog(activity, info, cb)
                        info.forced -> {
                            OniModUtils.openUpdateActivity(activity, info)
                            activity.finish()
                        }
                        else -> OniModUtils.showUpdateDialog(activity, info, cb)
                    }
                }
            }
            else -> {
                val handledRef = target as Ref.BooleanRef
                val context = data as Context
                val receiver = callback as ShortcutReceiver
                // Once the receiver has fired it has already unregistered itself, so a second
                // unregister is skipped; the catch covers a receiver that is not registered.
                if (!handledRef.element) {
                    try { context.unregisterReceiver(receiver) } catch (_: Throwable) {}
                }
            }
        }
    }
}
