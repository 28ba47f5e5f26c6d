/*
 * Builds reflective views of android.hardware.location.IContextHubService through
 * OniReflect.create. The no-argument methods pass a null target with the IContextHubServiceStatic
 * interface. The one-argument methods bind IContextHubServiceContext to the given object.
 */
package top.welderia.onicore.mirror.android.hardware.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRIContextHubService {
	public static IContextHubServiceStatic get(){
		return OniReflect.create(IContextHubServiceStatic.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(IContextHubServiceContext.class);
	}
	/**
	 * Identical to get() except that true is passed as the third argument to OniReflect.create.
	 */
	public static IContextHubServiceStatic getWithException(){
		return OniReflect.create(IContextHubServiceStatic.class,null,true);
	}
	public static IContextHubServiceContext get(Object that){
		return OniReflect.create(IContextHubServiceContext.class,that,false);
	}
	public static IContextHubServiceContext getWithException(Object that){
		return OniReflect.create(IContextHubServiceContext.class,that,true);
	}
}
