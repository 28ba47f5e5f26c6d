/*
 * Same accessor set for the GnssStatusListenerTransportO mirror. Null-target proxies come from
 * LocationManagerGnssStatusListenerTransportOStatic, and object-bound ones come from
 * LocationManagerGnssStatusListenerTransportOContext. getRealClass goes through that Context
 * interface.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRLocationManagerGnssStatusListenerTransportO {
	public static LocationManagerGnssStatusListenerTransportOStatic get(){
		return OniReflect.create(LocationManagerGnssStatusListenerTransportOStatic.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(LocationManagerGnssStatusListenerTransportOContext.class);
	}
	public static LocationManagerGnssStatusListenerTransportOStatic getWithException(){
		return OniReflect.create(LocationManagerGnssStatusListenerTransportOStatic.class,null,true);
	}
	/**
	 * The supplied object becomes the OniReflect target. The no-argument get passes null in the
	 * same position.
	 */
	public static LocationManagerGnssStatusListenerTransportOContext get(Object that){
		return OniReflect.create(LocationManagerGnssStatusListenerTransportOContext.class,that,false);
	}
	public static LocationManagerGnssStatusListenerTransportOContext getWithException(Object that){
		return OniReflect.create(LocationManagerGnssStatusListenerTransportOContext.class,that,true);
	}
}
