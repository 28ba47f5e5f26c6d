/*
 * Builds Message mirror views via OniReflect.create. MessageStatic gets a null target, and
 * MessageContext gets the caller's object, with the exception variants passing true as the final
 * flag.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRMessage {
    public static MessageStatic get(){
        return OniReflect.create(MessageStatic.class, null, false);
    }

    /**
     * Obtains the class through MessageContext rather than MessageStatic.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(MessageContext.class);
    }

    public static MessageStatic getWithException(){
        return OniReflect.create(MessageStatic.class, null, true);
    }

    public static MessageContext get(Object obj){
        return OniReflect.create(MessageContext.class, obj, false);
    }

    public static MessageContext getWithException(Object obj){
        return OniReflect.create(MessageContext.class, obj, true);
    }
}
