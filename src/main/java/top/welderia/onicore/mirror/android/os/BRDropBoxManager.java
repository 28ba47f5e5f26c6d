/*
 * Wraps DropBoxManager through OniReflect.create in two ways. DropBoxManagerStatic is bound to
 * null for static members, and DropBoxManagerContext is bound to a supplied instance, and each
 * form has a variant that passes true as the last argument.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRDropBoxManager {
    public static DropBoxManagerStatic get(){
        return OniReflect.create(DropBoxManagerStatic.class, null, false);
    }

    /**
     * Uses DropBoxManagerContext, not the Static interface, to obtain the class.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(DropBoxManagerContext.class);
    }

    public static DropBoxManagerStatic getWithException(){
        return OniReflect.create(DropBoxManagerStatic.class, null, true);
    }

    public static DropBoxManagerContext get(Object obj){
        return OniReflect.create(DropBoxManagerContext.class, obj, false);
    }

    public static DropBoxManagerContext getWithException(Object obj){
        return OniReflect.create(DropBoxManagerContext.class, obj, true);
    }
}
