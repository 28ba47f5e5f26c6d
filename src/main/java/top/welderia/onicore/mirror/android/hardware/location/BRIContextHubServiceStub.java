/*
 * Follows the same pattern for IContextHubService$Stub. Static access goes through
 * IContextHubServiceStubStatic with a null target, and instance access binds
 * IContextHubServiceStubContext to the caller's object.
 */
package top.welderia.onicore.mirror.android.hardware.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRIContextHubServiceStub {
	public static IContextHubServiceStubStatic get(){
		return OniReflect.create(IContextHubServiceStubStatic.class,null,false);
	}
	/**
	 * The Context interface, not the Static one, is handed to ClassUtil.classReady. Both carry the
	 * same annotated class name.
	 */
	public static Class getRealClass(){
		return ClassUtil.classReady(IContextHubServiceStubContext.class);
	}
	public static IContextHubServiceStubStatic getWithException(){
		return OniReflect.create(IContextHubServiceStubStatic.class,null,true);
	}
	public static IContextHubServiceStubContext get(Object that){
		return OniReflect.create(IContextHubServiceStubContext.class,that,false);
	}
	public static IContextHubServiceStubContext getWithException(Object that){
		return OniReflect.create(IContextHubServiceStubContext.class,that,true);
	}
}
