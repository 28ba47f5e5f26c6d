/*
 * Fetches the GameAPK files into the app cache and tracks the install that follows. download
 * checks the cache paths and prunes the game's other versions. It then requests each missing or
 * partial file in turn, appends the returned bytes and reports cumulative progress. Any failure
 * ends the call with null but leaves the written bytes for a later resume. registerInstallReceiver
 * must run before an install result can arrive. The receiver then reads pendingApk and
 * completionCallback, which callers set beforehand. listSplitNames, with matchesSplitName, picks
 * the installed ABI splits built for other ABIs.
 */
package top.welderia.onicorea.util

import android.content.Context
import android.content.IntentFilter
import android.os.Build

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

import top.welderia.onicore.utils.AbiUtils

/**
 * Download pipeline and install-result bookkeeping for the GameAPK.
 * Flow:
 *  1. keep only the cache directory of the wanted version, dropping the others;
 *  2. download each file sequentially, resuming a partial file from its current
 *     length and verifying the exact byte size;
 *  3. report the progress through the caller's callback;
 *  4. receive the install result through [InstallStatusReceiver].
 */
object GameApkManager {

    /** ABIs that may have a `config.<abi>` split. */
    val SUPPORTED_ABIS = listOf("arm64_v8a", "armeabi_v7a", "armeabi", "x86_64", "x86")

    /**
     * Run on the main thread once the install succeeded and the pending APK was removed.
     */
    @Volatile
    var completionCallback: (() -> Unit)? = null

    /** Downloaded APK file, deleted once the install succeeds. */
    @Volatile
    var pendingApk: File? = null

    /** The install-status receiver, registered at most once. */
    var installReceiver: InstallStatusReceiver? = null

    /**
     * Download [want] into `cache/gameapk/<gameId>/v<version>`, resuming partial files.
     * Returns the downloaded files, or null when a request fails or a size does not match.
     */
    fun download(
        ctx: Context,
        gameId: String,
        manifest: ApkManifest,
        want: List<FileEntry>,
        progress: (Long, Long) -> Unit
    ): ArrayList<File>? {
        val root = File(ctx.cacheDir, "gameapk")
        val gameDir = File(root, gameId)
        val dir = File(ctx.cacheDir, "gameapk/$gameId/v${manifest.version}")
        // Canonical checks reject a gameId or entry name that escapes its parent before anything
        // is created or deleted; an entry named ../x resolves to gameDir/x, which is not below
        // dir, so the call returns null.
        if (!isInside(root, gameDir) || !isInside(gameDir, dir) ||
            want.any { !isInside(dir, File(dir, it.name)) }
        ) return null
        // dir is the same path as gameDir/v<version>, so the pruning below never removes it.
        if (!dir.exists()) dir.mkdirs()
        // Drop the cache of every other version of this game.
        gameDir.listFiles()
            ?.filter { it.isDirectory && it.name != "v${manifest.version}" }
            ?.forEach { it.deleteRecursively() }
        // total counts the expected sizes, while done starts from the bytes already on disk, so
        // progress picks up where an earlier call stopped.
        val total = want.sumOf { it.size }
        val result = ArrayList<File>(want.size)
        var done = want.sumOf { entry ->
            val file = File(dir, entry.name)
            if (file.isFile) file.length() else 0L
        }
        for (entry in want) {
            val file = File(dir, entry.name)
            // A file already at its exact size is reused without a request, and its bytes stay
            // counted in done.
            if (file.isFile && file.length() == entry.size) {
                result.add(file)
                continue
            }
            // A file longer than expected cannot be resumed, so its bytes leave done and it is
            // removed and fetched from zero.
            if (file.isFile && file.length() > entry.size) { done -= file.length(); file.delete() }
            var from = if (file.isFile) file.length() else 0L
            // The current file's existing bytes leave done because onProgress adds them back
            // through from; with A (100, complete) and B (200, 50 on disk), total is 300 and done
            // 150, here done becomes 100, and after 30 more bytes progress reports 180 of 300.
            done -= from
            // Runs on the caller's thread for every buffer; download blocks on network I/O, which
            // Android refuses on the main thread.
            val onProgress = { written: Long -> progress(done + written, total) }
            var connection: HttpURLConnection? = null
            try {
                val conn = URL(OniModUtils.serverUrl("https://api.appserver.example/gameapk")).openConnection() as HttpURLConnection
                connection = conn
                conn.requestMethod = "POST"
                conn.connectTimeout = 20000
                conn.readTimeout = 60000
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                conn.setRequestProperty("Connection", "close")
                // The request names the game, the app signature, the file and the resume offset.
                val body = JSONObject().apply {
                    put("gameId", gameId)
                    put("sig", OniModUtils.getSignatureHash(ctx))
                    put("file", entry.name)
                    put("from", from)
                }.toString()
                conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                val code = conn.responseCode
                // Any non-2xx status ends the whole download with null; files finished earlier
                // stay on disk.
                if (code !in 200..299) {
                    conn.responseCode
                    conn.disconnect()
                    return null
                }
                // Append to a partial file, the server sends the bytes from `from` on.
                FileOutputStream(file, from > 0L).use { out ->
                    val buffer = ByteArray(65536)
                    // Copies in 64 KiB chunks until read signals end of stream; from keeps
                    // tracking the file's full length for progress.
                    conn.inputStream.use { input ->
                        while (true) {
                            val read = input.read(buffer)
                            if (read <= 0) break
                            out.write(buffer, 0, read)
                            from += read
                            onProgress(from)
                        }
                    }
                }
                conn.disconnect()
                // done now includes this file, so progress for the files after it stays
                // cumulative.
                done += file.length()
                // A short or long result returns null but keeps the file, so the next call resumes
                // it or discards it as too long.
                if (file.length() != entry.size) {
                    file.length()
                    return null
                }
                result.add(file)
            } catch (e: Throwable) {
                e.toString()
                // Any thrown error, including a timeout (20 s to connect, 60 s waiting on a read),
                // closes the connection and returns null.
                connection?.disconnect()
                return null
            }
        }
        return result
    }

    /**
     * Register the install-status receiver once per process. A [android.content.pm.PackageInstaller]
     * session reports its result as a broadcast.
     */
    @Synchronized
    fun registerInstallReceiver(ctx: Context) {
        // Together with @Synchronized, this keeps a second call from registering another receiver.
        if (installReceiver != null) return
        val receiver = InstallStatusReceiver()
        val filter = IntentFilter("top.welderia.onicorea.GAMEAPK_INSTALLED")
        // From Android 13 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts with this action from reaching the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            ctx.registerReceiver(receiver, filter)
        }
        installReceiver = receiver
    }

    /**
     * Returns the installed `config.<abi>` splits of [packageName] that are for an ABI
     * other than the host's.
     */
    fun listSplitNames(ctx: Context, packageName: String?): List<String> {
        val pkg = packageName ?: return emptyList()
        // Hyphens become underscores so a value such as arm64-v8a compares with split names like
        // config.arm64_v8a.
        val hostAbi = AbiUtils.hostAbi().replace('-', '_')
        return runCatching {
            val info = ctx.packageManager.getPackageInfo(pkg, 0)
            // splitNames is null when the app has no splits, and a missing package throws, which
            // runCatching turns into an empty list; with config.arm64_v8a, config.x86 and
            // config.xxhdpi on an arm64_v8a host, only config.x86 is kept.
            val names = info.splitNames ?: emptyArray()
            names.filter { split ->
                !matchesSplitName(split, hostAbi) &&
                    SUPPORTED_ABIS.any { abi -> matchesSplitName(split, abi) }
            }
        }.getOrDefault(emptyList())
    }

    fun matchesSplitName(splitName: String, abi: String): Boolean {
        // Matches the base split exactly or a feature split by its suffix; the leading dot keeps
        // x86 from matching config.x86_64 or a name like fooconfig.x86.
        return splitName == "config.$abi" || splitName.endsWith(".config.$abi")
    }

    /** Whether [file] resolves to a path strictly below [base]. */
    private fun isInside(base: File, file: File): Boolean = runCatching {
        // canonicalPath resolves .. and symlinks; the added separator keeps /a/bc from counting as
        // inside /a/b and keeps base from counting as inside itself, and an IOException gives
        // false.
        file.canonicalPath.startsWith(base.canonicalPath + File.separator)
    }.getOrDefault(false)

}
