/* Instance-side (bound to an object) view of android.os.IVibratorManagerService$Stub for BRIVibratorManagerServiceStub. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.IVibratorManagerService$Stub")
public interface IVibratorManagerServiceStubContext {
}
