/*
 * Checks, under Robolectric, four engine parts: native-library extraction and the payload check
 * that calls for it, the MD5 and framework-file-name helpers, the drawing of the launch progress
 * bar and backdrop, and how the ABI-check task ends. Each test builds its own inputs in the
 * application's cache or virtual data directories. It then asserts on the resulting files,
 * read-back pixels or the latest toast. The shared application context is the only state the tests
 * hold.
 */
package top.welderia.onicore

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View.MeasureSpec
import com.afollestad.materialdialogs.MaterialDialog
import com.onimod.vm.R
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import top.welderia.onicore.app.KatanaBar
import top.welderia.onicore.app.LaunchBackdrop
import top.welderia.onicore.core.RunnableTask
import top.welderia.onicore.core.env.BEnvironment
import top.welderia.onicore.core.system.pm.BPackage
import top.welderia.onicore.fake.frameworks.FrameworkFileFilter
import top.welderia.onicore.utils.AbiUtils
import top.welderia.onicore.utils.Md5Utils
import top.welderia.onicore.utils.OniLibPatch
import top.welderia.onicorea.view.list.LibraryFragment
import top.welderia.onicorea.view.main.MainActivity

/** The engine's file helpers, the launch art and the ABI-check dialog's end. */
@RunWith(RobolectricTestRunner::class)
class EngineLibTest {
    /**
     * The Robolectric application; it supplies the cache directory, the drawing context and string
     * lookups.
     */
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun nativeLibrariesAreExtractedOnceUntilTheApkChanges() {
        val apk = File(ctx.cacheDir, "game.apk")
        // Each call overwrites the same APK path, so a later call stands for an updated package.
        // The first entry sits under the host ABI's lib folder and carries the given text as its
        // bytes.
        fun writeApk(lib: String) = ZipOutputStream(apk.outputStream()).use {
            it.putNextEntry(ZipEntry("lib/${AbiUtils.hostAbi()}/libgame.so"))
            it.write(lib.toByteArray())
            // An empty library under a foreign ABI folder, which extraction must leave out.
            it.putNextEntry(ZipEntry("lib/mips/libother.so"))
        }
        writeApk("v1")
        val pkg = BPackage().apply { packageName = "com.game"; baseCodePath = apk.path }
        // Extraction for user 0 should copy only the host-ABI library and add a fingerprint marker
        // file beside it.
        val dir = OniLibPatch.materialize(pkg, 0)
        // Only the marker .oni_libfp and libgame.so are present: libother.so was skipped.
        assertEquals(listOf(".oni_libfp", "libgame.so"), dir.list()!!.sorted())
        File(dir, "libgame.so").writeText("kept")
        // Materializing again with an unchanged APK keeps the local edit, so no second copy took
        // place.
        assertEquals("kept", File(OniLibPatch.materialize(pkg, 0), "libgame.so").readText())
        // A different, longer library rewrites the APK, and the next materialize copies it again,
        // losing the edit.
        writeApk("v2 is longer")
        assertEquals("v2 is longer", File(OniLibPatch.materialize(pkg, 0), "libgame.so").readText())

        // The payload manifest lives in the virtual package's data files directory, under
        // __oni/payload.
        val payload = File(BEnvironment.getDataFilesDir("com.game", 0), "__oni/payload").apply { mkdirs() }
        File(payload, "payload.json").writeText("""{"file_patches":[{"path":"files:a"}]}""")
        // A patch that targets only a files: path does not call for library patching.
        assertFalse(OniLibPatch.wants("com.game", 0))
        // The bare number 3 is not an object, yet it does not stop the applib: entry after it from
        // being found.
        File(payload, "payload.json").writeText("""{"file_patches":[3, {"path":"applib:libgame.so"}]}""")
        assertTrue(OniLibPatch.wants("com.game", 0))
    }

    @Test
    fun digestsAndNames() {
        // A file holding the same three bytes, so the string digest and the file digest must
        // agree.
        val file = File(ctx.cacheDir, "abc").apply { writeText("abc") }
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5(file))
        // A file that does not exist yields null rather than an exception.
        assertNull(Md5Utils.md5(File(ctx.cacheDir, "none")))
        // FrameworkFileFilter("abc", 1) accepts only the exact name abc_1. A missing underscore or
        // an extra prefix is refused, and the directory argument can be null.
        assertEquals(listOf("abc_1"), listOf("abc_1", "abc1", "xabc_1").filter { FrameworkFileFilter("abc", 1).accept(null, it) })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun launchArtIsDrawn() {
        val bar = KatanaBar(ctx)
        // The width is fixed at 400 and the height left open, so the bar picks its own height of
        // 44.
        bar.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        assertEquals(44, bar.measuredHeight)
        bar.layout(0, 0, 400, 44)
        // At progress 0.5 the fill ends near x = 200 of the 400-pixel width.
        bar.setProgress(0.5f)
        val shot = Bitmap.createBitmap(400, 44, Bitmap.Config.ARGB_8888)
        bar.draw(Canvas(shot))
        // x = 60, on the vertical middle (y = 22), lies inside the filled half.
        assertEquals(0xFFE53935.toInt(), shot.getPixel(60, 22))
        // x = 340 lies past the fill, so it shows the track's colour.
        assertEquals(0xFF444455.toInt(), shot.getPixel(340, 22))

        val backdrop = LaunchBackdrop.create(ctx)
        val screen = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)
        // This first draw uses the drawable's bounds as created, before any setBounds.
        backdrop.draw(Canvas(screen))
        assertEquals(0xFF140101.toInt(), screen.getPixel(50, 100))
        // Once the bounds cover the whole 100×200 bitmap, the centre pixel differs from the first
        // draw, so the drawing depends on the bounds.
        backdrop.setBounds(0, 0, 100, 200)
        backdrop.draw(Canvas(screen))
        assertEquals(0xFF1A1A2E.toInt(), screen.getPixel(50, 100))
    }

    @Test
    fun theAbiCheckEndsWithItsDialogClosedAndAToastOnFailure() {
        // The activity is taken through setup so the fragment has a host and a FragmentManager.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = LibraryFragment()
        // commitNow attaches the view-less fragment at once, before the task needs it.
        activity.supportFragmentManager.beginTransaction().add(fragment, "l").commitNow()
        val dialog = MaterialDialog(activity).apply { show() }
        // The task runs on the test thread, and the next line drains any work it posts to the main
        // looper before the checks.
        RunnableTask(dialog, false, fragment).run()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        // In this environment the check fails, so the failure string is the latest toast.
        assertEquals(ctx.getString(R.string.oni_abi_fail), ShadowToast.getTextOfLatestToast())
    }
}
