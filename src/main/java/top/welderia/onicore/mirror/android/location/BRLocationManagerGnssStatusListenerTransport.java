/*
 * Wraps the GnssStatusListenerTransport mirror interfaces. The no-argument methods build
 * LocationManagerGnssStatusListenerTransportStatic with a null target. The Object overloads bind
 * LocationManagerGnssStatusListenerTransportContext to an existing transport object.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRLocationManagerGnssStatusListenerTransport {
	public static LocationManagerGnssStatusListenerTransportStatic get(){
		return OniReflect.create(LocationManagerGnssStatusListenerTransportStatic.class,null,false);
	}
	/**
	 * Resolves the class from the Context interface, while get() without arguments builds the
	 * Static interface instead.
	 */
	public static Class getRealClass(){
		return ClassUtil.classReady(LocationManagerGnssStatusListenerTransportContext.class);
	}
	/**
	 * Only the last argument differs from get(): true here, false there.
	 */
	public static LocationManagerGnssStatusListenerTransportStatic getWithException(){
		return OniReflect.create(LocationManagerGnssStatusListenerTransportStatic.class,null,true);
	}
	public static LocationManagerGnssStatusListenerTransportContext get(Object that){
		return OniReflect.create(LocationManagerGnssStatusListenerTransportContext.class,that,false);
	}
	public static LocationManagerGnssStatusListenerTransportContext getWithException(Object that){
		return OniReflect.create(LocationManagerGnssStatusListenerTransportContext.class,that,true);
	}
}
