/*
 * Names the nested IContextHubService$Stub class for instance-side access, with no methods
 * declared.
 */
package top.welderia.onicore.mirror.android.hardware.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.hardware.location.IContextHubService$Stub")
public interface IContextHubServiceStubContext {

}
