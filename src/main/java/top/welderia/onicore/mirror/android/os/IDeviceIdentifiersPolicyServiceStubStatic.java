/* Static-side (class members, null target) view of android.os.IDeviceIdentifiersPolicyService$Stub for BRIDeviceIdentifiersPolicyServiceStub. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.IDeviceIdentifiersPolicyService$Stub")
public interface IDeviceIdentifiersPolicyServiceStubStatic {
}
