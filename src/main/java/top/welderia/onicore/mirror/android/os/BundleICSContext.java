/* Instance-side (bound to an object) view of android.os.Bundle for BRBundleICS. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.Bundle")
public interface BundleICSContext {
}
