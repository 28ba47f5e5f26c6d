/*
 * Hands out reflective proxies for android.location.GpsStatus in its single-int-mask form.
 * GpsStatusStatic is created with a null target for class-level access. GpsStatusContext is bound
 * to a supplied object, so setStatus can be called on it.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRGpsStatus {
    public static GpsStatusStatic get(){
        return OniReflect.create(GpsStatusStatic.class,null,false);
    }
    public static Class getRealClass(){
        return ClassUtil.classReady(GpsStatusContext.class);
    }
    public static GpsStatusStatic getWithException(){
        return OniReflect.create(GpsStatusStatic.class,null,true);
    }
    public static GpsStatusContext get(Object that){
        return OniReflect.create(GpsStatusContext.class,that,false);
    }
    public static GpsStatusContext getWithException(Object that){
        return OniReflect.create(GpsStatusContext.class,that,true);
    }
}
