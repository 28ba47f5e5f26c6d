/* Instance-side (bound to an object) view of android.os.StrictMode for BRStrictMode. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.StrictMode")
public interface StrictModeContext {
}
