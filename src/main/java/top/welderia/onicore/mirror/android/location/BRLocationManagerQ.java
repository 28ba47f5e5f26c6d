/*
 * Accessor set for the LocationManagerQ mirror. LocationManagerQStatic is built with a null
 * target, LocationManagerQContext is bound to a supplied object, and the real class is resolved
 * from LocationManagerQContext.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRLocationManagerQ {
	public static LocationManagerQStatic get(){
		return OniReflect.create(LocationManagerQStatic.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(LocationManagerQContext.class);
	}
	public static LocationManagerQStatic getWithException(){
		return OniReflect.create(LocationManagerQStatic.class,null,true);
	}
	public static LocationManagerQContext get(Object that){
		return OniReflect.create(LocationManagerQContext.class,that,false);
	}
	public static LocationManagerQContext getWithException(Object that){
		return OniReflect.create(LocationManagerQContext.class,that,true);
	}
}
