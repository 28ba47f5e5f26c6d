/* Instance-side (bound to an object) view of android.location.ILocationManager$Stub for BRILocationManagerStub. */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.location.ILocationManager$Stub")
public interface ILocationManagerStubContext {
}
