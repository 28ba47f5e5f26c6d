/*
 * Accessor set for the LocationRequestL mirror. LocationRequestLStatic is built without a target,
 * and LocationRequestLContext wraps a given object. Both getWithException forms pass true where
 * get passes false.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRLocationRequestL {
	public static LocationRequestLStatic get(){
		return OniReflect.create(LocationRequestLStatic.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(LocationRequestLContext.class);
	}
	public static LocationRequestLStatic getWithException(){
		return OniReflect.create(LocationRequestLStatic.class,null,true);
	}
	public static LocationRequestLContext get(Object that){
		return OniReflect.create(LocationRequestLContext.class,that,false);
	}
	public static LocationRequestLContext getWithException(Object that){
		return OniReflect.create(LocationRequestLContext.class,that,true);
	}
}
