/*
 * Provides the same five accessors as BRILocationListener, typed with the ILocationListenerStub
 * Static and Context interfaces. The static side is always created with a null target.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRILocationListenerStub {
	public static ILocationListenerStubStatic get(){
		return OniReflect.create(ILocationListenerStubStatic.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(ILocationListenerStubContext.class);
	}
	/**
	 * Identical to get() apart from passing true, rather than false, to OniReflect.create.
	 */
	public static ILocationListenerStubStatic getWithException(){
		return OniReflect.create(ILocationListenerStubStatic.class,null,true);
	}
	public static ILocationListenerStubContext get(Object that){
		return OniReflect.create(ILocationListenerStubContext.class,that,false);
	}
	public static ILocationListenerStubContext getWithException(Object that){
		return OniReflect.create(ILocationListenerStubContext.class,that,true);
	}
}
