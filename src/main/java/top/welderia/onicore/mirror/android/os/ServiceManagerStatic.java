/* Static-side (class members, null target) view of android.os.ServiceManager for BRServiceManager. */
package top.welderia.onicore.mirror.android.os;

import android.os.IBinder;

import java.util.Map;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.ServiceManager")
public interface ServiceManagerStatic {
    IBinder getService(String name);

    /** The static field sCache: the binders that getService hands out before asking the service manager. */
    Map<String, IBinder> sCache();
}
