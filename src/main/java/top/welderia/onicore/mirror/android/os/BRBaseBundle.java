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
    /**
     * The mirror types are written fully qualified even though they sit in this same package, so
     * they name the same interfaces the short form would.
     */
    public static top.welderia.onicore.mirror.android.os.BaseBundleStatic get(){
        return OniReflect.create(top.welderia.onicore.mirror.android.os.BaseBundleStatic.class, null, false);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(top.welderia.onicore.mirror.android.os.BaseBundleContext.class);
    }

    /**
     * Matches get() except that true, not false, is passed as the last argument.
     */
    public static top.welderia.onicore.mirror.android.os.BaseBundleStatic getWithException(){
        return OniReflect.create(top.welderia.onicore.mirror.android.os.BaseBundleStatic.class, null, true);
    }

    /**
     * The returned view acts on obj, whereas the static getters pass null there.
     */
    public static top.welderia.onicore.mirror.android.os.BaseBundleContext get(Object obj){
        return OniReflect.create(top.welderia.onicore.mirror.android.os.BaseBundleContext.class, obj, false);
    }

    public static top.welderia.onicore.mirror.android.os.BaseBundleContext getWithException(Object obj){
        return OniReflect.create(top.welderia.onicore.mirror.android.os.BaseBundleContext.class, obj, true);
    }
}
