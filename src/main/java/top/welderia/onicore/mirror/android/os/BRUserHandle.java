/*
 * Provides UserHandle mirror views through OniReflect.create. UserHandleStatic is bound to null
 * for class-level members, and UserHandleContext is bound to the caller's object; getWithException
 * passes true as the final argument.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRUserHandle {
    public static UserHandleStatic get(){
        return OniReflect.create(UserHandleStatic.class, null, false);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(UserHandleContext.class);
    }

    public static UserHandleStatic getWithException(){
        return OniReflect.create(UserHandleStatic.class, null, true);
    }

    /**
     * obj is the instance the returned UserHandleContext is bound to.
     */
    public static UserHandleContext get(Object obj){
        return OniReflect.create(UserHandleContext.class, obj, false);
    }

    public static UserHandleContext getWithException(Object obj){
        return OniReflect.create(UserHandleContext.class, obj, true);
    }
}
