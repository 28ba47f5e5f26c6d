package top.welderia.onicore.core;

import android.content.Context;

import top.welderia.onicore.OniCore;

/** The device id sent with licence requests, kept in the "oni_device" preferences. */
public class OniDevice {
    public static String licenseId() {
        return OniCore.getContext().getSharedPreferences("oni_device", Context.MODE_PRIVATE).getString("license_id", null);
    }

    public static void saveLicenseId(String id) {
        OniCore.getContext().getSharedPreferences("oni_device", Context.MODE_PRIVATE).edit().putString("license_id", id).apply();
    }
}
