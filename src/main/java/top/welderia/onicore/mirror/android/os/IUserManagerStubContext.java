/* Instance-side (bound to an object) view of android.os.IUserManager$Stub for BRIUserManagerStub. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.IUserManager$Stub")
public interface IUserManagerStubContext {
}
