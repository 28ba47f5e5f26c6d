/* Static-side (class members, null target) view of android.location.LocationManager$GpsStatusListenerTransport for BRLocationManagerGpsStatusListenerTransportVIVO. */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.LocationManager$GpsStatusListenerTransport")
public interface LocationManagerGpsStatusListenerTransportVIVOStatic {
}
