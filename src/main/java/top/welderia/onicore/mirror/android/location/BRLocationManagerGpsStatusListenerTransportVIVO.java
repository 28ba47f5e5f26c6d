/*
 * Device-specific GpsStatusListenerTransport accessors using this file's own Static and Context
 * interfaces. get() and getWithException() create the Static proxy without a target. The Object
 * overloads wrap a given transport object in the Context proxy.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRLocationManagerGpsStatusListenerTransportVIVO {
	public static LocationManagerGpsStatusListenerTransportVIVOStatic get(){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportVIVOStatic.class,null,false);
	}
	public static Class getRealClass(){
		return ClassUtil.classReady(LocationManagerGpsStatusListenerTransportVIVOContext.class);
	}
	public static LocationManagerGpsStatusListenerTransportVIVOStatic getWithException(){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportVIVOStatic.class,null,true);
	}
	/**
	 * The plain form passes false. The WithException form below is the same call with true.
	 */
	public static LocationManagerGpsStatusListenerTransportVIVOContext get(Object that){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportVIVOContext.class,that,false);
	}
	public static LocationManagerGpsStatusListenerTransportVIVOContext getWithException(Object that){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportVIVOContext.class,that,true);
	}
}
