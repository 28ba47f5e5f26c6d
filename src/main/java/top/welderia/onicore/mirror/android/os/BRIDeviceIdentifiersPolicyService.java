/*
 * Provides mirror views of IDeviceIdentifiersPolicyService through OniReflect.create. The Static
 * interface is created against a null target for class-level members, and the Context interface is
 * created against a caller-supplied object. Each has a second form that passes true instead of
 * false as the final argument.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRIDeviceIdentifiersPolicyService {
    public static IDeviceIdentifiersPolicyServiceStatic get(){
        return OniReflect.create(IDeviceIdentifiersPolicyServiceStatic.class, null, false);
    }

    /**
     * Obtains the class through the Context interface rather than the Static one.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(IDeviceIdentifiersPolicyServiceContext.class);
    }

    public static IDeviceIdentifiersPolicyServiceStatic getWithException(){
        return OniReflect.create(IDeviceIdentifiersPolicyServiceStatic.class, null, true);
    }

    /**
     * The supplied obj is the target the returned Context view acts on.
     */
    public static IDeviceIdentifiersPolicyServiceContext get(Object obj){
        return OniReflect.create(IDeviceIdentifiersPolicyServiceContext.class, obj, false);
    }

    public static IDeviceIdentifiersPolicyServiceContext getWithException(Object obj){
        return OniReflect.create(IDeviceIdentifiersPolicyServiceContext.class, obj, true);
    }
}
