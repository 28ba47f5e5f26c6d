/*
 * Supplies Build mirror views via OniReflect.create. BuildStatic is bound to null for class-level
 * access, and BuildContext is bound to a supplied object for per-instance access.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRBuild {
    public static BuildStatic get(){
        return OniReflect.create(BuildStatic.class, null, false);
    }

    /**
     * Resolves the class through BuildContext rather than BuildStatic.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(BuildContext.class);
    }

    public static BuildStatic getWithException(){
        return OniReflect.create(BuildStatic.class, null, true);
    }

    public static BuildContext get(Object obj){
        return OniReflect.create(BuildContext.class, obj, false);
    }

    public static BuildContext getWithException(Object obj){
        return OniReflect.create(BuildContext.class, obj, true);
    }
}
