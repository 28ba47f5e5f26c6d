/*
 * Names the same IContextHubService class for static-side access and declares no methods.
 */
package top.welderia.onicore.mirror.android.hardware.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.hardware.location.IContextHubService")
public interface IContextHubServiceStatic {

}
