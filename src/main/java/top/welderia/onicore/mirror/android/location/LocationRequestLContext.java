/* Instance-side (bound to an object) view of android.location.LocationRequest for BRLocationRequestL. */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.LocationRequest")
public interface LocationRequestLContext {
}
