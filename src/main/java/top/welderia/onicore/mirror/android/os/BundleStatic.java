/* Static-side (class members, null target) view of android.os.Bundle for BRBundle. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.Bundle")
public interface BundleStatic {
}
