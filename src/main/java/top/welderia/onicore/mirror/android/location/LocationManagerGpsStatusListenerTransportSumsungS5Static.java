/* Static-side (class members, null target) view of android.location.LocationManager$GpsStatusListenerTransport for BRLocationManagerGpsStatusListenerTransportSumsungS5. */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.LocationManager$GpsStatusListenerTransport")
public interface LocationManagerGpsStatusListenerTransportSumsungS5Static {
}
