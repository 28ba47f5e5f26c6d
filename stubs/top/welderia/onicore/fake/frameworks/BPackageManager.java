/* Stand-in for the virtual-app engine's package manager: accepts a package's APK files ("<prefix>*.apk") in a folder. */
package top.welderia.onicore.fake.frameworks;

import java.io.File;

public class BPackageManager {
    public static boolean acceptFile(String prefix, File dir, String name) {
        return name.startsWith(prefix) && name.endsWith(".apk") && new File(dir, name).isFile();
    }
}
