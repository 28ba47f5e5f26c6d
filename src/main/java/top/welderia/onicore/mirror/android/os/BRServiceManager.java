/*
 * Creates ServiceManager mirror views with OniReflect.create. ServiceManagerStatic is bound to
 * null for static members, and ServiceManagerContext is bound to a caller-provided object; the
 * exception getters pass true as the last argument.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRServiceManager {
    public static ServiceManagerStatic get(){
        return OniReflect.create(ServiceManagerStatic.class, null, false);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(ServiceManagerContext.class);
    }

    public static ServiceManagerStatic getWithException(){
        return OniReflect.create(ServiceManagerStatic.class, null, true);
    }

    /**
     * obj is the instance the returned ServiceManagerContext wraps, while the no-argument getters
     * use null.
     */
    public static ServiceManagerContext get(Object obj){
        return OniReflect.create(ServiceManagerContext.class, obj, false);
    }

    public static ServiceManagerContext getWithException(Object obj){
        return OniReflect.create(ServiceManagerContext.class, obj, true);
    }
}
