/*
 * Names android.hardware.location.IContextHubService for instance-side reflection and declares no
 * methods.
 */
package top.welderia.onicore.mirror.android.hardware.location;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.hardware.location.IContextHubService")
public interface IContextHubServiceContext {

}
