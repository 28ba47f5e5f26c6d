/*
 * Tests the settings page, pager item 3 of MainActivity, under Robolectric against a StubServer
 * started fresh for each test. Each test calls open, which builds a new activity, so any
 * preference or package state a test needs is set before open. Update checks, downloads and data
 * scans report back from other threads. waitFor and latestDialog therefore poll with the main
 * looper idled between tries. Tests click rows, answer dialogs, and check toasts, started intents,
 * preferences and files.
 */
package top.welderia.onicorea.view.setting

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.text.format.Formatter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.onimod.vm.R
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.StubServer
import top.welderia.onicore.OniCore
import top.welderia.onicore.core.OniDevice
import top.welderia.onicore.core.env.BEnvironment
import top.welderia.onicorea.util.OniUpdate
import top.welderia.onicorea.util.UpdateInfo
import top.welderia.onicorea.util.UpdateTask
import top.welderia.onicorea.view.main.MainActivity

/** The settings screen, opened as the fourth page of MainActivity, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun startServer() {
        server = StubServer.start(0)
        pointAt("http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Builds the flags JSON with JSONObject and commits it synchronously so that the next activity
     * reads the new base.
     */
    private fun pointAt(base: String) = app.getSharedPreferences("oni_compat", 0).edit()
        .putString("flags", JSONObject().put("api_base", base).toString()).commit()

    private fun open(): SettingFragment {
        // The controller is kept so that a test can recreate the activity.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        activity.binding.viewPager.setCurrentItem(3, false)
        ShadowLooper.idleMainLooper()
        // "f3" is the tag FragmentStateAdapter gives the page with item id 3.
        return activity.supportFragmentManager.findFragmentByTag("f3") as SettingFragment
    }

    private fun waitFor(what: () -> Boolean) {
        // Up to 1000 tries about 10 ms apart, idling the main looper before each check, then fails
        // the test.
        repeat(1000) {
            ShadowLooper.idleMainLooper()
            if (what()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun <T> latestDialog(cls: Class<T>): T {
        // Waits until the latest dialog is of the wanted type and showing, since another dialog
        // may still be the latest one.
        waitFor { cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing }
        return cls.cast(ShadowDialog.getLatestDialog())
    }

    /** A virtual app installed from the host, for the lists of the new-device and orphan scans. */
    private fun installGame(pkg: String) {
        // The package is registered with the host package manager first, then installed into
        // OniCore as user 0; assertTrue fails the test if that install returns false.
        val info = PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        }
        shadowOf(app.packageManager).installPackage(info)
        assertTrue(OniCore.get().installPackageAsUser(pkg, 0))
    }

    private fun pickFirstAndConfirm() {
        val list = latestDialog(AlertDialog::class.java)
        // Clicks the first row of the list dialog, confirms it, then confirms the follow-up
        // MaterialDialog.
        list.listView.performItemClick(list.listView.adapter.getView(0, null, list.listView), 0, 0)
        list.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        latestDialog(MaterialDialog::class.java).getActionButton(WhichButton.POSITIVE).performClick()
    }

    @Test
    fun pageShowsTheDeviceAndSavesItsId() {
        // Clearing the saved device data makes the page derive the id from ANDROID_ID set just
        // below.
        app.getSharedPreferences("oni_device", 0).edit().clear().commit()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5eed1d")
        val b = open().binding!!
        assertEquals(Build.MODEL, b.specModel.text.toString())
        assertTrue(b.specAndroid.text.endsWith("(API ${Build.VERSION.SDK_INT})"))
        assertTrue(b.specRam.text.endsWith(" GB"))
        assertEquals("English", b.languageChip.text.toString())
        assertEquals(app.getString(R.string.set_version_sub, "5.3.5"), b.versionSub.text.toString())
        assertEquals("5eed1d", b.specDevId.text.toString())
        // The id shown on the page is also the one OniDevice returns afterwards, so it was saved.
        assertEquals("5eed1d", OniDevice.licenseId())
    }

    @Test
    fun languagePickRestartsInVietnamese() {
        // A saved code the app does not carry: the picker checks the first language.
        app.getSharedPreferences("onimod", 0).edit().putString("app_lang", "xx").commit()
        open().binding!!.rowLanguage.performClick()
        val list = latestDialog(AlertDialog::class.java).listView
        // With "xx" saved, position 0 is checked.
        assertEquals(0, list.checkedItemPosition)
        // Row 1 is Vietnamese: picking it saves "vi" and restarts MainActivity while the old one
        // finishes.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 0)
        assertEquals("vi", app.getSharedPreferences("onimod", 0).getString("app_lang", null))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // A new activity reads the saved language, so its texts come out in Vietnamese.
        val b = open().binding!!
        assertEquals("Tiếng Việt", b.languageChip.text.toString())
        assertEquals("Kiểm tra cập nhật", b.versionAction.text.toString())
    }

    @Test
    fun updateIsDownloadedAndOpened() {
        val b = open().binding!!
        b.rowVersion.performClick()
        // The row stays disabled while the check runs.
        assertFalse(b.rowVersion.isEnabled)
        latestDialog(MaterialDialog::class.java).getActionButton(WhichButton.POSITIVE).performClick()

        // The install intent is started after the download; the label then goes back to up to
        // date.
        waitFor { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        waitFor { b.versionAction.text.toString() == app.getString(R.string.set_uptodate) }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The APK is handed over through the app's content provider.
        assertEquals("com.onimod.vm.updateprovider", install.data!!.authority)
        assertTrue(File(activity.cacheDir, "oni_update.apk").length() > 0)
    }

    @Test
    fun failedUpdateDownloadIsShown() {
        open().binding!!.rowVersion.performClick()
        val dlg = latestDialog(MaterialDialog::class.java)
        // Stopped after the dialog has shown but before it is confirmed, so only the download
        // fails.
        server.stop(0)
        dlg.getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.update_fail) }
    }

    @Test
    fun checkResultIsShownThenReset() {
        // Up to date: the server has nothing newer than the installed version and answers 204.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 536
        val b = open().binding!!
        b.rowVersion.performClick()
        waitFor { b.versionAction.text.toString() == app.getString(R.string.set_uptodate) }
        // After 2.5 s of looper time the label returns to "check for update" and the row is
        // enabled again.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        assertEquals(app.getString(R.string.set_check_update), b.versionAction.text.toString())
        assertTrue(b.rowVersion.isEnabled)

        // No answer and no network: the check failed.
        server.stop(0)
        // Removing the active network, together with the stopped server, makes the check report
        // failure.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        b.rowVersion.performClick()
        waitFor { b.versionAction.text.toString() == app.getString(R.string.set_check_failed) }
        // Rotated before the reset 2.5 s later: the old page's view is gone and its reset is skipped.
        controller.recreate()
        // The test only needs this delayed reset to run without throwing.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
    }

    @Test
    fun serverNoticesShowTheirDialogs() {
        open()
        val results = mutableListOf<OniUpdate.CheckResult>()
        // Collects every result the update task reports.
        val cb: (OniUpdate.CheckResult) -> Unit = { results += it }
        // A maintenance notice: its message appears in the dialog, and confirming reports
        // UP_TO_DATE.
        UpdateTask(0, activity, UpdateInfo(3, "1.2", "", "", false, maint = true, maintMsg = "Back at noon"), cb).run()
        val maint = latestDialog(MaterialDialog::class.java)
        assertTrue(maint.view.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.contains("Back at noon"))
        maint.getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(listOf(OniUpdate.CheckResult.UP_TO_DATE), results)

        // A notice of a move: confirming opens the URL given as its seventh argument.
        UpdateTask(0, activity, UpdateInfo(3, "1.2", "", "", false, "Moved", "https://new.example/app"), cb).run()
        latestDialog(MaterialDialog::class.java).getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals("https://new.example/app", shadowOf(activity).nextStartedActivity.dataString)

        // With its fifth argument true, the task keeps the path of the APK URL but swaps its host
        // for the configured api_base, opens it, and finishes the activity.
        UpdateTask(0, activity, UpdateInfo(3, "1.2", "https://api.appserver.example/update.apk", "", true), cb).run()
        assertEquals("http://127.0.0.1:${server.address.port}/update.apk", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newDeviceResetsThePickedApps() {
        installGame("com.oniplay.katana")
        // The save file lives in the game's virtual data directory for user 0.
        val save = File(BEnvironment.getDataFilesDir("com.oniplay.katana", 0), "save.dat")
        save.parentFile!!.mkdirs()
        save.writeText("level 9")
        open().binding!!.rowNewDevice.performClick()
        pickFirstAndConfirm()

        // The new-device reset wipes the game's data but leaves the game installed.
        waitFor { !save.exists() }
        assertTrue(OniCore.get().isInstalled("com.oniplay.katana", 0))
    }

    @Test
    fun orphanDataIsFoundAndDeleted() {
        installGame("com.oniplay.katana")
        // Data of a package that is not installed, which the orphan scan lists.
        val orphan = BEnvironment.getDataDir("com.gone.game", 0)
        orphan.mkdirs()
        // 2048 bytes so the freed size in the toast is known.
        File(orphan, "save.dat").writeBytes(ByteArray(2048))
        open().binding!!.rowOrphans.performClick()
        val list = latestDialog(AlertDialog::class.java)
        assertEquals(1, list.listView.adapter.count)
        // Each item starts with the package name, then a dash and the size.
        assertTrue(list.listView.adapter.getItem(0).toString().startsWith("com.gone.game — "))
        pickFirstAndConfirm()

        // The toast gives the freed size, formatted from 2048 bytes, and a count of 1.
        val freed = app.getString(R.string.set_orphans_done, Formatter.formatShortFileSize(app, 2048), 1)
        waitFor { ShadowToast.getTextOfLatestToast() == freed }
        assertFalse(orphan.exists())
    }

    @Test
    fun keyLogoutWithNoStoredKeysSaysSo() {
        // The licence server refuses every key, so none is ever stored: the row has nothing to log out.
        open().binding!!.rowLogoutKeys.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.set_logout_keys_none) }
    }
}
