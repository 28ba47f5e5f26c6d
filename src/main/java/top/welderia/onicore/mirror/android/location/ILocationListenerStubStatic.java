/* Static-side (class members, null target) view of android.location.ILocationListener$Stub for BRILocationListenerStub. */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.ILocationListener$Stub")
public interface ILocationListenerStubStatic {
}
