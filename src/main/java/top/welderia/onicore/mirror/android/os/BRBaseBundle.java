/*
 * Hands out BaseBundle mirror views through OniReflect.create. BaseBundleStatic is bound to a null
 * target for class-level members, and BaseBundleContext is bound to the object a caller supplies.
 * Every variant differs only in which interface it passes, which target it passes and the trailing
 * flag.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRBaseBundle {
    public static BaseBundleStatic get(){
        return OniReflect.create(BaseBundleStatic.class, null, false);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(BaseBundleContext.class);
    }

    /**
     * Matches get() except that true, not false, is passed as the last argument.
     */
    public static BaseBundleStatic getWithException(){
        return OniReflect.create(BaseBundleStatic.class, null, true);
    }

    /**
     * The returned view acts on obj, whereas the static getters pass null there.
     */
    public static BaseBundleContext get(Object obj){
        return OniReflect.create(BaseBundleContext.class, obj, false);
    }

    public static BaseBundleContext getWithException(Object obj){
        return OniReflect.create(BaseBundleContext.class, obj, true);
    }
}
