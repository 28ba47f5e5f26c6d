/* Static-side (class members, null target) view of android.location.ILocationListener for BRILocationListener. */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.ILocationListener")
public interface ILocationListenerStatic {
}
