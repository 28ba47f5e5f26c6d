/* Instance-side (bound to an object) view of android.os.Message for BRMessage. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.Message")
public interface MessageContext {
}
