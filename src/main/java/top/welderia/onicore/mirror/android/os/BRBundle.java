/*
 * Creates Bundle mirror views with OniReflect.create. BundleStatic is paired with a null target,
 * and BundleContext is paired with a caller-provided object, each with a false or true trailing
 * flag.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRBundle {
    public static BundleStatic get(){
        return OniReflect.create(BundleStatic.class, null, false);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(BundleContext.class);
    }

    public static BundleStatic getWithException(){
        return OniReflect.create(BundleStatic.class, null, true);
    }

    /**
     * Whatever obj is passed becomes the target of the returned BundleContext; the no-argument
     * getters pass null there.
     */
    public static BundleContext get(Object obj){
        return OniReflect.create(BundleContext.class, obj, false);
    }

    public static BundleContext getWithException(Object obj){
        return OniReflect.create(BundleContext.class, obj, true);
    }
}
