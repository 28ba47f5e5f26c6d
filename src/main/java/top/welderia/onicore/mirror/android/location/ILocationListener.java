/*
 * Declares android.location.ILocationListener with its onLocationChanged method and, nested
 * inside, its Stub class.
 */
package top.welderia.onicore.mirror.android.location;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;

import top.welderia.onicore.reflect.annotation.BClassName;
import top.welderia.onicore.reflect.annotation.BMethod;
import top.welderia.onicore.reflect.annotation.BStaticMethod;

@BClassName("android.location.ILocationListener")
public interface ILocationListener {
    @BMethod()
    void onLocationChanged(Location location);

    /**
     * asInterface is marked BStaticMethod, while onLocationChanged above is marked BMethod. It
     * takes an IBinder and returns IInterface.
     */
    @BClassName("android.location.ILocationListener$Stub")
    interface Stub {
        @BStaticMethod()
        IInterface asInterface(IBinder obj);
    }
}
