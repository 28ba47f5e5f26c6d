/* Static-side (class members, null target) view of android.os.INetworkManagementService$Stub for BRINetworkManagementServiceStub. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.INetworkManagementService$Stub")
public interface INetworkManagementServiceStubStatic {
}
