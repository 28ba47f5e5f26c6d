/* Stand-in for the virtual-app engine's parsed package: where its APKs lie and its application info. */
package top.welderia.onicore.core.system.pm;

import android.content.pm.ApplicationInfo;

public class BPackage {
    public String packageName;
    public String baseCodePath;
    public String[] splitCodePaths;
    public ApplicationInfo applicationInfo;
}
