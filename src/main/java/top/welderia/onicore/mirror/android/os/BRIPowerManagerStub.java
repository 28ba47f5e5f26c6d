/*
 * Builds IPowerManager stub mirror views via OniReflect.create. IPowerManagerStubStatic is created
 * against a null target, and IPowerManagerStubContext is created against the caller's object, each
 * with false or true as the final flag.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRIPowerManagerStub {
    public static IPowerManagerStubStatic get() {
        return OniReflect.create(IPowerManagerStubStatic.class, null, false);
    }

    /**
     * Resolves the class through the StubContext interface rather than StubStatic.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(IPowerManagerStubContext.class);
    }

    public static IPowerManagerStubStatic getWithException() {
        return OniReflect.create(IPowerManagerStubStatic.class, null, true);
    }

    public static IPowerManagerStubContext get(Object obj) {
        return OniReflect.create(IPowerManagerStubContext.class, obj, false);
    }

    public static IPowerManagerStubContext getWithException(Object obj) {
        return OniReflect.create(IPowerManagerStubContext.class, obj, true);
    }
}
