/* Static-side (class members, null target) view of android.location.ILocationManager for BRILocationManager. */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.ILocationManager")
public interface ILocationManagerStatic {
}
