/*
 * Device-specific variant of the GpsStatusListenerTransport accessors, built on this file's own
 * Static and Context interfaces. The no-argument methods create the Static proxy with a null
 * target. The Object overloads bind the Context proxy to the supplied transport.
 */
package top.welderia.onicore.mirror.android.location;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRLocationManagerGpsStatusListenerTransportOPPO_R815T {
	public static LocationManagerGpsStatusListenerTransportOPPO_R815TStatic get(){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportOPPO_R815TStatic.class,null,false);
	}
	/**
	 * Like every accessor class here, the class is resolved from the Context interface rather than
	 * the Static one.
	 */
	public static Class getRealClass(){
		return ClassUtil.classReady(LocationManagerGpsStatusListenerTransportOPPO_R815TContext.class);
	}
	public static LocationManagerGpsStatusListenerTransportOPPO_R815TStatic getWithException(){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportOPPO_R815TStatic.class,null,true);
	}
	public static LocationManagerGpsStatusListenerTransportOPPO_R815TContext get(Object that){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportOPPO_R815TContext.class,that,false);
	}
	public static LocationManagerGpsStatusListenerTransportOPPO_R815TContext getWithException(Object that){
		return OniReflect.create(LocationManagerGpsStatusListenerTransportOPPO_R815TContext.class,that,true);
	}
}
