/* Instance-side (bound to an object) view of android.os.BaseBundle for BRBaseBundle. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.BaseBundle")
public interface BaseBundleContext {
}
