/* Static-side (class members, null target) view of android.location.LocationManager$GnssStatusListenerTransport for BRLocationManagerGnssStatusListenerTransport. */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.LocationManager$GnssStatusListenerTransport")
public interface LocationManagerGnssStatusListenerTransportStatic {
}
