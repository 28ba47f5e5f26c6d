/*
 * Draws each skin's controls into bitmaps under Robolectric's native graphics and counts the
 * pixels that are not transparent, as proof that something was painted. It then checks that the
 * ONI switch flips and reports on click, and that a locked slider holds its limit while dragged
 * and reports the lock once on release.
 */
package com.teltavel.menu;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Skins: each theme's views, panel, floating button and badge paint; switch and locked slider react. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class ModMenuSkinsTest {

    /**
     * Counts the pixels with nonzero alpha, so a view that drew nothing gives 0.
     */
    private static int painted(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++) if (Color.alpha(b.getPixel(x, y)) != 0) n++;
        return n;
    }

    /**
     * The views are measured with EXACTLY specs and then laid out at their measured size, so the
     * bitmap takes the size the view settled on. The switch is checked at 716 to come out at its
     * own width rather than 500.
     */
    private static Bitmap draw(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                  View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void everyThemePaintsAndTheControlsReact() {
        Context ctx = RuntimeEnvironment.getApplication();
        Skins sk = new Skins(2f);
        Bitmap logo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        // Walks every skin id from CYBER to VENOM inclusive, which relies on the ids between them
        // being consecutive.
        for (int s = Skins.CYBER; s <= Skins.VENOM; s++) {
            Skins.Th t = sk.th(s);
            String at = "skin " + s;
            Skins.SwitchView sw = sk.switchView(ctx, t, true);
            Bitmap b = draw(sw, 500, 500);
            assertEquals(at, sk.i(t.swW), b.getWidth());
            // A switch drawn on must cover more than half of its bitmap.
            assertTrue(at, painted(b) > b.getWidth() * b.getHeight() / 2);
            assertTrue(at, painted(draw(sk.checkView(ctx, t, true), 500, 500)) > 0);
            Skins.SliderView sl = sk.sliderView(ctx, t, 0.3f, null);
            sl.setLock(0.5f, t.cVip, null);
            // A slider at 0.3 that is locked at 0.5 must still paint.
            assertTrue(at, painted(draw(sl, 300, 40)) > 0);
            assertTrue(at, painted(draw(sk.divider(ctx, t.divStyle), 300, sk.dividerH(t) + 8)) > 0);
            assertTrue(at, painted(draw(sk.xView(ctx, t), 40, 40)) > 0);

            Drawable panel = sk.panelBg(s);
            panel.setBounds(0, 0, 400, 300);
            Bitmap pb = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            panel.draw(new Canvas(pb));
            // The centre pixel of the panel must be almost opaque, with alpha above 200.
            assertTrue(at, Color.alpha(pb.getPixel(200, 150)) > 200);

            assertTrue(at, Color.alpha(sk.fab(s, 120).getPixel(60, 60)) > 200);
            // The badge's centre pixel must be exactly the logo's red.
            assertEquals(at, Color.RED, sk.logoBadge(t, logo, 96).getPixel(48, 48));
        }

        Skins.Th t = sk.th(Skins.ONI);
        Skins.SwitchView sw = sk.switchView(ctx, t, false);
        boolean[] seen = new boolean[1];
        // The callback reads sw.on, so seen[0] being true shows the state has flipped before the
        // callback runs.
        sw.onChange = () -> seen[0] = sw.on;
        sw.performClick();
        assertTrue(sw.on);
        assertTrue(seen[0]);

        float[] pos = {-1};
        int[] locked = {0};
        Skins.SliderView sl = sk.sliderView(ctx, t, 0f, p -> pos[0] = p);
        // Drawing lays the slider out at 300 wide, so touch x maps onto its track. A press at 290,
        // near the end, is held at the lock of 0.5, and the locked callback does not fire on the
        // press.
        sl.setLock(0.5f, t.cVip, () -> locked[0]++);
        draw(sl, 300, 40);
        long now = SystemClock.uptimeMillis();
        sl.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 290, 20, 0));
        assertEquals(0.5f, pos[0], 0f);
        assertEquals(0, locked[0]);
        // Dragging back to 150 gives about 0.5, within 0.01; the callback fires once, on release.
        sl.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 20, 0));
        assertEquals(0.5f, pos[0], 0.01f);
        sl.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 20, 0));
        assertEquals(1, locked[0]);
    }
}
