/* Instance-side (bound to an object) view of android.os.INetworkManagementService for BRINetworkManagementService. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.INetworkManagementService")
public interface INetworkManagementServiceContext {
}
