/*
 * Exercises the app's start-up task and the helpers that read or change the virtual space and the
 * host. These cover package listing and sizing, the stored Google owner profile and cookies, GPU
 * and split detection, a shared-preference delegate, and the install and shortcut receivers. Host
 * packages are registered in Robolectric's package manager through hostPackage. Where a test needs
 * a package in the virtual space, it is then copied into user 0 through OniCore. Each test sets up
 * and checks only its own data.
 */
package top.welderia.onicore

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.webkit.CookieManager
import com.onimod.vm.R
import java.io.File
import kotlin.jvm.internal.Ref
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import tasks.VerifyTokenRunnable
import top.welderia.onicore.core.env.BEnvironment
import top.welderia.onicorea.biz.cache.AppSharedPreferenceDelegate
import top.welderia.onicorea.util.GameApkManager
import top.welderia.onicorea.util.GoogleAccounts
import top.welderia.onicorea.util.GpuDetector
import top.welderia.onicorea.util.InstallStatusReceiver
import top.welderia.onicorea.util.PackageUtils
import top.welderia.onicorea.util.ShortcutReceiver

/** The app's start on the engine and the utilities that work on the virtual space and the host. */
@RunWith(RobolectricTestRunner::class)
class EngineUtilTest {
    /**
     * The Robolectric application, used for preferences, the package manager and started
     * activities.
     */
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * Registers a host app, with optional split names, in Robolectric's package manager. Virtual
     * installs copy from these entries.
     */
    private fun hostPackage(name: String, splits: Array<String>? = null) = shadowOf(ctx.packageManager).installPackage(
        PackageInfo().apply { packageName = name; splitNames = splits; applicationInfo = ApplicationInfo().apply { packageName = name } })

    @Test
    fun theAppStartsTheEngineWhichTakesInGoogleServices() {
        hostPackage("com.google.android.gms")
        // Runs the start-up task directly. With the Google services package on the host, the run
        // ends with that package installed in virtual user 0.
        VerifyTokenRunnable(ctx.getSharedPreferences("onimod", Context.MODE_PRIVATE), 6, ctx).run()
        assertTrue(OniCore.get().isInstalled("com.google.android.gms", 0))
    }

    @Test
    fun virtualAppsAreListedSizedAndFoundMissing() {
        hostPackage("com.host.game")
        // The host game is copied into virtual user 0 and is then the only installed virtual
        // package.
        assertTrue(OniCore.get().installPackageAsUser("com.host.game", 0))
        assertEquals(setOf("com.host.game"), PackageUtils.getInstalledPackageNames(0))
        // A five-byte file in the app's virtual data files directory.
        File(BEnvironment.getDataFilesDir("com.host.game", 0).apply { mkdirs() }, "save").writeText("12345")
        // The data size counts exactly those 5 bytes.
        assertEquals(5L, PackageUtils.getAppDataSize(0, "com.host.game"))
        // The names of the data directories for user 0, which include the freshly written game.
        val names = PackageUtils.getDataDirNames(0)
        assertTrue("com.host.game" in names)
        // A package with no install anywhere is reported missing.
        assertTrue(PackageUtils.isPackageMissing(ctx, "com.gone.app", names))
        // Both the installed game and the string "no package" give false.
        assertFalse(PackageUtils.isPackageMissing(ctx, "com.host.game", names) || PackageUtils.isPackageMissing(ctx, "no package", names))
        // One installed name out of the two is enough for true.
        assertTrue(PackageUtils.isAnyPackageInstalled(ctx, setOf("com.host.game", "com.google.x")))
        OniCore.get().uninstallPackageAsUser("com.host.game", 0)
        // After the uninstall the virtual user holds no packages.
        assertEquals(emptySet<String>(), PackageUtils.getInstalledPackageNames(0))
    }

    @Test
    fun theGoogleOwnerIsSavedInTheVirtualGoogleServicesAndCookiesCleared() {
        // No owner is stored before the first save.
        assertFalse(GoogleAccounts.hasOwnerAccount("a@b.c"))
        GoogleAccounts.saveOwnerProfile(ctx, "a@b.c", GoogleAccounts.Profile("1", "A B", null, "A", "B"))
        // The save makes that address the owner and no other.
        assertTrue(GoogleAccounts.hasOwnerAccount("a@b.c") && !GoogleAccounts.hasOwnerAccount("x@y.z"))
        ctx.getSharedPreferences("oni_compat", 0).edit().putString("flags", """{"gms_owner_profile":false}""").commit()
        GoogleAccounts.saveOwnerProfile(ctx, "x@y.z", GoogleAccounts.Profile("2", "X", null, null, null))
        assertFalse(GoogleAccounts.hasOwnerAccount("x@y.z"))
        val cookies = CookieManager.getInstance()
        cookies.setCookie("https://accounts.google.com", "SID=1")
        // Clears the Google sign-in cookies set in the WebView cookie store.
        GoogleAccounts.clearGoogleCookies()
        // Robolectric's cookie store reads no Max-Age: the emptied value is what is left of the cookie.
        assertFalse(cookies.getCookie("https://accounts.google.com").orEmpty().contains("SID=1"))
    }

    @Test
    fun gpuSplitsAndPreferences() {
        // Hardware name kona is reported as an adreno GPU.
        ShadowBuild.setHardware("kona")
        assertEquals("adreno", GpuDetector.detectGpuVendor())
        ShadowBuild.setHardware("ranchu")
        // A hardware name with no match gives unknown.
        assertEquals("unknown", GpuDetector.detectGpuVendor())

        // The device is made to support arm64-v8a alone.
        ShadowBuild.setSupportedAbis(arrayOf("arm64-v8a"))
        hostPackage("com.split.game", arrayOf("config.arm64_v8a", "config.x86", "config.xxhdpi", "feature.config.x86_64"))
        // Only the splits for the x86 and x86_64 ABIs come back; the arm64 split and the density
        // split are left out.
        assertEquals(listOf("config.x86", "feature.config.x86_64"), GameApkManager.listSplitNames(ctx, "com.split.game"))
        // The ABI must match exactly (x86_64 is not x86), and a prefix glued onto config. is
        // refused.
        assertFalse(GameApkManager.matchesSplitName("config.x86_64", "x86") || GameApkManager.matchesSplitName("fooconfig.x86", "x86"))

        // A local class whose Boolean property is read through the delegate, with true as its
        // default.
        class Flags(c: Context) { val tutorial by AppSharedPreferenceDelegate(c, true) }
        // With nothing stored, the default true is returned.
        assertTrue(Flags(ctx).tutorial)
        // The delegate reads a preferences file named AppSharedPreferenceDelegate, under the
        // property's name as key.
        ctx.getSharedPreferences("AppSharedPreferenceDelegate", 0).edit().putBoolean("tutorial", false).commit()
        // A new instance sees the stored false.
        assertFalse(Flags(ctx).tutorial)
    }

    @Test
    fun receiversFinishInstallsAndShortcuts() {
        // A directory stands in the pending-APK slot; on success the receiver must delete it.
        val apk = File(ctx.cacheDir, "pending").apply { mkdirs() }
        var done = false
        GameApkManager.pendingApk = apk
        GameApkManager.completionCallback = { done = true }
        // A success status runs the callback, deletes the pending file and clears pendingApk.
        InstallStatusReceiver().onReceive(ctx, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS))
        ShadowLooper.idleMainLooper()
        assertTrue(done && !apk.exists() && GameApkManager.pendingApk == null)
        // Pending user action starts the confirm intent carried in EXTRA_INTENT.
        InstallStatusReceiver().onReceive(ctx, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
            .putExtra(Intent.EXTRA_INTENT, Intent("confirm")))
        assertEquals("confirm", shadowOf(ctx).nextStartedActivity.action)

        // A shared flag handed to the receiver; it starts false.
        val handled = Ref.BooleanRef()
        val shortcut = ShortcutReceiver(handled, ctx)
        // Registered so the test can see the receiver unregister itself.
        ctx.registerReceiver(shortcut, IntentFilter("shortcut"), Context.RECEIVER_NOT_EXPORTED)
        // Two broadcasts are sent to the same receiver.
        shortcut.onReceive(ctx, Intent("shortcut"))
        shortcut.onReceive(ctx, Intent("shortcut"))
        ShadowLooper.idleMainLooper()
        assertEquals(ctx.getString(R.string.shortcut_created), ShadowToast.getTextOfLatestToast())
        // Two broadcasts give a single toast, so the receiver acts only once.
        assertEquals(1, ShadowToast.shownToastCount())
        // After handling, the receiver is no longer registered with the context.
        assertTrue(shadowOf(ctx).registeredReceivers.none { it.broadcastReceiver === shortcut })
    }
}
