package top.welderia.onicore.utils;

import top.welderia.onicore.OniCore;
import top.welderia.onicore.core.env.BEnvironment;

public class MethodParameterUtils {
    /**
     * Puts the host's package name in place of the first argument that names a package of the virtual
     * space, in the array itself; returns the name replaced, or null.
     */
    public static String replaceFirstAppPkg(Object[] args) {
        if (args == null) return null;
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String && BEnvironment.getAppDir((String) args[i]).isDirectory()) {
                String pkg = (String) args[i];
                args[i] = OniCore.getContext().getPackageName();
                return pkg;
            }
        }
        return null;
    }
}
