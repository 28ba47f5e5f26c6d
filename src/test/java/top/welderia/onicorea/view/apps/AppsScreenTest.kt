/*
 * Drives MainActivity's first page, the apps grid, through Robolectric. It covers listing virtual
 * apps, installing APKs, tapping and long-pressing games, launching through the key check and the
 * launch overlay, dragging to reorder, the tutorial and the crash summary. Before each test a
 * local HTTP server from StubServer starts on a free port. Its address is written into the
 * oni_compat flags as api_base, so the app's server calls reach it, and the server stops after
 * each test. Work that finishes off the main thread is awaited with waitFor, which alternates
 * draining the main looper with short sleeps.
 */
package top.welderia.onicorea.view.apps

import adapter.AppsAdapter
import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ShortcutManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.format.Formatter
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.onimod.vm.R
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.time.Duration
import kotlinx.coroutines.job
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.StubServer
import top.welderia.onicore.OniCore
import top.welderia.onicore.app.CrashReportTask
import top.welderia.onicore.core.env.BEnvironment
import top.welderia.onicorea.util.LaunchEvent
import top.welderia.onicorea.util.OniLaunch
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.view.base.LaunchOverlay
import top.welderia.onicorea.view.key.KeyActivity
import top.welderia.onicorea.view.main.MainActivity

/** The apps screen (page 0 of MainActivity) over the engine stand-in and the stub server. */
@RunWith(RobolectricTestRunner::class)
class AppsScreenTest {
    /**
     * The Robolectric application, used for preferences, strings and started activities.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer
    /**
     * The controller of the latest MainActivity; each open() replaces it.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun startServer() {
        // Port 0 asks for any free port; the real port is read back from server.address on the
        // next line.
        server = StubServer.start(0)
        app.getSharedPreferences("oni_compat", 0).edit()
            .putString("flags", JSONObject().put("api_base", "http://127.0.0.1:${server.address.port}").toString()).commit()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun open(): AppsFragment {
        // setup takes the activity to resumed. Idling then lets the first page be added, which is
        // looked up under the tag f0.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        return controller.get().supportFragmentManager.findFragmentByTag("f0") as AppsFragment
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), draining the main looper before
     * each check, then fails.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(500) {
            ShadowLooper.idleMainLooper()
            if (what()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun grid(f: AppsFragment) = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * The package names the adapter currently holds, in display order.
     */
    private fun shown(f: AppsFragment) = (grid(f).adapter as AppsAdapter).dataList.map { it.packageName }
    /**
     * Takes the next started activity off the queue, or null when there is none.
     */
    private fun started() = shadowOf(app as Application).nextStartedActivity
    /**
     * Presses the positive button of the latest dialog, which must be a MaterialDialog.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

    /** A host package with a launcher activity, installed into the virtual space of user 0. */
    private fun installGame(pkg: String) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
        // The launcher resolve info lets the app find a main activity for the package.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { name = "$pkg.Main"; packageName = pkg } })
        assertTrue(OniCore.get().installPackageAsUser(pkg, 0))
    }

    @Test
    fun gridShowsTheVirtualAppsButNotGoogleOnesAndTheEmptyViewWithout() {
        val f = open()
        // With nothing installed, the empty view shows.
        waitFor { f.requireView().findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        // The grid is hidden while the empty view shows.
        assertEquals(View.GONE, grid(f).visibility)
        installGame("com.oniplay.one")
        // Installed, yet kept out of the grid.
        installGame("com.google.android.gms")
        // The engine says its service is back: the grid loads again.
        OniCore.get().mServiceAvailableCallbacks.last().run()
        // Only the non-Google game is listed.
        waitFor { shown(f) == listOf("com.oniplay.one") }
        assertEquals(View.VISIBLE, grid(f).visibility)
        assertEquals(View.GONE, f.requireView().findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun installApkAddsTheGameBehindTheLoadingDialogAndAFailureToasts() {
        val f = open()
        val apk = File(app.cacheDir, "katana.apk")
        // The APK bytes come from the test resources.
        apk.writeBytes(javaClass.getResourceAsStream("/server/data/games/com.oniplay.katana.apk")!!.readBytes())
        f.installApk(apk.path)
        // The loading dialog is already showing when installApk returns.
        assertTrue(controller.get().loadingDialog!!.isShowing)
        // Done once the game is listed and the loading dialog has been dismissed and cleared.
        waitFor { shown(f) == listOf("com.oniplay.katana") && controller.get().loadingDialog == null }
        // A name that is not a file makes the install fail. The toast names what was given, and
        // the loading dialog is cleared as well.
        f.installApk("com.oniplay.absent")
        waitFor { ShadowToast.getTextOfLatestToast() == "Install failed: com.oniplay.absent" }
        assertNull(controller.get().loadingDialog)
    }

    @Test
    fun tapWithoutAKeyOpensTheKeyScreen() {
        installGame("com.oniplay.one")
        val f = open()
        waitFor { shown(f).size == 1 }
        // The tap comes with no key stored for the game.
        grid(f).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // The toast names the package that needs a key.
        assertEquals(app.getString(R.string.need_key_toast, "com.oniplay.one"), ShadowToast.getTextOfLatestToast())
        val key = started()
        assertEquals(KeyActivity::class.java.name, key.component!!.className)
        // The key screen gets the package in its pkg extra.
        assertEquals("com.oniplay.one", key.getStringExtra("pkg"))
    }

    @Test
    fun launchBehindTheKeyCheckIsRefusedByTheLicenceServer() {
        installGame("com.oniplay.one")
        val f = open()
        // A launch overlay on the current activity, shown the way a tap shows it.
        val overlay = LaunchOverlay(controller.get(), null, "One")
        overlay.show()
        // What a tap runs once a key is found, with the stored key's place left empty.
        AppsActionTask(app, "com.oniplay.one", "", f, overlay, "One").run()
        ShadowLooper.idleMainLooper()
        // The overlay's dialog is dismissed and cleared.
        assertNull(overlay.dialog)
        // The server's refusal text is what the toast shows.
        assertEquals("no key given", ShadowToast.getTextOfLatestToast())
        // The key screen opens so a new key can be entered.
        assertEquals(KeyActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun launchEventStartsTheGameThroughTheOverlayWhichTimesOut() {
        installGame("com.oniplay.one")
        val f = open()
        val overlay = LaunchOverlay(controller.get(), null, "One")
        overlay.show()
        // 300 ms of main-looper time move the overlay's bar past zero.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(overlay.bar.progress > 0f)
        // LaunchEvent(null), the result launchAfterKey gives when its steps succeed (as the packs
        // test shows), leads to the game starting.
        AppsActionTask(LaunchEvent(null), overlay, f, "com.oniplay.one", "One", app).run()
        // The launch records the package in the oni_diag preferences.
        assertEquals("com.oniplay.one", app.getSharedPreferences("oni_diag", 0).getString("pkg", null))
        // The game's own activity is started.
        waitFor { started()?.component?.packageName == "com.oniplay.one" }
        // 21 seconds of looper time take the overlay past its timeout.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertNull(overlay.dialog)
        // At that point the overlay is closed and its bar is full, within 0.01.
        assertEquals(1f, overlay.bar.progress, 0.01f)
    }

    @Test
    fun behindTheKeyCheckThePacksComeWithProgressThenTheModAndMaintenanceShowsItsDialog() {
        val f = open()
        val pkg = "com.oniplay.katana"
        val packs = File(BEnvironment.getDataFilesDir(pkg, 0), "__oni/packs").apply { mkdirs() }
        // One pack already complete (kept), one cut short (fetched again).
        File(packs, "katana-core.pak").writeBytes(ByteArray(19))
        // The voice pack is only 5 bytes long.
        File(packs, "katana-voice.pak").writeBytes(ByteArray(5))
        val overlay = LaunchOverlay(controller.get(), null, "Katana").apply { show() }
        // The tap's task doubles as the launch listener, so its overlay gets the pack progress.
        val task = AppsActionTask(app, pkg, "", f, overlay, "Katana")
        val bar = mutableListOf<Float?>()
        // The step the key check hands on to, heard by the tap's own overlay listener.
        val result = OniModUtils.launchAfterKey(app, pkg, 0, object : OniLaunch.Listener by task {
            override fun onPackProgress(done: Int, total: Long, size: Long) = task.onPackProgress(done, total, size).also { bar += overlay.targetProgress }
        })
        assertEquals(LaunchEvent(null), result)
        // The recorded targets start below 780 and end exactly on it.
        assertTrue(bar.first()!! < 780f && bar.last() == 780f)
        // The note gives the pack count, 2, and the total size, formatted for the short file size.
        assertEquals(app.getString(R.string.oni_launch_packs_size, 2, Formatter.formatShortFileSize(app, 39)), overlay.noteText.text.toString())
        // The complete pack is untouched: still all zero bytes.
        assertTrue(File(packs, "katana-core.pak").readBytes().all { it == 0.toByte() })
        // The short pack is replaced by the server's copy.
        assertEquals(javaClass.getResource("/server/data/packs/katana-voice.pak")!!.readText(), File(packs, "katana-voice.pak").readText())
        // After the packs, the mod's menu.json is written to the payload folder.
        assertTrue(File(BEnvironment.getDataFilesDir(pkg, 0), "__oni/payload/menu.json").isFile)
        // Two games that fail: miner is under maintenance, and the packs for one cannot be
        // fetched.
        for ((game, text) in listOf("com.oniplay.miner" to "Deep Miner is under maintenance",
            "com.oniplay.one" to app.getString(R.string.oni_packs_fail))) {
            // launchAfterKey's result is handed to the task that handles a launch result.
            AppsActionTask(OniModUtils.launchAfterKey(app, game, 0, task), overlay, f, game, game, app).run()
            // The overlay is dismissed before the message dialog shows.
            assertNull(overlay.dialog)
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            assertEquals(text, dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        }
    }

    @Test
    fun keyScreenRefusesAnEmptyKeyAndShowsTheServersRefusal() {
        val intent = Intent(app, KeyActivity::class.java).putExtra("pkg", "com.oniplay.one").putExtra("name", "One")
        val key = Robolectric.buildActivity(KeyActivity::class.java, intent).setup().get()
        // The activate button is the third child of the key input's parent layout.
        val activate = (key.keyInput.parent as android.view.ViewGroup).getChildAt(2) as Button
        activate.performClick()
        // An empty key is refused locally with this status.
        assertEquals("Enter a key", key.status.text.toString())
        key.keyInput.setText("AAAA-BBBB-CCCC")
        activate.performClick()
        // The server's refusal text ends up in the status line.
        waitFor { key.status.text.toString() == "key not valid for com.oniplay.one" }
        // A refused key is not saved under key_<pkg> in the onimod preferences.
        assertFalse(app.getSharedPreferences("onimod", 0).contains("key_com.oniplay.one"))
    }

    @Test
    fun longPressMenuActionsRunBehindTheirConfirmations() {
        val pkg = "com.oniplay.one"
        installGame(pkg)
        val f = open()
        waitFor { shown(f).size == 1 }
        // A 100-byte file in the game's cache directory.
        val cache = File(BEnvironment.getDataDir(pkg, 0), "cache/blob").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(100)) }
        // The mod's menu file, which clearing the data removes.
        val mod = File(BEnvironment.getDataFilesDir(pkg, 0), "__oni/payload/menu.json").apply { parentFile!!.mkdirs(); writeText("{}") }
        val popup = longPressFirst(f)
        // Chooses a menu item, then presses the positive button of the confirmation it opens.
        fun pick(id: Int) { popup.menu.performIdentifierAction(id, 0); confirm() }

        // The key item opens KeyActivity with no confirmation.
        popup.menu.performIdentifierAction(R.id.app_key, 0)
        assertEquals(KeyActivity::class.java.name, started().component!!.className)

        pick(R.id.app_cache)
        // Clearing the cache toasts the freed size, 100 bytes here, formatted.
        waitFor { ShadowToast.getTextOfLatestToast() == Formatter.formatShortFileSize(app, 100) }
        assertFalse(cache.exists())
        pick(R.id.app_stop)
        // Stopping the game toasts is_stop with the package name.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.is_stop, pkg) }
        pick(R.id.app_clear)
        // The payload is gone as soon as the confirmation returns.
        assertFalse(mod.exists())
        // As the loading dialog does for a user: the clear ends before the uninstall starts.
        waitFor { controller.get().loadingDialog == null }
        pick(R.id.uninstall_app)
        // The uninstall empties the grid.
        waitFor { shown(f).isEmpty() }
        // The uninstall also removes the game from the virtual space.
        assertFalse(OniCore.get().isInstalled(pkg, 0))
    }

    private fun longPressFirst(f: AppsFragment): PopupMenu {
        // The long-press handler keeps its menu in the private popupMenu field, which is read by
        // reflection.
        grid(f).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        return AppsFragment::class.java.getDeclaredField("popupMenu").apply { isAccessible = true }.get(f) as PopupMenu
    }

    @Test
    fun homeScreenShortcutOpensTheAppAndTapsItsGame() {
        val pkg = "com.oniplay.one"
        installGame(pkg)
        // An icon without an intrinsic size.
        shadowOf(app.packageManager).setApplicationIcon(pkg, ColorDrawable(Color.RED))
        val f = open()
        waitFor { shown(f).size == 1 }
        // The shortcut item asks for a pinned home-screen shortcut.
        longPressFirst(f).menu.performIdentifierAction(R.id.app_shortcut, 0)
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.shortcut_created) }
        // Exactly one shortcut is pinned.
        val shortcut = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        // Its label is the package name.
        assertEquals(pkg, shortcut.shortLabel)
        // Its tap opens MainActivity, whose apps screen taps the game: without a key, the key screen opens.
        Robolectric.buildActivity(MainActivity::class.java, shortcut.intent).setup()
        // peek leaves the activity in the queue for the next line to take.
        waitFor { shadowOf(app as Application).peekNextStartedActivity() != null }
        val key = started()
        assertEquals(KeyActivity::class.java.name, key.component!!.className)
        assertEquals(pkg, key.getStringExtra("pkg"))
    }

    @Test
    fun dragSavesTheNewOrderWhichComesBackOnReload() {
        installGame("com.oniplay.one")
        installGame("com.oniplay.two")
        val f = open()
        // The page's view built again on its kept grid leaves one drag helper there.
        f.parentFragmentManager.beginTransaction().detach(f).commitNow()
        f.parentFragmentManager.beginTransaction().attach(f).commitNow()
        // Exactly one helper is left on the grid.
        assertEquals(1, grid(f).itemDecorationCount)
        // Opening starts two loads (initData's and onResume's): both end before the drag.
        waitFor { f.viewModel.viewModelScope.coroutineContext.job.children.none() }
        ShadowLooper.idleMainLooper()
        val before = shown(f)
        assertEquals(2, before.size)
        val rv = grid(f)
        // The ItemTouchHelper is itself the grid's only item decoration.
        val helper = rv.getItemDecorationAt(0) as ItemTouchHelper
        // Its callback is held in the private mCallback field.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Moving the first item onto the second swaps the two.
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(0)!!, rv.findViewHolderForAdapterPosition(1)!!)
        ShadowLooper.idleMainLooper()
        // The grid now shows the swapped order.
        assertEquals(before.reversed(), shown(f))
        val again = open()
        // A freshly opened activity loads the saved, swapped order.
        waitFor { shown(again) == before.reversed() }
    }

    @Test
    fun tutorialShowsTheEngineVersionAndTheTipsBannerCloses() {
        val root = open().requireView()
        // The tutorial button opens an AlertDialog whose message ends with the engine's version.
        root.findViewById<View>(R.id.tutorial).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.endsWith("play. Engine " + OniCore.get().mavenVersion))
        // The close button hides the tips banner.
        root.findViewById<View>(R.id.tipsClose).performClick()
        assertEquals(View.GONE, root.findViewById<View>(R.id.tipsLayout).visibility)
    }

    @Test
    fun afterALaunchTheCrashSummaryShowsOnlyWhenTheGameExited() {
        installGame("com.oniplay.one")
        // beforeLaunch records the launch, including the time that the exit record below reuses
        // from oni_diag's at key.
        helper.LaunchHelper.beforeLaunch(app, "com.oniplay.one", 0)
        // The launch left no exit record: the check that opening starts, run here to its end, shows no summary.
        CrashReportTask(app, open(), null, app, 1).run()
        ShadowLooper.idleMainLooper()
        // No crash summary dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
        // Adds a crash exit record for the game, stamped with the recorded launch time.
        shadowOf(app.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder()
            .setProcessName("com.oniplay.one").setPid(4242).setReason(ApplicationExitInfo.REASON_CRASH)
            .setTimestamp(app.getSharedPreferences("oni_diag", 0).getLong("at", 0)).build())
        // Opening again runs the check, which now finds the crash.
        open()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        // The summary begins with the crash_who_unknown text.
        assertTrue(text.startsWith(app.getString(R.string.crash_who_unknown)))
    }
}
