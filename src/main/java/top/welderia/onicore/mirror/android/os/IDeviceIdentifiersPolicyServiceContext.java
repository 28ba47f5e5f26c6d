/* Instance-side (bound to an object) view of android.os.IDeviceIdentifiersPolicyService for BRIDeviceIdentifiersPolicyService. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.IDeviceIdentifiersPolicyService")
public interface IDeviceIdentifiersPolicyServiceContext {
}
