/*
 * Second declaration of android.location.GpsStatus, whose setStatus takes the ephemeris, almanac
 * and used-in-fix masks as int arrays.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassName;
import top.welderia.onicore.reflect.annotation.BMethod;

@BClassName("android.location.GpsStatus")
public interface GpsStatusL {
    @BMethod()
    void setStatus(int svCount,int[] prns,float[] snrs,
                   float[] elevations,float[] azimuths,
                   int[] ephemerisMasks,int[] almanacMasks,int[] usedInFixMasks);
}
