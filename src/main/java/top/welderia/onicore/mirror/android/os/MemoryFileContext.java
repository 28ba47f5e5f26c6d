/* Instance-side (bound to an object) view of android.os.MemoryFile for BRMemoryFile. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.MemoryFile")
public interface MemoryFileContext {
}
