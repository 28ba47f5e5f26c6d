/*
 * Tests GameMenuCfg.load against a menu.json that load() writes under the app's files dir, or
 * deletes for the null case. The first test feeds one file that uses each feature type and checks
 * the parsed settings, the derived maps, the VIP rows and the version comparison. The second test
 * covers a missing file, broken files, and partial files that fall back to defaults.
 */
package com.teltavel.menu;

import static org.junit.Assert.*;

import android.content.Context;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** GameMenuCfg read from <filesDir>/__oni/payload/menu.json, where launchGame writes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModMenuCfgTest {

    private static GameMenuCfg load(String json) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File dir = new File(ctx.getFilesDir(), "__oni/payload");
        dir.mkdirs();
        File f = new File(dir, "menu.json");
        // Null removes any earlier file, so the loader sees no file; the test at 641 expects null
        // back.
        if (json == null) { f.delete(); return GameMenuCfg.load(ctx); }
        // Try-with-resources closes the stream before the loader reads the file.
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(json.getBytes("UTF-8")); }
        return GameMenuCfg.load(ctx);
    }

    @Test
    public void loadsSettingsFeaturesAndRows() throws Exception {
        // One feature has no type and becomes "bool", and one has the unknown type "other" with a
        // step and becomes "stepper".
        GameMenuCfg c = load("{\"brand\":\"B\",\"skin\":\" neon \",\"ui_scale\":3,"
            + "\"game_version_code\":[100,0,120],\"game_version_name\":\"1.2\","
            + "\"auto_rows\":[{\"label\":\"a\",\"value\":\"1\"}],\"auto_rows_vip\":[{\"label\":\"v\"}],"
            + "\"features\":["
            + "{\"key\":\"b\",\"default\":true,\"vip\":true},"
            + "{\"type\":\"level\",\"key\":\"lv\",\"labels\":[\"A\",\"B\",\"C\"],\"values\":[5],\"default\":1,\"vip_above\":2},"
            + "{\"type\":\"hero\",\"key\":\"h\",\"labels\":[\"X\"],\"caption\":\"cap\",\"warn_mult\":3},"
            + "{\"type\":\"slider\",\"key\":\"s\",\"max\":4,\"mult\":[1.5,2]},"
            + "{\"type\":\"number\",\"key\":\"n\",\"init\":7,\"max\":9},"
            + "{\"type\":\"action\",\"key\":\"act\",\"button\":\"GO\"},"
            + "{\"type\":\"grant\",\"key\":\"g\",\"items\":[{\"label\":\"A\",\"value\":7},\"B\"],\"item_file\":\"it\"},"
            + "{\"type\":\"list\",\"key\":\"l\",\"src\":\"src.json\"},"
            + "{\"type\":\"other\",\"key\":\"st\",\"step\":5,\"tab\":\"T\",\"live_src\":\"ls\"}]}");
        assertNotNull(c);
        assertEquals("B", c.brand);
        // The spaces around " neon " do not stop it from mapping to Skins.NEON.
        assertEquals(Skins.NEON, c.skin);
        // A ui_scale of 3 is read back as 2.0.
        assertEquals(2.0f, c.uiScale, 0f);
        // The 0 in [100,0,120] is dropped, leaving {100,120}.
        assertArrayEquals(new long[]{100, 120}, c.gameVersionCodes);
        String[] types = {"bool", "level", "hero", "slider", "number", "action", "grant", "list", "stepper"};
        for (int i = 0; i < types.length; i++) assertEquals(types[i], c.features[i].type);
        assertTrue(c.features[0].defOn);
        // Three labels with only [5] given: the missing slots are filled with their index, so
        // slots 1 and 2 hold 1 and 2.
        assertArrayEquals(new int[]{5, 1, 2}, c.features[1].values);
        assertEquals(1, c.features[1].defIdx);
        assertEquals(3f, c.heroOf.get("h").warnMult, 0f);
        assertEquals("cap", c.captionOf.get("h"));
        assertEquals(4f, c.features[3].fmax, 0f);
        assertArrayEquals(new float[]{1.5f, 2f}, c.multOf.get("s"), 0f);
        assertEquals(7f, c.features[4].finit, 0f);
        assertEquals(9f, c.features[4].fmax, 0f);
        assertEquals("GO", c.actionTextOf.get("act"));
        assertArrayEquals(new String[]{"A", "B"}, c.features[6].labels);
        // Grant items mix objects and bare strings. The bare "B" takes its text as the label and
        // gets the value 1.
        assertArrayEquals(new int[]{7, 1}, c.features[6].values);
        // A grant feature with no button text gets "CLAIM".
        assertEquals("CLAIM", c.actionTextOf.get("g"));
        assertEquals("it", c.itemFileOf.get("g"));
        assertEquals("ttopen.json", c.listOutOf.get("l"));
        assertEquals(5, c.features[8].istep);
        assertEquals("T", c.tabOf.get("st"));
        // The live id is the feature's own key "st", not its live_src value.
        assertEquals("st", c.liveIdOf.get("st"));
        assertEquals(2f, c.vipAboveOf.get("lv"), 0f);

        // "b" is VIP as a whole, while "lv" has only a vip_above threshold and is not.
        assertTrue(c.isVip("b"));
        assertFalse(c.isVip("lv"));
        assertEquals("a", c.rowsFor(false)[0][0]);
        assertEquals("v", c.rowsFor(true)[0][0]);
        // rowsFor(true) reads auto_rows_vip, and a row with no value gets "".
        assertEquals("", c.rowsFor(true)[0][1]);

        // 120, the highest code, compares 0, 130 compares 1, and 110, though it lies between the
        // listed codes, compares -1. 0 compares equal.
        assertEquals(0, c.gameVersionCmp(120));
        assertEquals(1, c.gameVersionCmp(130));
        assertEquals(-1, c.gameVersionCmp(110));
        assertEquals(0, c.gameVersionCmp(0));
        assertEquals("1.2", c.testedVersionLabel());
    }

    @Test
    public void defaultsMissingAndBrokenFiles() throws Exception {
        // A missing file, a feature without a key and text that is not JSON each make load return
        // null.
        assertNull(load(null));
        assertNull(load("{\"features\":[{\"type\":\"bool\"}]}"));
        assertNull(load("not json"));

        // Skin 7 gives -1. A file with no features shares the ModConfig.FEATURES array itself, and
        // a single number for the version code is accepted and labelled "1.2 (45)".
        GameMenuCfg c = load("{\"skin\":7,\"game_version_code\":45,\"game_version_name\":\"1.2\"}");
        assertEquals(-1, c.skin);
        assertSame(ModConfig.FEATURES, c.features);
        assertEquals("dmg", c.features[0].jsonKey);
        assertEquals(3, c.features[0].values[c.features[0].defIdx]);
        assertTrue(c.features[4].defOn);
        assertEquals(0, c.rowsFor(true).length);
        assertEquals("1.2 (45)", c.testedVersionLabel());

        // Skin 2 maps to Skins.ONI. With no version name, the label becomes "build" plus the
        // highest code, 120.
        c = load("{\"skin\":2,\"game_version_code\":[90,120]}");
        assertEquals(Skins.ONI, c.skin);
        assertEquals("build 120", c.testedVersionLabel());

        // With no codes listed, any version compares 0.
        c = load("{\"game_version_name\":\"1.2\"}");
        assertEquals(0, c.gameVersionCmp(50));
        assertEquals("1.2", c.testedVersionLabel());
    }
}
