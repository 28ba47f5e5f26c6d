/*
 * Static-side view of IContextHubService$Stub exposing asInterface, which turns an IBinder into an
 * IInterface.
 */
package top.welderia.onicore.mirror.android.hardware.location;

import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.Method;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;
import top.welderia.onicore.reflect.annotation.BMethodCheckNotProcess;

@BClassNameNotProcess("android.hardware.location.IContextHubService$Stub")
public interface IContextHubServiceStubStatic {
    /**
     * Declared with the same parameter list as asInterface, but returns java.lang.reflect.Method
     * instead of IInterface.
     */
    @BMethodCheckNotProcess
    Method _check_asInterface(IBinder obj);
    IInterface asInterface(IBinder obj);
}
