/*
 * Reflective entry points for the LocationManager mirror. LocationManagerStatic is created without
 * a target, and LocationManagerContext is created around the object handed to get or
 * getWithException. The real class is resolved from the Context interface.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRLocationManager {
	public static LocationManagerStatic get(){
		return OniReflect.create(LocationManagerStatic.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(LocationManagerContext.class);
	}
	public static LocationManagerStatic getWithException(){
		return OniReflect.create(LocationManagerStatic.class,null,true);
	}
	public static LocationManagerContext get(Object that){
		return OniReflect.create(LocationManagerContext.class,that,false);
	}
	public static LocationManagerContext getWithException(Object that){
		return OniReflect.create(LocationManagerContext.class,that,true);
	}
}
