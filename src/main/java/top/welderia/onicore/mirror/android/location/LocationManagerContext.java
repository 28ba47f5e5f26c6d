/* Instance-side (bound to an object) view of android.location.LocationManager for BRLocationManager. */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.LocationManager")
public interface LocationManagerContext {
}
