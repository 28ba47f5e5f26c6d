package top.welderia.onicore.utils;

import android.content.pm.ApplicationInfo;

import top.welderia.onicore.OniCore;
import top.welderia.onicore.core.system.user.BUserInfo;

public class MethodParameterUtils {
    /**
     * Puts the host's package name in place of the first argument that names a package of the virtual
     * space, in the array itself; returns the name replaced, or null.
     */
    public static String replaceFirstAppPkg(Object[] args) {
        if (args == null) return null;
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String && isVirtualPackage((String) args[i])) {
                String pkg = (String) args[i];
                args[i] = OniCore.getContext().getPackageName();
                return pkg;
            }
        }
        return null;
    }

    private static boolean isVirtualPackage(String name) {
        for (BUserInfo user : OniCore.get().getUsers()) {
            for (ApplicationInfo app : OniCore.get().getInstalledApplications(0, user.id)) {
                if (app.packageName.equals(name)) return true;
            }
        }
        return false;
    }
}
