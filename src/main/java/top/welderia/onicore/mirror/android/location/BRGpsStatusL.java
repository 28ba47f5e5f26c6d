/*
 * Counterpart of BRGpsStatus for the array-mask form of setStatus. GpsStatusLStatic serves
 * null-target access and GpsStatusLContext binds to a supplied object. getRealClass resolves
 * android.location.GpsStatus through GpsStatusLContext.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRGpsStatusL {
    public static GpsStatusLStatic get(){
        return OniReflect.create(GpsStatusLStatic.class,null,false);
    }
    public static Class getRealClass(){
        return ClassUtil.classReady(GpsStatusLContext.class);
    }
    public static GpsStatusLStatic getWithException(){
        return OniReflect.create(GpsStatusLStatic.class,null,true);
    }
    public static GpsStatusLContext get(Object that){
        return OniReflect.create(GpsStatusLContext.class,that,false);
    }
    public static GpsStatusLContext getWithException(Object that){
        return OniReflect.create(GpsStatusLContext.class,that,true);
    }
}
