/*
 * Instance-side view of android.location.GpsStatus used by BRGpsStatus.get(Object). setStatus is
 * called on the bound object and returns boxed Void rather than void.
 */
package top.welderia.onicore.mirror.android.location;

import java.lang.reflect.Method;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;
import top.welderia.onicore.reflect.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.location.GpsStatus")
public interface GpsStatusContext {
    /**
     * Shares setStatus's parameter list exactly, but returns java.lang.reflect.Method instead of
     * Void.
     */
    @BMethodCheckNotProcess()
    Method _check_setStatus(int svCount,int[] prns,float[] snrs,
                            float[] elevations,float[] azimuths,
                            int ephemerisMask,int almanacMask,int usedInFixMask);
    Void setStatus(int svCount,int[] prns,float[] snrs,
                   float[] elevations,float[] azimuths,
                   int ephemerisMask,int almanacMask,int usedInFixMask);
}
