/* Stand-in for the virtual-app engine's Google services support: which packages are Google's services. */
package top.welderia.onicore.core;

import java.util.Arrays;
import java.util.List;

public class GmsCore {
    public static final List<String> PACKAGES = Arrays.asList(
            "com.google.android.gms", "com.google.android.gsf", "com.android.vending");

    public static boolean isGoogleAppOrService(String pkg) {
        return PACKAGES.contains(pkg);
    }
}
