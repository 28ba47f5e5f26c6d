/* Static-side (class members, null target) view of android.location.LocationManager$GpsStatusListenerTransport for BRLocationManagerGpsStatusListenerTransportOPPO_R815T. */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.LocationManager$GpsStatusListenerTransport")
public interface LocationManagerGpsStatusListenerTransportOPPO_R815TStatic {
}
