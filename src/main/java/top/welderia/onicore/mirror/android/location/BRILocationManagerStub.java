/*
 * Same accessor layout for the ILocationManagerStub pair of interfaces. Static calls get a null
 * target and instance calls bind to the passed object. Each WithException variant differs from its
 * plain twin only by the true flag.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRILocationManagerStub {
	public static ILocationManagerStubStatic get(){
		return OniReflect.create(ILocationManagerStubStatic.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(ILocationManagerStubContext.class);
	}
	public static ILocationManagerStubStatic getWithException(){
		return OniReflect.create(ILocationManagerStubStatic.class,null,true);
	}
	public static ILocationManagerStubContext get(Object that){
		return OniReflect.create(ILocationManagerStubContext.class,that,false);
	}
	public static ILocationManagerStubContext getWithException(Object that){
		return OniReflect.create(ILocationManagerStubContext.class,that,true);
	}
}
