/*
 * Accessors for the ListenerTransport mirror. LocationManagerListenerTransportStatic is created
 * with a null target, and LocationManagerListenerTransportContext is created around an existing
 * transport object. getRealClass hands the Context interface to ClassUtil.classReady.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRLocationManagerListenerTransport {
	public static LocationManagerListenerTransportStatic get(){
		return OniReflect.create(LocationManagerListenerTransportStatic.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(LocationManagerListenerTransportContext.class);
	}
	public static LocationManagerListenerTransportStatic getWithException(){
		return OniReflect.create(LocationManagerListenerTransportStatic.class,null,true);
	}
	/**
	 * Any Object is accepted as the target. The no-argument get uses null in that slot.
	 */
	public static LocationManagerListenerTransportContext get(Object that){
		return OniReflect.create(LocationManagerListenerTransportContext.class,that,false);
	}
	public static LocationManagerListenerTransportContext getWithException(Object that){
		return OniReflect.create(LocationManagerListenerTransportContext.class,that,true);
	}
}
