/* Instance-side (bound to an object) view of android.os.UserHandle for BRUserHandle. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.UserHandle")
public interface UserHandleContext {
}
