/*
 * Provides IVibratorManagerService mirror views via OniReflect.create. The Static interface is
 * bound to null for class-level members, and the Context interface is bound to a supplied object.
 * The getWithException overloads differ from get only by the true flag.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRIVibratorManagerService {
    public static IVibratorManagerServiceStatic get(){
        return OniReflect.create(IVibratorManagerServiceStatic.class, null, false);
    }

    /**
     * Looks up the class through IVibratorManagerServiceContext.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(IVibratorManagerServiceContext.class);
    }

    public static IVibratorManagerServiceStatic getWithException(){
        return OniReflect.create(IVibratorManagerServiceStatic.class, null, true);
    }

    /**
     * obj is the instance the returned Context view acts upon.
     */
    public static IVibratorManagerServiceContext get(Object obj){
        return OniReflect.create(IVibratorManagerServiceContext.class, obj, false);
    }

    public static IVibratorManagerServiceContext getWithException(Object obj){
        return OniReflect.create(IVibratorManagerServiceContext.class, obj, true);
    }
}
