/*
 * Member-less static-side marker for android.location.GpsStatus, used by BRGpsStatus.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.GpsStatus")
public interface GpsStatusStatic {
}
