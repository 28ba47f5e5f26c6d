/* Instance-side (bound to an object) view of android.os.IPowerManager for BRIPowerManager. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.IPowerManager")
public interface IPowerManagerContext {
}
