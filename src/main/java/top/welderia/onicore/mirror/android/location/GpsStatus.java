/*
 * Declares android.location.GpsStatus and its setStatus method through the BClassName and BMethod
 * annotations.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassName;
import top.welderia.onicore.reflect.annotation.BMethod;

@BClassName("android.location.GpsStatus")
public interface GpsStatus {
    /**
     * Each mask is a single int here. GpsStatusL declares the same method with int[] masks.
     */
    @BMethod()
    void setStatus(int svCount,int[] prns,float[] snrs,
                   float[] elevations,float[] azimuths,
                   int ephemerisMask,int almanacMask,int usedInFixMask);
}
