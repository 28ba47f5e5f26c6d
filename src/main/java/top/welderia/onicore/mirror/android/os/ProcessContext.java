/* Instance-side (bound to an object) view of android.os.Process for BRProcess. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.Process")
public interface ProcessContext {
}
