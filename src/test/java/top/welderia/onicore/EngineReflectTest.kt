/*
 * Checks the engine's reflection mirrors and two of its system-service hooks against the platform
 * classes Robolectric provides. The mirror tests compare a mirror's results with direct platform
 * calls. They also show how a member missing at this API level is reported: null from the plain
 * accessors and the _check_ lookups, an exception from the throwing accessor. The hook tests
 * install or find a proxy in ServiceManager's cache and call through the platform's AIDL
 * interface, so each call passes the hook before it reaches the service behind it.
 */
package top.welderia.onicore

import android.app.ILocaleManager
import android.app.LocaleConfig
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.GpsStatus
import android.os.Binder
import android.os.LocaleList
import android.os.ParcelFileDescriptor
import android.os.ServiceManager
import android.view.IGraphicsStats
import android.view.IGraphicsStatsCallback
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import top.welderia.onicore.fake.service.IGraphicsStatsProxy
import top.welderia.onicore.fake.service.ILocaleManagerProxy
import top.welderia.onicore.mirror.android.location.BRGpsStatus
import top.welderia.onicore.mirror.android.location.BRLocationManagerGpsStatusListenerTransport
import top.welderia.onicore.mirror.android.nfc.BRINfcAdapterStub
import top.welderia.onicore.mirror.android.os.BRServiceManager

/** Mirrors reach the platform's hidden members; injected service hooks take over their service. */
@RunWith(RobolectricTestRunner::class)
class EngineReflectTest {
    /**
     * The Robolectric application, whose package name is the host package the graphics hook should
     * report.
     */
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun mirrorsReachTheRealMembers() {
        // The mirror's getService must return the very same binder object as the hidden platform
        // call.
        assertSame(ServiceManager.getService("locale"), BRServiceManager.get().getService("locale"))
        assertEquals(ServiceManager::class.java, BRServiceManager.getRealClass())
        // INfcAdapter$Stub.asInterface wraps a remote binder in the INfcAdapter proxy.
        assertTrue(Class.forName("android.nfc.INfcAdapter").isInstance(BRINfcAdapterStub.get().asInterface(Binder())))
        // _check_asInterface returns the reflected Method, so its name shows the lookup found the
        // member.
        assertEquals("asInterface", BRINfcAdapterStub.get()._check_asInterface(null).name)
    }

    @Test
    fun aMissingMemberGivesNullOrThrows() {
        // API 35 has neither GpsStatus.setStatus(int, int[], …) nor ILocationListener.onLocationChanged(Location).
        val status = GpsStatus::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        // The _check_ lookup gives null when no method with these parameters exists.
        assertNull(BRGpsStatus.get(status)._check_setStatus(0, null, null, null, null, 0, 0, 0))
        // The plain call returns null rather than throwing.
        assertNull(BRGpsStatus.get(status).setStatus(0, null, null, null, null, 0, 0, 0))
        // getWithException turns the same missing method into a thrown error.
        assertThrows(Throwable::class.java) { BRGpsStatus.getWithException(status).setStatus(0, null, null, null, null, 0, 0, 0) }
        // getRealClass is null when the mirrored class cannot be loaded.
        assertNull(BRLocationManagerGpsStatusListenerTransport.getRealClass())
    }

    @Test
    fun graphicsStatsGetsTheHostPackageForAVirtualPackageOnly() {
        // Records, in order, each package name that reaches the service behind the hook.
        val asked = mutableListOf<String>()
        // Registers a test binder under graphicsstats with the shadow service manager, so the hook
        // has a service to wrap.
        ShadowServiceManager.addBinderService("graphicsstats", IGraphicsStats::class.java, object : IGraphicsStats.Stub() {
            override fun requestBufferForProcess(pkg: String, cb: IGraphicsStatsCallback?): ParcelFileDescriptor? {
                asked += pkg
                return null
            }
        })
        // The game must be on the host before installPackageAsUser can put it into the virtual
        // space.
        shadowOf(ctx.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.game"
            applicationInfo = ApplicationInfo().apply { packageName = "com.game" }
        })
        assertTrue(OniCore.get().installPackageAsUser("com.game", 0))
        // injectHook replaces the graphicsstats entry in ServiceManager's cache. The next line
        // reads that entry back, so the calls below go through the hook.
        IGraphicsStatsProxy().injectHook()
        val stats = IGraphicsStats.Stub.asInterface(BRServiceManager.get().sCache()["graphicsstats"])
        // An installed virtual package is swapped for the host's; a name no installed app has reaches the service unchanged.
        for (pkg in listOf("com.game", "com.game/../com.game")) stats.requestBufferForProcess(pkg, null)
        // Only the installed name was swapped for the host's; the order of calls is kept.
        assertEquals(listOf(ctx.packageName, "com.game/../com.game"), asked)
    }

    @Test
    fun localeServiceKeepsTheAppLocales() {
        // Saved so the process default can be restored after setApplicationLocales changes it.
        val before = LocaleList.getDefault()
        // The engine's attach, in the app's start, put its hook in place of the locale service.
        val proxy = BRServiceManager.get().sCache()["locale"]
        assertTrue(proxy is ILocaleManagerProxy)
        val locales = ILocaleManager.Stub.asInterface(proxy)
        val fr = LocaleList.forLanguageTags("fr-FR")
        // Setting an app's locales through the hook stores them for that package and user.
        locales.setApplicationLocales("com.game", 0, fr, false)
        assertEquals(fr, locales.getApplicationLocales("com.game", 0))
        // The same call also moves the process's default locale list.
        assertEquals(fr, LocaleList.getDefault())
        // Restores the default so no other test sees French.
        LocaleList.setDefault(before)
        val config = LocaleConfig(LocaleList.forLanguageTags("de"))
        locales.setOverrideLocaleConfig("com.game", 0, config)
        // The override config comes back as the very instance that was set.
        assertSame(config, locales.getOverrideLocaleConfig("com.game", 0))
    }
}
