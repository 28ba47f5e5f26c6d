/* Instance-side (bound to an object) view of android.location.LocationManager$GnssStatusListenerTransport for BRLocationManagerGnssStatusListenerTransportO. */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.LocationManager$GnssStatusListenerTransport")
public interface LocationManagerGnssStatusListenerTransportOContext {
}
