/* Instance-side (bound to an object) view of android.os.ServiceManager for BRServiceManager. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.ServiceManager")
public interface ServiceManagerContext {
}
