/* Instance-side (bound to an object) view of android.os.Build for BRBuild. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.Build")
public interface BuildContext {
}
