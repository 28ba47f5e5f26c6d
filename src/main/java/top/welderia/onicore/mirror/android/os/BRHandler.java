/*
 * Builds Handler mirror views with OniReflect.create. HandlerStatic gets a null target, and
 * HandlerContext gets the object the caller passes in; getWithException differs only in its true
 * flag.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRHandler {
    public static HandlerStatic get(){
        return OniReflect.create(HandlerStatic.class, null, false);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(HandlerContext.class);
    }

    public static HandlerStatic getWithException(){
        return OniReflect.create(HandlerStatic.class, null, true);
    }

    /**
     * obj is the Handler instance the returned HandlerContext operates on.
     */
    public static HandlerContext get(Object obj){
        return OniReflect.create(HandlerContext.class, obj, false);
    }

    public static HandlerContext getWithException(Object obj){
        return OniReflect.create(HandlerContext.class, obj, true);
    }
}
