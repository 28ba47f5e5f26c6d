/*
 * Returns BundleICS mirror views from OniReflect.create. BundleICSStatic has a null target for
 * static access, and BundleICSContext wraps a given object; the exception variants only flip the
 * final flag to true.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRBundleICS {
    public static BundleICSStatic get(){
        return OniReflect.create(BundleICSStatic.class, null, false);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(BundleICSContext.class);
    }

    /**
     * Identical to get() apart from the true flag given to OniReflect.create.
     */
    public static BundleICSStatic getWithException(){
        return OniReflect.create(BundleICSStatic.class, null, true);
    }

    public static BundleICSContext get(Object obj){
        return OniReflect.create(BundleICSContext.class, obj, false);
    }

    public static BundleICSContext getWithException(Object obj){
        return OniReflect.create(BundleICSContext.class, obj, true);
    }
}
