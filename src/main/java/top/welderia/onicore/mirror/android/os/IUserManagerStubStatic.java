/* Static-side (class members, null target) view of android.os.IUserManager$Stub for BRIUserManagerStub. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.IUserManager$Stub")
public interface IUserManagerStubStatic {
}
