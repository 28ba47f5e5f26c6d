/*
 * Supplies Process mirror views through OniReflect.create. ProcessStatic is paired with a null
 * target, and ProcessContext is paired with a supplied object; getWithException differs only in
 * passing true.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRProcess {
    public static ProcessStatic get(){
        return OniReflect.create(ProcessStatic.class, null, false);
    }

    /**
     * Resolves the class via ProcessContext, not ProcessStatic.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(ProcessContext.class);
    }

    public static ProcessStatic getWithException(){
        return OniReflect.create(ProcessStatic.class, null, true);
    }

    public static ProcessContext get(Object obj){
        return OniReflect.create(ProcessContext.class, obj, false);
    }

    public static ProcessContext getWithException(Object obj){
        return OniReflect.create(ProcessContext.class, obj, true);
    }
}
