package com.teltavel.menu;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Mod configuration: endpoints, file names, branding and the menu's feature list.
 */
public final class ModConfig {
    private ModConfig() {}

    // ---- Tunables ----
    public static final String API_URL = "https://api.modsite.example";
    /** Upgrade-to-VIP page. */
    public static final String VIP_URL = "https://modsite.example/buy/vip";
    public static final int    SKIN = Skins.ONI;

    public static final String GAME_ID = "dawang3g";

    public static final String PREFIX = "";

    public static final String BRAND_TITLE = "TIỂU CƯỜNG 3Q";
    public static final String CONTACT = "modsite.example";
    public static final String CONTACT_URL = "https://modsite.example";

    public static final String EXPECTED_SIG = "78e2f1d166dd8f11cd039ac261f21797e0e1f5cf3380bfb9f33410ace46998a0";
    /** Expected MD5 of the unmodified game's index.jsc. */
    public static final String DEPLOY_VANILLA_MD5 = "f3b7f75ca98ff4067b44079595fb8599";
    public static final String LOG_TAG = "DWMOD";
    public static final String BOOL_SECTION = "OPTIONS";

    public static final String CFG_FILE   = "dwmod.json";
    public static final String PREFS_NAME = "mod_menu_prefs";

    // Engine source file inside the APK assets.
    public static final String ASSET_JSC = "mod/payload.jsc";

    public static final String DEPLOY_PATH = "game-remote-asset/assets/script/index.jsc";

    /** VIP feature keys. Empty: no feature is VIP-gated. */
    public static final Set<String> VIP_KEYS = new HashSet<>(Arrays.asList(
    ));

    /** True if the menu feature is VIP-gated. */
    public static boolean isVipFeature(String key) { return VIP_KEYS.contains(key); }

    public static final Feature[] FEATURES = new Feature[] {
        Feature.level ("dmg", "Sát thương", new String[]{"Off","Thấp","Cao","Max"}, new int[]{1,2,3,5}, 2),
        Feature.level ("def", "Phòng thủ",   new String[]{"Off","Thấp","Cao","Max"}, new int[]{1,2,3,5}, 2),
        Feature.bool("onehit", "Onehit (nguy hiểm! cân nhắc trước!)", false),
        Feature.bool("god",    "Bất tử (nguy hiểm! cân nhắc trước!)", false),
        Feature.bool  ("nokb",  "Không giật lùi", true),
        Feature.bool  ("noads", "Tắt quảng cáo", true),
        Feature.bool  ("antiban", "Chống khóa acc", true),
    };

    // =====================================================================
    // Feature — one row of the menu. Factories below build the common kinds.
    // =====================================================================
    public static final class Feature {
        public final String type;   // "level"|"grant"|"hero"|"bool"|"stepper"|"slider"|"list"|"number"|"action"
        public final String jsonKey;
        public final String label;
        // num range (grant/stepper/slider/number)
        public final float fmin, fmax, finit;
        // parallel arrays: display labels + values
        public final String[] labels; public final int[] values;
        public final int defIdx;   // index of the default entry
        // grant/stepper/number: increment
        public final int istep;
        public final boolean defOn; // bool default

        public static Feature level(String jsonKey, String label, String[] labels, int[] values, int defIdx) {
            return new Feature("level", jsonKey, label, 0, 0, 0, labels, values, defIdx, 0, false);
        }
        public static Feature grant(String jsonKey, String label, String[] labels, int[] values, int defIdx,
                             int iinit, int istep, int imin, int imax) {
            return new Feature("grant", jsonKey, label, imin, imax, iinit, labels, values, defIdx, istep, false);
        }
        /** Hero option list: opts/seqs are the label/value arrays, defIdx the default entry. */
        public static Feature hero(String jsonKey, String label, String[] opts, int[] seqs, int defIdx) {
            return new Feature("hero", jsonKey, label, 0, 0, 0, opts, seqs, defIdx, 0, false);
        }
        public static Feature bool(String jsonKey, String label, boolean defOn) {
            return new Feature("bool", jsonKey, label, 0, 0, 0, null, null, 0, 0, defOn);
        }
        public static Feature list(String jsonKey, String label) {
            return new Feature("list", jsonKey, label, 0, 0, 0, null, null, 0, 0, false);
        }
        public static Feature stepper(String jsonKey, String label, int idefault, int istep, int imin, int imax) {
            return new Feature("stepper", jsonKey, label, imin, imax, idefault, null, null, 0, istep, false);
        }
        /** Continuous slider over [fmin..fmax] starting at finit. */
        public static Feature slider(String jsonKey, String label, float fmin, float fmax, float finit) {
            return new Feature("slider", jsonKey, label, fmin, fmax, finit, null, null, 0, 0, false);
        }
        /** Numeric input limited to [imin, imax]. */
        public static Feature number(String jsonKey, String label, int idefault, int istep, int imin, int imax) {
            return new Feature("number", jsonKey, label, imin, imax, idefault, null, null, 0, istep, false);
        }
        /** Click-fired command button; jsonKey is the command id. */
        public static Feature action(String cmd, String label) {
            return new Feature("action", cmd, label, 0, 0, 0, null, null, 0, 0, false);
        }

        private Feature(String type, String jsonKey, String label, float fmin, float fmax, float finit,
                 String[] labels, int[] values, int defIdx, int istep, boolean defOn) {
            this.type = type;
            this.jsonKey = jsonKey; this.label = label;
            this.fmin = fmin; this.fmax = fmax; this.finit = finit;
            this.labels = labels; this.values = values; this.defIdx = defIdx;
            this.istep = istep; this.defOn = defOn;
        }
    }


}
