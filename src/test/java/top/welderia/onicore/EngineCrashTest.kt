/*
 * Runs CrashReportTask against a MainActivity. The first test registers the game's process (kind
 * 0) and seeds its diagnostic files, the "oni_diag" launch mark and three exit records. It then
 * runs the report (kind 1) and checks the copies in Downloads/Onimod, the cleanup, the closed
 * overlay and the summary dialog's text. The second test runs kind 2 and checks that the settings
 * logout row is enabled again and that the done toast shows the count.
 */
package top.welderia.onicore

import android.app.ActivityManager
import android.os.ConditionVariable
import android.os.Environment
import android.os.Process
import android.widget.TextView
import com.onimod.vm.R
import java.io.File
import kotlin.jvm.internal.Ref
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import top.welderia.onicore.app.BActivityThread
import top.welderia.onicore.app.CrashReportTask
import top.welderia.onicore.core.env.BEnvironment
import top.welderia.onicorea.view.apps.AppsFragment
import top.welderia.onicorea.view.base.LaunchOverlay
import top.welderia.onicorea.view.main.MainActivity
import top.welderia.onicorea.view.setting.SettingFragment

/** CrashReportTask: the report after a launch (kinds 0 and 1) and the end of the key logout (kind 2). */
@RunWith(RobolectricTestRunner::class)
class EngineCrashTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets a freshly set-up
     * activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun crashesAfterALaunchAreReportedAndSummed() {
        val app = activity.applicationContext
        val fragment = activity.supportFragmentManager.findFragmentByTag("f0") as AppsFragment
        // Kind 0: the game's process is bound in the engine, which records it.
        CrashReportTask(BActivityThread(), "com.game", "com.game:remote", ConditionVariable(), 0).run()
        val diag = File(BEnvironment.getDataFilesDir("com.game", 0), "__oni").apply { mkdirs() }
        // " crumb \n" is copied as "crumb\n", trimmed with one newline added.
        File(diag, "hook_crumb").writeText(" crumb \n")
        // session.json points the report at hang_1.txt.
        File(diag, "session.json").writeText("""{"hang":"hang_1.txt"}""")
        File(diag, "hang_1.txt").writeText("hang trace")
        val at = System.currentTimeMillis()
        // The stored time marks the launch that the exit records are compared with.
        app.getSharedPreferences("oni_diag", 0).edit().putString("pkg", "com.game").putInt("uid", 0).putLong("at", at).commit()
        val am = shadowOf(app.getSystemService(ActivityManager::class.java))
        // Reason 5 with status 11 is summarised as a native crash with SIGSEGV. The ":oni"
        // process's reason 4 with the description "boom" is summarised as a Java exception of the
        // virtual space.
        am.addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder().setProcessName("com.game:remote")
            .setPid(Process.myPid()).setReason(5).setStatus(11).setTimestamp(at + 1).build())
        am.addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder().setProcessName(app.packageName + ":oni")
            .setPid(1).setReason(4).setDescription("boom").setTimestamp(at).build())
        // This record is 5 s older than the launch mark. The count of two CRASH entries shows it
        // is left out of the summary.
        am.addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder().setProcessName("com.game")
            .setPid(2).setReason(4).setTimestamp(at - 5000).build())
        // The dialog is kept in a variable before the report runs, so the test can check that the
        // report closed it.
        val overlay = LaunchOverlay(activity, null, "Game").apply { show() }
        val overlayDialog = overlay.dialog!!

        CrashReportTask(app, fragment, overlay, activity, 1).run()
        ShadowLooper.idleMainLooper()

        val downloads = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Onimod")
        assertEquals("crumb\n", File(downloads, "hook_crumb.txt").readText())
        assertEquals("hang trace", File(downloads, "hang_1.txt").readText())
        // The original diagnostic files are gone after copying.
        assertFalse(File(diag, "hook_crumb").exists() || File(diag, "hang_1.txt").exists())
        assertTrue(downloads.list()!!.any { it.startsWith("crash_com.game") })
        // The launch mark is cleared once the report is done.
        assertFalse(app.getSharedPreferences("oni_diag", 0).contains("at"))
        assertFalse(overlayDialog.isShowing)
        val summary = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(summary, summary.startsWith("com.game crashed in :remote\nnative crash\nSIGSEGV (segmentation fault)\n\n" +
                "The virtual space crashed\nJava exception\n\n"))
        assertTrue(summary, summary.contains("  boom\n"))
        assertEquals(2, Regex("CRASH").findAll(summary).count())
    }

    @Test
    fun theEndOfTheKeyLogoutReenablesItsRow() {
        val settings = SettingFragment()
        activity.supportFragmentManager.beginTransaction().add(settings, "s").commitNow()
        // Disabled first, so that the assertion can only pass if the task re-enables the row.
        settings.binding!!.rowLogoutKeys.isEnabled = false
        // Kind 2 gets a counter holding 2 and a map of two entries, and the toast is expected to
        // show 2.
        CrashReportTask(settings, activity, Ref.IntRef().apply { element = 2 }, mapOf("a" to true, "b" to true), 2).run()
        ShadowLooper.idleMainLooper()
        assertTrue(settings.binding!!.rowLogoutKeys.isEnabled)
        assertEquals(activity.getString(R.string.set_logout_keys_done, 2), ShadowToast.getTextOfLatestToast())
    }
}
