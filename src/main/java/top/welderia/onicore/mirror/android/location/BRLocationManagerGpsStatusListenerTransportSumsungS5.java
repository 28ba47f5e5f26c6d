/*
 * Another device-specific GpsStatusListenerTransport wrapper, built on this file's own Static and
 * Context interfaces. Static access passes a null target, and instance access binds the given
 * object. getRealClass goes through ClassUtil.classReady on the Context interface.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRLocationManagerGpsStatusListenerTransportSumsungS5 {
	public static LocationManagerGpsStatusListenerTransportSumsungS5Static get(){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportSumsungS5Static.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(LocationManagerGpsStatusListenerTransportSumsungS5Context.class);
	}
	/**
	 * Identical to get() except that true is passed as OniReflect.create's third argument.
	 */
	public static LocationManagerGpsStatusListenerTransportSumsungS5Static getWithException(){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportSumsungS5Static.class,null,true);
	}
	public static LocationManagerGpsStatusListenerTransportSumsungS5Context get(Object that){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportSumsungS5Context.class,that,false);
	}
	public static LocationManagerGpsStatusListenerTransportSumsungS5Context getWithException(Object that){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportSumsungS5Context.class,that,true);
	}
}
