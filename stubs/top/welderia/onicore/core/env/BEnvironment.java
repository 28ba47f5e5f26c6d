/*
 * Stand-in for the virtual-app engine's folder layout: under the host's data folder, "oni/data/app/<pkg>"
 * holds a virtual package's APK and libraries, "oni/data/user/<user>/<pkg>" its data; under the host's
 * external files folder, "oni/storage/<user>" is the user's external storage.
 */
package top.welderia.onicore.core.env;

import java.io.File;

import top.welderia.onicore.OniCore;

public class BEnvironment {
    private static File root() {
        return new File(OniCore.getContext().getApplicationInfo().dataDir, "oni");
    }

    public static File getAppRootDir() {
        return new File(root(), "data/app");
    }

    public static File getAppDir(String pkg) {
        return new File(getAppRootDir(), pkg);
    }

    public static File getBaseApkDir(String pkg) {
        return new File(getAppDir(pkg), "base.apk");
    }

    public static File getAppLibDir(String pkg) {
        return new File(getAppDir(pkg), "lib");
    }

    public static File getUserDir(int userId) {
        return new File(root(), "data/user/" + userId);
    }

    public static File getDataDir(String pkg, int userId) {
        return new File(getUserDir(userId), pkg);
    }

    public static File getDeDataDir(String pkg, int userId) {
        return new File(root(), "data/user_de/" + userId + "/" + pkg);
    }

    public static File getDataFilesDir(String pkg, int userId) {
        return new File(getDataDir(pkg, userId), "files");
    }

    public static File getDataDatabasesDir(String pkg, int userId) {
        return new File(getDataDir(pkg, userId), "databases");
    }

    public static File getExternalUserDir(int userId) {
        File ext = OniCore.getContext().getExternalFilesDir(null);
        return new File(ext != null ? ext : root(), "oni/storage/" + userId);
    }

    public static File getExternalDataDir(String pkg, int userId) {
        return new File(getExternalUserDir(userId), "Android/data/" + pkg);
    }
}
