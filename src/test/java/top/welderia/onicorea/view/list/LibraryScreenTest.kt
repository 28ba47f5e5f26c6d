/*
 * Drives the library page of MainActivity under Robolectric against a local StubServer. setUp
 * points the app's api_base at the server and registers two catalog games with the host package
 * manager. It also leaves a stale icon file, opens page 1, and waits until the absent game's icon
 * has loaded, so every test starts from a filled grid. Tests read the adapter's items, bind rows
 * through row, press dialog buttons through click, and poll background work with waitFor, which
 * idles the main looper between checks. The download test calls GameApkManager.download directly
 * on prepared part files.
 */
package top.welderia.onicorea.view.list

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.StubServer
import top.welderia.onicore.OniCore
import top.welderia.onicore.utils.AbiUtils
import top.welderia.onicorea.util.ApkManifest
import top.welderia.onicorea.util.FileEntry
import top.welderia.onicorea.util.GameApkManager
import top.welderia.onicorea.view.main.MainActivity

/**
 * The library screen in MainActivity against the stub server: two catalog games on the device
 * (tides, and katana with its native libs for a foreign ABI), one absent (miner, in maintenance).
 */
@RunWith(RobolectricTestRunner::class)
class LibraryScreenTest {
    private lateinit var server: HttpServer
    private lateinit var app: Application
    private lateinit var activity: MainActivity
    /**
     * Found among the activity's fragments after the pager has moved to the library page; the
     * tests reach its adapter and binding through it.
     */
    private lateinit var fragment: LibraryFragment

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which the next line reads back from
        // server.address.
        server = StubServer.start(0)
        app = RuntimeEnvironment.getApplication()
        // The flags JSON must be committed before the activity is built, or the app would not send
        // its requests to the local server.
        app.getSharedPreferences("oni_compat", 0).edit()
            .putString("flags", """{"api_base":"http://127.0.0.1:${server.address.port}"}""").commit()
        hostApp("com.oniplay.tides", "Tides of War", null)
        // Names the library directory after an ABI other than the host's: on an x86 host it is
        // "arm", on any other host "x86". This way katana's native libraries never match the
        // device, which the tests read as libDirMismatch and the ABI badge.
        val libDir = File(app.filesDir, "lib/" + if (AbiUtils.hostAbi() == "x86") "arm" else "x86")
        libDir.mkdirs()
        // Gives the directory one library file.
        File(libDir, "libgame.so").writeText("so")
        hostApp("com.oniplay.katana", "Katana Rush", libDir.path)
        File(app.cacheDir, "gameicons").mkdirs()
        // An icon file with version 99999, which the server's iconVersion can never produce
        // because it masks the CRC to 16 bits (at most 65535). Only a pruned stale file explains
        // its absence later.
        File(app.cacheDir, "gameicons/com.oniplay.miner_99999.png").writeText("old version")
        // one install receiver a process, registered on the Application of an earlier test
        GameApkManager.installReceiver = null
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 1 is the library; passing false skips the scroll animation so the page changes at
        // once.
        activity.binding.viewPager.setCurrentItem(1, false)
        ShadowLooper.idleMainLooper()
        fragment = activity.supportFragmentManager.fragments.filterIsInstance<LibraryFragment>().first()
        // The absent game's icon arrives last, after the catalog and the installed apps are
        // merged, so waiting for it means the whole list is ready.
        waitFor { fragment.adapter!!.items.any { it.pkg == "com.oniplay.miner" && it.icon != null } }
    }

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun catalogSplitsGamesByDeviceAndLoadsIcons() {
        // Keyed by package, so a duplicated package would collapse into one entry and fail the
        // size check.
        val items = fragment.adapter!!.items.associateBy { it.pkg }
        assertEquals(3, items.size)
        assertTrue(items["com.oniplay.tides"]!!.enabled)
        assertTrue(items["com.oniplay.katana"]!!.libDirMismatch)
        assertFalse(items["com.oniplay.miner"]!!.enabled)
        // only the absent game's icon comes from /gameicon; its old version is pruned
        val icons = File(app.cacheDir, "gameicons").list()!!
        assertEquals(1, icons.size)
        // The one file left is the miner's icon under a new version, and the file seeded in setUp
        // is gone.
        assertTrue(icons[0].startsWith("com.oniplay.miner_") && icons[0] != "com.oniplay.miner_99999.png")
    }

    @Test
    fun gridDimsAbsentGamesAndShowsOneBadge() {
        val miner = row("com.oniplay.miner")
        assertEquals("MAINT", miner.badge.text.toString())
        // Absent games are dimmed to 0.45 alpha, while installed ones keep 1.
        assertEquals(0.45f, miner.icon.alpha)
        // katana is new as well, but the ABI badge ranks first
        assertEquals("ABI", row("com.oniplay.katana").badge.text.toString())
        val tides = row("com.oniplay.tides")
        assertEquals(View.GONE, tides.badge.visibility)
        assertEquals(1f, tides.title.alpha)
    }

    @Test
    fun sortTabsAndSearchOrderTheGrid() {
        val b = fragment.binding!!
        fun names() = fragment.adapter!!.items.map { it.name }
        // The default order puts the two games on the device ahead of the absent one.
        assertEquals(listOf("Katana Rush", "Tides of War", "Deep Miner"), names())
        b.sortHot.performClick()
        assertEquals(listOf("Tides of War", "Katana Rush", "Deep Miner"), names())
        // The chosen tab is saved in the "onimod" preferences under lib_sort_v2.
        assertEquals("hot", app.getSharedPreferences("onimod", 0).getString("lib_sort_v2", null))
        b.sortAz.performClick()
        assertEquals(listOf("Deep Miner", "Katana Rush", "Tides of War"), names())
        // Under A–Z "Zed" would sort last, so finding it first below shows that the "pinned" value
        // in this item outranks the sort.
        val pinned = LibItem("Zed", "com.z", null, false, false, false, false, null, "pinned", 0, 0, 0)
        // Runs the list task synchronously on the test thread with the current catalog and app
        // info, adding the pinned item to the absent games.
        GameListTask(fragment, fragment.catalogPackages!!, fragment.appInfoMap.values.toList(),
            Pair(fragment.uninstalledItems + pinned, fragment.installedItems)).run()
        assertEquals("Zed", names()[0])
        // Search ignores case and also matches package names: "COM.ONIPLAY.T" matches only
        // com.oniplay.tides.
        b.searchInput.setText("COM.ONIPLAY.T")
        assertEquals(listOf("Tides of War"), names())
        b.searchInput.setText("zzz")
        assertEquals(emptyList<String>(), names())
        // With no matches the empty text shows and quotes the query.
        assertEquals(View.VISIBLE, b.emptyText.visibility)
        assertEquals("No result for \"zzz\"", b.emptyText.text.toString())
    }

    @Test
    fun tapOnAbsentGameDownloadsAndInstallsIt() {
        // Fetched before the tap for the reason given in abiFixDownloadsTheGameApkForTheInstaller.
        val installer = app.packageManager.packageInstaller
        row("com.oniplay.miner").root.performClick()
        // The tap opens a checking dialog; the wait ends once an install session exists and that
        // dialog has closed.
        val checking = ShadowDialog.getLatestDialog()
        waitFor { installer.allSessions.isNotEmpty() && !checking.isShowing }
        // the system installer puts the game on the device and answers
        hostApp("com.oniplay.miner", "Deep Miner", null)
        // Sent only to this app's package with STATUS_SUCCESS, as the install receiver expects.
        app.sendBroadcast(Intent("top.welderia.onicorea.GAMEAPK_INSTALLED").setPackage(app.packageName)
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS))
        // single also fails the test if the package shows up twice.
        waitFor { fragment.adapter!!.items.single { it.pkg == "com.oniplay.miner" }.enabled }
        // After a successful install the downloaded files of the game are removed from the cache.
        assertFalse(File(app.cacheDir, "gameapk/com.oniplay.miner").exists())
    }

    @Test
    fun cardButtonsOpenTheGameOrItsStorePage() {
        row("com.oniplay.tides").root.performClick()
        click("Open Tides of War in Google Play")
        assertEquals(Uri.parse("market://details?id=com.oniplay.tides"), shadowOf(activity).nextStartedActivity.data)
        row("com.oniplay.tides").root.performClick()
        click("Open")
        // Opening a game switches the pager back to page 0 and installs the game into OniCore for
        // user 0.
        assertEquals(0, activity.binding.viewPager.currentItem)
        waitFor { OniCore.get().isInstalled("com.oniplay.tides", 0) }
    }

    @Test
    fun failuresToastWhatHappened() {
        // Makes startActivity throw when no activity resolves the intent, so the store button
        // fails and must toast instead.
        shadowOf(app).checkActivities(true)
        row("com.oniplay.tides").root.performClick()
        click("Open Tides of War in Google Play")
        waitFor { ShadowToast.getTextOfLatestToast() == "No store app or browser could open the page of Tides of War" }
        // With the server down, the absent game's download fails and the error toast names the
        // cause.
        server.stop(0)
        row("com.oniplay.miner").root.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "The server could not be reached or has no files of this game for this device" }
    }

    @Test
    fun abiFixDownloadsTheGameApkForTheInstaller() {
        // Robolectric keeps sessions per PackageInstaller and the package manager makes it lazily
        // without a lock: made here first, the task's thread and this one share it.
        val installer = app.packageManager.packageInstaller
        row("com.oniplay.katana").root.performClick()
        click("Open")
        val checking = ShadowDialog.getLatestDialog()
        // Waits until an install session exists and the checking dialog has closed, as in the
        // absent-game test.
        waitFor { installer.allSessions.isNotEmpty() && !checking.isShowing }
        val apk = javaClass.getResourceAsStream("/server/data/games/com.oniplay.katana.apk")!!.readBytes()
        // The APK lands under v3, the version the server reports for katana, and must match the
        // resource byte for byte in length.
        assertEquals(apk.size.toLong(), File(app.cacheDir, "gameapk/com.oniplay.katana/v3/base.apk").length())
    }

    @Test
    fun downloadResumesPartFilesAndRefetchesOverlongOnes() {
        val apk = javaClass.getResourceAsStream("/server/data/games/com.oniplay.tides.apk")!!.readBytes()
        // Version 1 with one file, base.apk, whose declared size equals the real APK.
        val manifest = ApkManifest(1, apk.size.toLong(), listOf(FileEntry("base.apk", apk.size.toLong())))
        // A directory of an older version, expected to be removed by the download.
        val old = File(app.cacheDir, "gameapk/com.oniplay.tides/v0")
        old.mkdirs()
        val file = File(app.cacheDir, "gameapk/com.oniplay.tides/v1/base.apk")
        file.parentFile!!.mkdirs()
        // Two starting states for the part file: its first 100 bytes, which the download resumes
        // from offset 100, and the whole APK plus 10 extra bytes. The second is longer than the
        // declared size and must be fetched again.
        for (start in listOf(apk.copyOf(100), apk + ByteArray(10))) {
            file.writeBytes(start)
            var last = 0L
            // The progress callback may never report more than the total, and its last report must
            // equal the APK size.
            val got = GameApkManager.download(app, "com.oniplay.tides", manifest, manifest.files) { done, total ->
                assertTrue(done <= total)
                last = done
            }
            assertArrayEquals(apk, got!!.single().readBytes())
            assertEquals(apk.size.toLong(), last)
        }
        assertFalse(old.exists())
    }

    /**
     * Registers a package with the host package manager with a fixed label and an optional native
     * library directory. Passing null leaves the directory unset.
     */
    private fun hostApp(pkg: String, label: String, libDir: String?) {
        val info = ApplicationInfo()
        info.packageName = pkg
        info.sourceDir = "/data/app/$pkg/base.apk"
        info.nonLocalizedLabel = label
        info.nativeLibraryDir = libDir
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = pkg; it.applicationInfo = info })
    }

    /** Binds the grid row of [pkg] as the RecyclerView would. */
    private fun row(pkg: String): com.onimod.vm.databinding.ItemLibraryBinding {
        val adapter = fragment.adapter!!
        val holder = adapter.createViewHolder(fragment.binding!!.recycler, 0) as ListItemViewHolder
        // indexOfFirst gives -1 for a package not in the list, so the bind fails rather than
        // showing another row.
        adapter.bindViewHolder(holder, adapter.items.indexOfFirst { it.pkg == pkg })
        return holder.binding
    }

    /** Clicks the view showing [text] in the latest dialog. */
    private fun click(text: String) {
        // Depth-first search of the dialog's view tree for the first TextView whose text equals
        // text exactly.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The !! fails the test when no view shows the text.
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
    }

    private fun waitFor(done: () -> Boolean) {
        // Gives background work up to 60 seconds; after that the assertion fails the test.
        val end = System.currentTimeMillis() + 60000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Idling runs results posted to the main thread, and the short sleep lets worker
            // threads progress.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
