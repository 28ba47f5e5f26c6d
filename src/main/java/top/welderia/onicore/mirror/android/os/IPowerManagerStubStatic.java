/* Static-side (class members, null target) view of android.os.IPowerManager$Stub for BRIPowerManagerStub. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.IPowerManager$Stub")
public interface IPowerManagerStubStatic {
}
