/*
 * Creates IUserManager stub mirror views with OniReflect.create. IUserManagerStubStatic gets a
 * null target for class-level members, and IUserManagerStubContext gets a supplied object, and
 * each has a variant passing true instead of false.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRIUserManagerStub {
    public static IUserManagerStubStatic get() {
        return OniReflect.create(IUserManagerStubStatic.class, null, false);
    }

    /**
     * Obtains the class through IUserManagerStubContext, not the Static interface.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(IUserManagerStubContext.class);
    }

    public static IUserManagerStubStatic getWithException() {
        return OniReflect.create(IUserManagerStubStatic.class, null, true);
    }

    public static IUserManagerStubContext get(Object obj) {
        return OniReflect.create(IUserManagerStubContext.class, obj, false);
    }

    public static IUserManagerStubContext getWithException(Object obj) {
        return OniReflect.create(IUserManagerStubContext.class, obj, true);
    }
}
