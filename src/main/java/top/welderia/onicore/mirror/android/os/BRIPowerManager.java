/*
 * Returns IPowerManager mirror views from OniReflect.create. IPowerManagerStatic is bound to null
 * for static access, and IPowerManagerContext is bound to a given object; getWithException passes
 * true where get passes false.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRIPowerManager {
    public static IPowerManagerStatic get() {
        return OniReflect.create(IPowerManagerStatic.class, null, false);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(IPowerManagerContext.class);
    }

    public static IPowerManagerStatic getWithException() {
        return OniReflect.create(IPowerManagerStatic.class, null, true);
    }

    /**
     * obj is the instance that the returned IPowerManagerContext wraps.
     */
    public static IPowerManagerContext get(Object obj) {
        return OniReflect.create(IPowerManagerContext.class, obj, false);
    }

    public static IPowerManagerContext getWithException(Object obj) {
        return OniReflect.create(IPowerManagerContext.class, obj, true);
    }
}
