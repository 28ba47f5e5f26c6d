package com.teltavel.menu;

/**
 * Menu-side JNI wrapper.
 */
public class ModMenu {

    private ModMenu() {}

    public static native boolean init();
    public static native int setMultiplier(float mult);
    public static native float getCurrentMultiplier();

    // Live state queries.
    public static native int getScanState();
    public static native int getAdsPatchState();
    public static native int getSpeedState();

    public static native int setSpeed(float factor);

    // Decrypts the file at srcPath into dstPath using key; returns a native status code.
    public static native int aesDecFile(String srcPath, String dstPath, String key);
}
