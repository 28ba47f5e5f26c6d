/*
 * Static-side marker for android.location.GpsStatus with no members, used by BRGpsStatusL.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.GpsStatus")
public interface GpsStatusLStatic {
}
