/*
 * Reads a per-game menu definition from menu.json in the app's payload folder into one object of
 * public settings plus maps keyed by feature key. load() first copies the top-level settings. It
 * then walks the features array, building one ModConfig.Feature per entry according to its type,
 * and stores each entry's optional extras in the matching maps. A missing file or any parse
 * failure makes load() return null, so callers receive either a fully built config or nothing. The
 * query methods gameVersionCmp, rowsFor, testedVersionLabel and isVip only read what load()
 * stored.
 */
package com.teltavel.menu;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/** Per-game menu definition, loaded from the payload's menu.json. */
public final class GameMenuCfg {

    private static final String TAG = "OniMenuCfg";

    /** Panel skin index into SKIN_NAMES; -1 = not set. */
    public int skin = -1;

    /**
     * The defaults on these fields remain whenever menu.json omits the matching key.
     */
    public String brand = ModConfig.BRAND_TITLE;
    public String gameId = ModConfig.GAME_ID;
    public String mode = "json";
    public String cfgFile = ModConfig.CFG_FILE;
    /**
     * The feature list stays ModConfig.FEATURES unless the payload has a non-empty features array.
     */
    public ModConfig.Feature[] features = ModConfig.FEATURES;
    /** Keys of VIP-only features. */
    public final Set<String> vipKeys = new HashSet<>();
    /** key → cfg file override. */
    public final Map<String, String> fileOf = new HashMap<>();
    /** key → multiplier list. */
    public final Map<String, float[]> multOf = new HashMap<>();
    /**
     * Integer lists read from each feature's mult_values array.
     */
    public final Map<String, int[]> multValOf = new HashMap<>();
    /** key → tab label. */
    public final Map<String, String> tabOf = new HashMap<>();

    // ── Auto rows ──
    public String vipFile = "";
    public String autoSection = "";
    /**
     * load() never sets autoRows to null; a null autoRowsVip means the payload has no VIP rows.
     */
    public String[][] autoRows = new String[0][];
    public String[][] autoRowsVip = null;

    /** key → vip_above threshold (level, hero and slider features only). */
    public final Map<String, Float> vipAboveOf = new HashMap<>();
    /** Payload vip_hide flag. */
    public boolean vipHide = false;

    /** Tested game versionCodes (single number or JSON array in the payload);
     *  null when none are listed. */
    public long[] gameVersionCodes = null;
    /** Display name of the tested game version. */
    public String gameVersionName = "";
    /**
     * Holds entries for hero-type features only.
     */
    public final Map<String, Hero> heroOf = new HashMap<>();
    /**
     * Values of each feature's mult_file entry.
     */
    public final Map<String, String> multFileOf = new HashMap<>();

    /** Highest tested versionCode. */
    private long newestTestedCode() {
        // Starts at 0; parseVersionCodes never produces an empty array, so a loaded list always
        // yields a positive code.
        long m = 0;
        for (long c : gameVersionCodes) {
            if (c > m) m = c;
        }
        return m;
    }

    /** 0 if the given versionCode is tested or nothing can be compared,
     *  1 if it is newer than the newest tested build, -1 otherwise. */
    public int gameVersionCmp(long mineVc) {
        // A non-positive versionCode counts as unknown. With tested codes {100, 120}: 120 gives 0,
        // 130 gives 1, and both 110 and 90 give -1.
        if (gameVersionCodes == null || mineVc <= 0) return 0;
        for (long c : gameVersionCodes) {
            if (c == mineVc) return 0;
        }
        return mineVc > newestTestedCode() ? 1 : -1;
    }

    // Per-feature presentation extras.
    public final Map<String, String>  noteOf    = new HashMap<>();
    /**
     * captionOf and warnOf come from the caption and warn keys of any feature type, so hero
     * features have them both here and in their Hero.
     */
    public final Map<String, String>  captionOf = new HashMap<>();
    public final Map<String, String>  warnOf    = new HashMap<>();

    /** Payload show_meta default; showMetaOf overrides it per key. */
    public boolean showMeta = false;
    /**
     * Only keys whose entry explicitly has show_meta are stored, so lookups for other keys should
     * fall back to showMeta.
     */
    public final Map<String, Boolean> showMetaOf = new HashMap<>();
    /** key → display unit. */
    public final Map<String, String> unitOf = new HashMap<>();

    // ── grant features
    /** key → cfg key holding the item id. */
    public final Map<String, String> itemFileOf  = new HashMap<>();
    /** key → cfg key holding the quantity. */
    public final Map<String, String> qtyFileOf   = new HashMap<>();
    /** key → done marker file. */
    public final Map<String, String> doneFileOf  = new HashMap<>();
    // ── list features: source, output file and row key
    public final Map<String, String> listSrcOf = new HashMap<>();
    /**
     * Every list feature gets an output file, "ttopen.json" when out is absent, while source and
     * row key are stored only when non-empty.
     */
    public final Map<String, String> listOutOf = new HashMap<>();
    public final Map<String, String> listRowOf = new HashMap<>();
    /** key → button text. */
    public final Map<String, String> actionTextOf = new HashMap<>();
    // Live values: source, id and output file per key.
    public final Map<String, String> liveSrcOf = new HashMap<>();
    /**
     * The id defaults to the feature key; these three maps are filled only for features with a
     * non-empty live_src.
     */
    public final Map<String, String> liveIdOf = new HashMap<>();
    public final Map<String, String> liveOutOf = new HashMap<>();
    /** key → section header. */
    public final Map<String, String> sectionOf = new HashMap<>();
    /** key → key of the feature it depends on. */
    public final Map<String, String> dependsOn = new HashMap<>();
    /** Payload keep_order flag. */
    public boolean keepOrder = false;
    /** Payload panel_width; 0 = not set. */
    public int panelWidth = 0;
    /** Payload ui_scale, clamped to 0.5–2.0. */
    public float uiScale = 1.0f;
    /** Payload font_scale, clamped to 0.5–2.0. */
    public float fontScale = 1.0f;

    /** Payload tab list; null when absent. */
    public String[] tabs = null;

    /** Extra data for hero features. */
    public static final class Hero {
        /**
         * A hero without warn_mult keeps Float.MAX_VALUE.
         */
        public String caption = "";
        public String warn    = "";
        public float  warnMult = Float.MAX_VALUE;
    }

    /**
     * Instances are only created inside load().
     */
    private GameMenuCfg() {}

    /** Loads menu.json from the payload folder; null if missing or invalid. */
    public static GameMenuCfg load(Context ctx) {
        try {
            // The payload folder is resolved under the app's private files directory.
            File payloadDir = new File(ctx.getFilesDir(), "__oni/payload");
            File f = new File(payloadDir, "menu.json");
            if (!f.isFile()) return null;
            // The whole file is read into one buffer sized to its length and then decoded as
            // UTF-8.
            byte[] b = new byte[(int) f.length()];
            FileInputStream in = new FileInputStream(f);
            try { in.read(b); } finally { in.close(); }
            JSONObject o = new JSONObject(new String(b, "UTF-8"));

            GameMenuCfg c = new GameMenuCfg();
            c.brand = o.optString("brand", c.brand);
            c.gameId = o.optString("game_id", c.gameId);
            c.mode = o.optString("mode", "json");
            c.cfgFile = o.optString("cfg_file", c.cfgFile);
            c.panelWidth = o.optInt("panel_width", 0);
            // clampScale maps 3.0 to 2.0, 0.2 to 0.5, and 0 or a negative value to 1.0.
            c.uiScale    = clampScale((float) o.optDouble("ui_scale", 1.0d));
            c.fontScale  = clampScale((float) o.optDouble("font_scale", 1.0d));
            // opt() returns the raw value, so both a single number and an array reach
            // parseVersionCodes.
            c.gameVersionCodes = parseVersionCodes(o.opt("game_version_code"));
            // Trimmed, so a whitespace-only name counts as empty in testedVersionLabel.
            c.gameVersionName = o.optString("game_version_name", "").trim();
            c.keepOrder = o.optBoolean("keep_order", false);
            c.showMeta  = o.optBoolean("show_meta", false);
            c.vipHide   = o.optBoolean("vip_hide", false);
            c.skin      = parseSkin(o.opt("skin"));
            org.json.JSONArray tabsArr = o.optJSONArray("tabs");
            // An empty tabs array leaves tabs null, the same as no array.
            if (tabsArr != null && tabsArr.length() > 0) {
                String[] ts = new String[tabsArr.length()];
                for (int ti = 0; ti < ts.length; ti++) ts[ti] = tabsArr.getString(ti);
                c.tabs = ts;
            }

            c.vipFile = o.optString("vip_file", "");
            c.autoSection = o.optString("auto_section", "");
            // Absent auto_rows keep the empty default, and absent auto_rows_vip leave autoRowsVip
            // null.
            String[][] ar = parseRows(o.optJSONArray("auto_rows"));
            if (ar != null) c.autoRows = ar;
            c.autoRowsVip = parseRows(o.optJSONArray("auto_rows_vip"));

            org.json.JSONArray a = o.optJSONArray("features");
            // Without a non-empty features array, the defaults stay and every per-key map stays
            // empty.
            if (a != null && a.length() > 0) {
                ModConfig.Feature[] fs = new ModConfig.Feature[a.length()];
                for (int i = 0; i < fs.length; i++) {
                    JSONObject featureJson = a.getJSONObject(i);
                    // The type defaults to bool. A missing key makes getString throw, which
                    // discards the whole file through the outer catch.
                    String type = featureJson.optString("type", "bool");
                    String key  = featureJson.getString("key");
                    String label = featureJson.optString("label", key);
                    if ("bool".equals(type)) {
                        fs[i] = ModConfig.Feature.bool(key, label, featureJson.optBoolean("default", false));
                    } else if ("level".equals(type) || "hero".equals(type)) {
                        // level and hero share the {labels,values,default} shape.
                        org.json.JSONArray la = featureJson.getJSONArray("labels");
                        // values is optional, and a missing value falls back to its index. For
                        // example, labels [A,B,C] with values [5] give vals [5,1,2].
                        org.json.JSONArray ma = featureJson.optJSONArray("values");
                        String[] labels = new String[la.length()];
                        for (int j = 0; j < labels.length; j++) labels[j] = la.getString(j);
                        int[] vals = new int[la.length()];
                        for (int j = 0; j < vals.length; j++) vals[j] = (ma != null && j < ma.length()) ? ma.getInt(j) : j;
                        // The default index is passed on without a range check.
                        int defIdx = featureJson.optInt("default", 0);
                        fs[i] = "hero".equals(type)
                                ? ModConfig.Feature.hero(key, label, labels, vals, defIdx)
                                : ModConfig.Feature.level(key, label, labels, vals, defIdx);
                        if ("hero".equals(type)) {
                            Hero h = new Hero();
                            h.caption = featureJson.optString("caption", "");
                            h.warn    = featureJson.optString("warn",    "");
                            h.warnMult = (float) featureJson.optDouble("warn_mult", Float.MAX_VALUE);
                            c.heroOf.put(key, h);
                        }
                    } else if ("slider".equals(type)) {
                        // Slider defaults are min 1, max 10 and init 1.
                        fs[i] = ModConfig.Feature.slider(key, label,
                                (float) featureJson.optDouble("min", 1.0),
                                (float) featureJson.optDouble("max", 10.0),
                                (float) featureJson.optDouble("init", 1.0));
                    } else if ("number".equals(type)) {
                        // Number defaults are init 0, step 1, min 0 and no upper limit.
                        fs[i] = ModConfig.Feature.number(key, label,
                                featureJson.optInt("init", 0), featureJson.optInt("step", 1),
                                featureJson.optInt("min", 0), featureJson.optInt("max", Integer.MAX_VALUE));
                    } else if ("action".equals(type)) {
                        fs[i] = ModConfig.Feature.action(key, label);
                        // Button text defaults to "CLAIM", and grant features below use the same
                        // default.
                        c.actionTextOf.put(key, featureJson.optString("button", "CLAIM"));
                    } else if ("grant".equals(type)) {
                        String[] labels; int[] vals;
                        // Either items[{label,value}] or split labels/values arrays.
                        org.json.JSONArray rich = featureJson.optJSONArray("items");
                        // An empty items array falls through to the labels branch, which then
                        // requires labels.
                        if (rich != null && rich.length() > 0) {
                            labels = new String[rich.length()];
                            vals   = new int[rich.length()];
                            for (int j = 0; j < labels.length; j++) {
                                // Object items use label and value, with the index as a fallback,
                                // while a plain entry is its own label with the index as its
                                // value. For example, [{"label":"A","value":7},"B"] gives labels
                                // [A,B] and vals [7,1].
                                org.json.JSONObject item = rich.optJSONObject(j);
                                if (item != null) {
                                    labels[j] = item.optString("label", String.valueOf(j));
                                    vals[j]   = item.optInt("value", j);
                                } else {
                                    labels[j] = rich.optString(j, String.valueOf(j));
                                    vals[j]   = j;
                                }
                            }
                        } else {
                            org.json.JSONArray la = featureJson.getJSONArray("labels");
                            org.json.JSONArray ma = featureJson.optJSONArray("values");
                            labels = new String[la.length()];
                            for (int j = 0; j < labels.length; j++) labels[j] = la.getString(j);
                            vals = new int[la.length()];
                            for (int j = 0; j < vals.length; j++) vals[j] = (ma != null && j < ma.length()) ? ma.getInt(j) : j;
                        }
                        // Grant defaults are default index 0, init 1, step 1, min 1 and no upper
                        // limit.
                        fs[i] = ModConfig.Feature.grant(key, label, labels, vals,
                                featureJson.optInt("default", 0),
                                featureJson.optInt("init", 1),
                                featureJson.optInt("step", 1), featureJson.optInt("min", 1), featureJson.optInt("max", Integer.MAX_VALUE));
                        c.actionTextOf.put(key, featureJson.optString("button", "CLAIM"));
                        String itemFile = featureJson.optString("item_file", "");
                        // The item and quantity cfg keys are stored only when non-empty.
                        if (!itemFile.isEmpty()) c.itemFileOf.put(key, itemFile);
                        String qtyFile = featureJson.optString("qty_file", "");
                        if (!qtyFile.isEmpty()) c.qtyFileOf.put(key, qtyFile);
                    } else if ("list".equals(type)) {
                        fs[i] = ModConfig.Feature.list(key, label);
                        String src = featureJson.optString("src", "");
                        if (!src.isEmpty()) c.listSrcOf.put(key, src);
                        // Always stored, so every list feature has an output file.
                        c.listOutOf.put(key, featureJson.optString("out", "ttopen.json"));
                        String rowOf = featureJson.optString("row", "");
                        if (!rowOf.isEmpty()) c.listRowOf.put(key, rowOf);
                    } else {
                        // any other type is a stepper
                        fs[i] = ModConfig.Feature.stepper(key, label,
                                featureJson.optInt("init", 0), featureJson.optInt("step", 1),
                                featureJson.optInt("min", 0), featureJson.optInt("max", Integer.MAX_VALUE));
                    }
                    // Optional presentation extras.
                    String note = featureJson.optString("note", "");
                    // These extras are read for every type, and an empty string is treated as
                    // absent, so each map holds only keys that set a value.
                    if (!note.isEmpty()) c.noteOf.put(key, note);
                    String cap = featureJson.optString("caption", "");
                    if (!cap.isEmpty()) c.captionOf.put(key, cap);
                    String warn = featureJson.optString("warn", "");
                    if (!warn.isEmpty()) c.warnOf.put(key, warn);
                    // The has() check keeps an absent flag out of the map, so it does not shadow
                    // the file-wide showMeta with false.
                    if (featureJson.has("show_meta")) c.showMetaOf.put(key, featureJson.optBoolean("show_meta", false));
                    String unit = featureJson.optString("unit", "");
                    if (!unit.isEmpty()) c.unitOf.put(key, unit);
                    String tab = featureJson.optString("tab", "");
                    if (!tab.isEmpty()) c.tabOf.put(key, tab);
                    // section and dependency
                    String section = featureJson.optString("section", "");
                    if (!section.isEmpty()) c.sectionOf.put(key, section);
                    String depends = featureJson.optString("depends_on", "");
                    if (!depends.isEmpty()) c.dependsOn.put(key, depends);
                    String liveSrc = featureJson.optString("live_src", "");
                    if (!liveSrc.isEmpty()) {
                        c.liveSrcOf.put(key, liveSrc);
                        // The live id defaults to the feature key.
                        c.liveIdOf.put(key, featureJson.optString("live_id", key));
                        String liveOut = featureJson.optString("live_out", "");
                        if (!liveOut.isEmpty()) c.liveOutOf.put(key, liveOut);
                    }
                    // Only the explicit vip flag adds a key, so isVip() ignores vip_above.
                    if (featureJson.optBoolean("vip", false)) c.vipKeys.add(key);
                    // vip_above applies to level, hero and slider features only.
                    if (featureJson.has("vip_above")
                        && ("level".equals(type) || "hero".equals(type)
                            || "slider".equals(type))) {
                        // Because has() is true, org.json optDouble yields NaN for a non-numeric
                        // value. For example, "vip_above": 5 on a slider stores 5.0, while the
                        // same key on a bool feature is ignored.
                        c.vipAboveOf.put(key, (float) featureJson.optDouble("vip_above"));
                    }
                    String file = featureJson.optString("file", "");
                    if (!file.isEmpty()) c.fileOf.put(key, file);
                    String done = featureJson.optString("done_file", "");
                    if (!done.isEmpty()) c.doneFileOf.put(key, done);
                    String multFile = featureJson.optString("mult_file", "");
                    if (!multFile.isEmpty()) c.multFileOf.put(key, multFile);
                    org.json.JSONArray mm = featureJson.optJSONArray("mult");
                    if (mm != null) {
                        float[] arr = new float[mm.length()];
                        // A non-numeric mult entry throws, which fails the whole load.
                        for (int j = 0; j < arr.length; j++) arr[j] = (float) mm.getDouble(j);
                        c.multOf.put(key, arr);
                    }
                    org.json.JSONArray mv = featureJson.optJSONArray("mult_values");
                    if (mv != null) {
                        int[] ids = new int[mv.length()];
                        for (int j = 0; j < ids.length; j++) ids[j] = mv.getInt(j);
                        c.multValOf.put(key, ids);
                    }
                }
                // The feature list is replaced only after every entry has parsed.
                c.features = fs;
            }

            return c;
        } catch (Throwable t) {
            // Any Throwable, from I/O or JSON alike, discards the partly built config.
            return null;
        }
    }
    /** JSON rows [{label,value},...] → String[n][2], or null when absent. */
    private static String[][] parseRows(org.json.JSONArray a) throws Exception {
        // Returning null instead of an empty array lets callers tell an absent list from an empty
        // one.
        if (a == null) return null;
        String[][] rows = new String[a.length()][2];
        for (int i = 0; i < a.length(); i++) {
            // Each row must be an object or getJSONObject throws; a missing label or value becomes
            // "".
            org.json.JSONObject r = a.getJSONObject(i);
            rows[i][0] = r.optString("label", "");
            rows[i][1] = r.optString("value", "");
        }
        return rows;
    }
    /** Skin names accepted by parseSkin (case-insensitive). */
    private static final String[] SKIN_NAMES = {"CYBER", "NEON", "ONI", "KAWAII", "GOLD", "VENOM"};
    /** Skin as an index or a name from SKIN_NAMES; -1 when absent or invalid. */
    private static int parseSkin(Object v) {
        if (v instanceof Number) {
            // intValue() truncates, so 2.7 selects index 2, and anything outside 0–5 gives -1.
            int s = ((Number) v).intValue();
            return (s >= 0 && s < SKIN_NAMES.length) ? s : -1;
        } else if (v instanceof String) {
            // Names are trimmed and upper-cased with Locale.US, so " neon " matches index 1.
            String name = ((String) v).trim().toUpperCase(java.util.Locale.US);
            for (int i = 0; i < SKIN_NAMES.length; i++)
                if (SKIN_NAMES[i].equals(name)) return i;
        }
        return -1;
    }
    /** Missing or invalid → 1.0; otherwise clamped to 0.5–2.0. */
    private static float clampScale(float scale) {
        // !(scale > 0) also catches NaN.
        if (!(scale > 0.0f)) return 1f;
        return Math.max(0.5f, Math.min(2.0f, scale));
    }
    /** Single positive code or an array of codes; non-positive entries are
     *  dropped, null if none remain. */
    private static long[] parseVersionCodes(Object v) {
        if (v instanceof Number) {
            long code = ((Number) v).longValue();
            return code > 0 ? new long[]{code} : null;
        }
        if (!(v instanceof org.json.JSONArray)) return null;
        org.json.JSONArray a = (org.json.JSONArray) v;
        long[] codes = new long[a.length()];
        int n = 0;
        for (int i = 0; i < codes.length; i++) {
            // Entries that are missing, zero or negative read as 0 and are skipped. For example,
            // [100, 0, 120] gives {100, 120}.
            long code = a.optLong(i, 0L);
            if (code > 0) codes[n++] = code;
        }
        if (n == 0) return null;
        // Trims the array to the n codes kept.
        return java.util.Arrays.copyOf(codes, n);
    }
    public boolean isVip(String key) { return vipKeys.contains(key); }
    /** VIP rows when requested and present, else the free rows. */
    public String[][] rowsFor(boolean vip) {
        // Falls back to the free rows when VIP rows are requested but absent.
        return (vip && autoRowsVip != null) ? autoRowsVip : autoRows;
    }
    /** Label for the tested game version. */
    public String testedVersionLabel() {
        // Without codes, the label is the name alone (empty when there is none).
        if (gameVersionCodes == null) return gameVersionName;
        // Without a name, the label is "build" plus the newest tested code.
        if (gameVersionName.isEmpty()) return "build " + newestTestedCode();
        // A single code is appended in parentheses, so name "1.2" with code 45 gives "1.2 (45)";
        // several codes show the name only.
        if (gameVersionCodes.length == 1) {
            return gameVersionName + " (" + gameVersionCodes[0] + ")";
        }
        return gameVersionName;
    }

}
