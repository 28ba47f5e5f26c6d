/*
 * Boots the app as a launcher would under Robolectric. It checks the Application type, starts a
 * StubServer and commits its address to the flags preferences before any activity exists. It then
 * resolves and builds the launcher activity, lets posted work run, and asserts the first page. The
 * screenshot is drawn only after those checks pass.
 */
package top.welderia.onicorea.view.main;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.sun.net.httpserver.HttpServer;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import server.StubServer;
import top.welderia.onicorea.app.App;
import top.welderia.onicorea.view.apps.AppsFragment;

/**
 * Starts the app as Android does, with Robolectric as its host: the manifest's Application, then its
 * launcher activity, with the backend stand-in from stubs/ behind it; checks that the apps screen opens and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Test
    public void startsOnTheAppsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        HttpServer server = StubServer.start(0);
        app.getSharedPreferences("oni_compat", Context.MODE_PRIVATE).edit()
                .putString("flags", "{\"api_base\":\"http://127.0.0.1:" + server.getAddress().getPort() + "\"}").commit();
        // The launch intent comes from the manifest's launcher entry, so the test follows whatever
        // activity the manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs up to one second of main-looper time so that work posted during start-up finishes
        // before the checks.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(activity instanceof MainActivity);
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so "f0"
        // is the first page.
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("f0") instanceof AppsFragment);

        View root = activity.getWindow().getDecorView();
        // The decor view has its size from the layout pass done by setup, at the 360x640dp xhdpi
        // screen set in @Config.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop(0);
    }
}
