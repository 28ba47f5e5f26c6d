/* Static-side (class members, null target) view of android.os.IUserManager for BRIUserManager. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.IUserManager")
public interface IUserManagerStatic {
}
