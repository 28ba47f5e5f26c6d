/*
 * Runs one of three background jobs chosen by mode, which each secondary constructor sets. Mode 2
 * loads the game catalog and posts a mode-1 task to the UI thread twice, first without icons and
 * again after icons load in parallel. Mode 1 stores those results in the fragment and reapplies
 * the search filter. Mode 0 fetches a file manifest for one game, picks which APKs to fetch,
 * downloads them with throttled progress updates, and writes them into a PackageInstaller session.
 * Each branch casts primary, secondary and extra to what its constructor passed, so mode and slot
 * types must stay paired.
 */
package top.welderia.onicorea.view.list

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import app.dispatch.DispatchRunnable
import com.afollestad.materialdialogs.MaterialDialog
import org.json.JSONObject
import top.welderia.onicore.core.RunnableTask
import top.welderia.onicore.utils.AbiUtils
import top.welderia.onicorea.util.ApkManifest
import top.welderia.onicorea.util.FileEntry
import top.welderia.onicorea.util.Game
import top.welderia.onicorea.util.GameApkManager
import top.welderia.onicorea.util.OniModUtils
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.Executors

class GameListTask private constructor(val mode: Int, val fragment: LibraryFragment, val primary: Any?, val secondary: Any?, val extra: Any?) : Runnable {
    override fun run() {
        // 根据 mode 区分不同逻辑
        when (mode) {
            // 下载缺失的 APK 并通过 PackageInstaller 安装
            0 -> {
                val context = primary as Context
                val entry = secondary as LibItem
                val dialog = extra as MaterialDialog
                val gameId = entry.pkg
                val request = JSONObject().apply {
                    put("gameId", gameId)
                }
                // Any exception while signing, connecting or parsing turns into null, so every
                // network failure reaches the same manifest-null path.
                val json = runCatching {
                    request.put("sig", OniModUtils.getSignatureHash(context))
                    val conn = (URL(OniModUtils.serverUrl("https://api.vendor.example/gameapk")).openConnection() as HttpURLConnection).apply {
                        requestMethod = "POST"
                        connectTimeout = 15000
                        readTimeout = 20000
                        doOutput = true
                        setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                        setRequestProperty("Connection", "close")
                    }
                    try {
                        conn.outputStream.use { it.write(request.toString().toByteArray()) }
                        // Leaves only the lambda with null; the finally block still disconnects.
                        if (conn.responseCode !in 200..299) return@runCatching null
                        JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
                    } finally { conn.disconnect() }
                }.getOrNull()
                // A manifest exists only if the "files" array is non-empty; a missing size becomes
                // 0, a missing ver becomes 1 and a missing total becomes 0.
                val manifest = json?.optJSONArray("files")?.let { arr ->
                    val files = (0 until arr.length()).map { idx ->
                        val obj = arr.getJSONObject(idx)
                        FileEntry(size = obj.optLong("size"), name = obj.optString("name"))
                    }
                    if (files.isNotEmpty()) ApkManifest(json.optInt("ver", 1), json.optLong("total"), files) else null
                }
                if (manifest == null) {
                    fragment.requireActivity().runOnUiThread(DialogToastRunnable(dialog, fragment, 0))
                    return
                }
                val installedPkg = runCatching { context.packageManager.getPackageInfo(gameId, 0) }.getOrNull()
                // The dash becomes an underscore to match APK file names, so "arm64-v8a" is
                // matched as "split_config.arm64_v8a.apk".
                val abi = AbiUtils.hostAbi().replace('-', '_')
                // Keeps both the plain ABI config split and per-feature ABI splits of the form
                // split_<name>.config.<abi>.apk, compared case-insensitively.
                val splitAbi = manifest.files.filter {
                    val name = it.name.lowercase()
                    name == "split_config.$abi.apk" || (name.startsWith("split_") && name.endsWith(".config.$abi.apk"))
                }
                // If the game is installed and ABI splits exist, only missing splits are fetched
                // as an update; otherwise a full install needs a base.apk entry, and with neither
                // the result is null.
                val filesToDownload: Pair<List<FileEntry>, Boolean>? = if (installedPkg != null && splitAbi.isNotEmpty()) {
                    val installedSplits = installedPkg.splitNames?.toSet() ?: emptySet()
                    val selected = linkedMapOf<String, FileEntry>()
                    for (file in splitAbi) {
                        val lowerName = file.name.lowercase()
                        // For "split_feature.config.arm64_v8a.apk", ".config." is at index 13, so
                        // the substring from 6 to 13 gives "feature"; "split_config.…" has no
                        // ".config." and yields null.
                        val configIdx = lowerName.indexOf(".config.")
                        val splitName = if (file.name.startsWith("split_", true) && configIdx > 6) {
                            file.name.substring(6, configIdx)
                        } else null
                        // A feature split not yet installed is taken only together with its
                        // split_<name>.apk base file; if that base is missing from the manifest,
                        // both are skipped.
                        if (splitName != null && !installedSplits.contains(splitName)) {
                            val baseFile = manifest.files.firstOrNull { it.name.equals("split_$splitName.apk", true) }
                            if (baseFile != null) {
                                // Keying by file name removes duplicates while the linked map
                                // keeps manifest order.
                                selected[file.name] = file
                                selected[baseFile.name] = baseFile
                            }
                        } else {
                            selected[file.name] = file
                        }
                    }
                    if (selected.isNotEmpty()) Pair(selected.values.toList(), true) else null
                } else if (manifest.files.isNotEmpty() && manifest.files.any { it.name.equals("base.apk", true) }) {
                    Pair(manifest.files, false)
                } else null
                if (filesToDownload == null) {
                    fragment.requireActivity().runOnUiThread(DialogToastRunnable(dialog, fragment, 1))
                    return
                }
                val (files, isUpdate) = filesToDownload
                val targetPkg = if (isUpdate) gameId else null
                // The total is rounded down to whole MiB for the progress text.
                val totalMb = files.sumOf { it.size } / (1024 * 1024)
                var lastMb = -1L
                val apks = GameApkManager.download(context, gameId, manifest, files) { downloaded, _ ->
                    if (downloaded / (1024 * 1024) != lastMb) {
                        lastMb = downloaded / (1024 * 1024)
                        fragment.requireActivity().runOnUiThread(DownloadProgressTask(dialog, fragment, files.size.toLong(), downloaded, totalMb))
                    }
                }
                if (apks == null) {
                    fragment.requireActivity().runOnUiThread(DialogToastRunnable(dialog, fragment, 2))
                    return
                }
                fragment.requireActivity().runOnUiThread(DispatchRunnable(19, dialog))
                // The value -1 marks that no session was created yet, so onFailure only abandons a
                // real session.
                var sessionId = -1
                val success = runCatching {
                    val installer = context.packageManager.packageInstaller
                    // Updates use MODE_INHERIT_EXISTING so splits already installed and not
                    // written here are kept; the package name tells the installer which app to
                    // inherit from.
                    val params = PackageInstaller.SessionParams(
                        if (targetPkg == null) PackageInstaller.SessionParams.MODE_FULL_INSTALL
                        else PackageInstaller.SessionParams.MODE_INHERIT_EXISTING
                    )
                    if (targetPkg != null) params.setAppPackageName(targetPkg)
                    sessionId = installer.createSession(params)
                    installer.openSession(sessionId).use { session ->
                        for (split in GameApkManager.listSplitNames(context, targetPkg)) session.removeSplit(split)
                        for (apk in apks) {
                            // Each APK is written at its full length under its own file name and
                            // synced before the stream closes.
                            session.openWrite(apk.name, 0, apk.length()).use { out ->
                                apk.inputStream().use { it.copyTo(out) }
                                session.fsync(out)
                            }
                        }
                        // The receiver and pendingApk, the grandparent directory of the first APK,
                        // are set before commit so they are in place when the result broadcast
                        // arrives.
                        GameApkManager.registerInstallReceiver(context)
                        GameApkManager.pendingApk = apks.firstOrNull()?.parentFile?.parentFile
                        // Using sessionId as the request code keeps each session's PendingIntent
                        // separate; FLAG_MUTABLE lets the installer add status extras, and
                        // setPackage limits delivery to this app.
                        val pi = PendingIntent.getBroadcast(
                            context, sessionId,
                            Intent("top.welderia.onicorea.GAMEAPK_INSTALLED").setPackage(context.packageName),
                            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        session.commit(pi.intentSender)
                    }
                    // True only means commit returned without throwing; the install outcome
                    // arrives later through the broadcast.
                    true
                }.onFailure { if (sessionId != -1) context.packageManager.packageInstaller.abandonSession(sessionId) }.getOrDefault(false)
                fragment.requireActivity().runOnUiThread(RunnableTask(dialog, success, fragment))
            }
            // 在界面线程更新列表数据
            1 -> {
                val packageSet = primary as HashSet<String>
                val applications = secondary as List<Game>
                val processedRes = extra as Pair<*, *>
                // A null binding means the view is gone, so the results are dropped.
                if (fragment.binding == null) return
                fragment.catalogPackages = packageSet
                // With duplicate pkg values, the last game in the list wins.
                fragment.appInfoMap = applications.associateBy { it.pkg }
                fragment.uninstalledItems = processedRes.first as List<LibItem>
                fragment.installedItems = processedRes.second as List<LibItem>
                // Reapplies the current search text, or an empty filter when there is no input.
                fragment.filterApps(fragment.binding?.searchInput?.text?.toString() ?: "")
            }
            // 加载游戏目录，并行加载图标后再次刷新
            else -> {
                val context = primary as Context
                val packageSet = secondary as HashSet<String>
                val packageManager = extra as PackageManager
                // A catalog failure becomes an empty list, which is still posted so the list
                // clears.
                val applications = try {
                    OniModUtils.loadCatalog(context)
                } catch (e: Exception) {
                    emptyList()
                }
                val allPackages = HashSet<String>(applications.map { it.pkg })
                val notInstalled = applications.filter { it.pkg !in packageSet }
                // The first pass uses an empty icon map so the list appears before any icon loads.
                var processedRes = LibraryFragment.splitAppItems(notInstalled, packageManager, fragment, HashMap())
                // If the fragment is detached, activity is null and the update is silently
                // skipped.
                fragment.activity?.runOnUiThread(GameListTask(fragment, allPackages, applications, processedRes))
                val executor = Executors.newFixedThreadPool(6)
                // Synchronized because up to six loader threads write icons at once.
                val iconCache = Collections.synchronizedMap(HashMap<String, Drawable?>())
                try {
                    // invokeAll blocks until every loader finishes; failures are ignored and
                    // whatever icons were cached are used.
                    executor.invokeAll(notInstalled.map { GameIconLoader(iconCache, it, context, fragment) })
                } catch (ignored: Exception) {
                } finally {
                    executor.shutdownNow()
                }
                // The second pass rebuilds the items with the icons collected so far.
                processedRes = LibraryFragment.splitAppItems(notInstalled, packageManager, fragment, iconCache)
                fragment.activity?.runOnUiThread(GameListTask(fragment, allPackages, applications, processedRes))
            }
        }
    }

    /**
     * Mode 1: UI-thread update with the catalog package set, the games and the item pair from
     * splitAppItems.
     */
    constructor(fragment: LibraryFragment, packages: HashSet<String>, installed: List<Any>, splitPair: Pair<*, *>)
            : this(1, fragment, packages, installed, splitPair)

    /**
     * Mode 2: background catalog load, comparing against the given set of package names.
     */
    constructor(context: Context, packages: HashSet<String>, packageManager: PackageManager, fragment: LibraryFragment)
            : this(2, fragment, context, packages, packageManager)

    /**
     * Mode 0: download and install for one library entry, reporting through the dialog.
     */
    constructor(context: Context, entry: LibItem, fragment: LibraryFragment, dialog: MaterialDialog)
            : this(0, fragment, context, entry, dialog)
}
