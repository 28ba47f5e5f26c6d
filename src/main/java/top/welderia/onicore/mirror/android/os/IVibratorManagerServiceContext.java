/* Instance-side (bound to an object) view of android.os.IVibratorManagerService for BRIVibratorManagerService. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.IVibratorManagerService")
public interface IVibratorManagerServiceContext {
}
