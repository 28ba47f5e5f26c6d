/*
 * Instance-side view of android.location.ILocationListener returned by
 * BRILocationListener.get(Object). onLocationChanged is invoked with a Location on the bound
 * listener.
 */
package top.welderia.onicore.mirror.android.location;

import android.location.Location;

import java.lang.reflect.Method;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;
import top.welderia.onicore.reflect.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.location.ILocationListener")
public interface ILocationListenerContext {
    /**
     * Takes the same single Location parameter as onLocationChanged, but returns
     * java.lang.reflect.Method.
     */
    @BMethodCheckNotProcess()
    Method _check_onLocationChanged(Location location);
    Void onLocationChanged(Location location);
}
