/*
 * Hands out StrictMode mirror views via OniReflect.create. StrictModeStatic is created against a
 * null target, and StrictModeContext is created against a supplied object; each has a twin passing
 * true instead of false.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRStrictMode {
    public static StrictModeStatic get(){
        return OniReflect.create(StrictModeStatic.class, null, false);
    }

    /**
     * Looks the class up through StrictModeContext rather than StrictModeStatic.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(StrictModeContext.class);
    }

    public static StrictModeStatic getWithException(){
        return OniReflect.create(StrictModeStatic.class, null, true);
    }

    public static StrictModeContext get(Object obj){
        return OniReflect.create(StrictModeContext.class, obj, false);
    }

    public static StrictModeContext getWithException(Object obj){
        return OniReflect.create(StrictModeContext.class, obj, true);
    }
}
