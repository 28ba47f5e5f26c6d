/*
 * Returns Parcel mirror views from OniReflect.create. ParcelStatic is bound to null for
 * class-level access, and ParcelContext is bound to a given object, and each has a true-flag
 * variant.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRParcel {
    public static ParcelStatic get(){
        return OniReflect.create(ParcelStatic.class, null, false);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(ParcelContext.class);
    }

    public static ParcelStatic getWithException(){
        return OniReflect.create(ParcelStatic.class, null, true);
    }

    /**
     * obj becomes the target of the returned ParcelContext.
     */
    public static ParcelContext get(Object obj){
        return OniReflect.create(ParcelContext.class, obj, false);
    }

    public static ParcelContext getWithException(Object obj){
        return OniReflect.create(ParcelContext.class, obj, true);
    }
}
