/* Static-side (class members, null target) view of android.os.Handler for BRHandler. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.Handler")
public interface HandlerStatic {
}
