/*
 * Accessors for the GpsStatusListenerTransport mirror.
 * LocationManagerGpsStatusListenerTransportStatic is built with no target, and
 * LocationManagerGpsStatusListenerTransportContext is built around an existing transport object.
 * Each pair of get and getWithException methods differs only in the boolean passed to
 * OniReflect.create.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRLocationManagerGpsStatusListenerTransport {
	public static LocationManagerGpsStatusListenerTransportStatic get(){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportStatic.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(LocationManagerGpsStatusListenerTransportContext.class);
	}
	public static LocationManagerGpsStatusListenerTransportStatic getWithException(){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportStatic.class,null,true);
	}
	/**
	 * Binds the Context interface to the given object, with false as the flag.
	 * getWithException(Object) is the same call with true.
	 */
	public static LocationManagerGpsStatusListenerTransportContext get(Object that){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportContext.class,that,false);
	}
	public static LocationManagerGpsStatusListenerTransportContext getWithException(Object that){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportContext.class,that,true);
	}
}
