/* Static-side (class members, null target) view of android.os.DropBoxManager for BRDropBoxManager. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.DropBoxManager")
public interface DropBoxManagerStatic {
}
