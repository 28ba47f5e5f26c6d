/*
 * Supplies IUserManager mirror views through OniReflect.create. IUserManagerStatic is paired with
 * a null target, and IUserManagerContext is paired with a caller-supplied object; the exception
 * variants pass true as the last argument.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRIUserManager {
    public static IUserManagerStatic get() {
        return OniReflect.create(IUserManagerStatic.class, null, false);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(IUserManagerContext.class);
    }

    public static IUserManagerStatic getWithException() {
        return OniReflect.create(IUserManagerStatic.class, null, true);
    }

    /**
     * obj becomes the target of the returned IUserManagerContext.
     */
    public static IUserManagerContext get(Object obj) {
        return OniReflect.create(IUserManagerContext.class, obj, false);
    }

    public static IUserManagerContext getWithException(Object obj) {
        return OniReflect.create(IUserManagerContext.class, obj, true);
    }
}
