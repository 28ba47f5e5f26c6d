/*
 * Reflective accessors built on ILocationManagerStatic and ILocationManagerContext. get() and
 * getWithException() return the Static view with a null target. The Object overloads return the
 * Context view bound to the given object. getRealClass hands ILocationManagerContext to
 * ClassUtil.classReady.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRILocationManager {
	public static ILocationManagerStatic get(){
		return OniReflect.create(ILocationManagerStatic.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(ILocationManagerContext.class);
	}
	public static ILocationManagerStatic getWithException(){
		return OniReflect.create(ILocationManagerStatic.class,null,true);
	}
	public static ILocationManagerContext get(Object that){
		return OniReflect.create(ILocationManagerContext.class,that,false);
	}
	public static ILocationManagerContext getWithException(Object that){
		return OniReflect.create(ILocationManagerContext.class,that,true);
	}
}
