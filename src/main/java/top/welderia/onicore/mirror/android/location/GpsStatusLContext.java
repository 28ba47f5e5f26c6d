/*
 * Instance-side view used by BRGpsStatusL.get(Object) for the array-mask setStatus. Both methods
 * share one parameter list, and the one prefixed _check_ returns a Method.
 */
package top.welderia.onicore.mirror.android.location;

import java.lang.reflect.Method;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;
import top.welderia.onicore.reflect.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.location.GpsStatus")
public interface GpsStatusLContext {
    @BMethodCheckNotProcess()
    Method _check_setStatus(int svCount,int[] prns,float[] snrs,
                            float[] elevations,float[] azimuths,
                            int[] ephemerisMasks,int[] almanacMasks,int[] usedInFixMasks);
    /**
     * Returns boxed Void, as the other Context interfaces do, where GpsStatusL declares primitive
     * void.
     */
    Void setStatus(int svCount,int[] prns,float[] snrs,
                   float[] elevations,float[] azimuths,
                   int[] ephemerisMasks,int[] almanacMasks,int[] usedInFixMasks);
}
