/*
 * Builds proxies for android.location.ILocationListener. The one-argument get wraps an existing
 * listener object in ILocationListenerContext, so onLocationChanged can be invoked on it
 * reflectively. The no-argument forms use ILocationListenerStatic with a null target.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRILocationListener {
	public static ILocationListenerStatic get(){
		return OniReflect.create(ILocationListenerStatic.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(ILocationListenerContext.class);
	}
	public static ILocationListenerStatic getWithException(){
		return OniReflect.create(ILocationListenerStatic.class,null,true);
	}
	public static ILocationListenerContext get(Object that){
		return OniReflect.create(ILocationListenerContext.class,that,false);
	}
	public static ILocationListenerContext getWithException(Object that){
		return OniReflect.create(ILocationListenerContext.class,that,true);
	}
}
