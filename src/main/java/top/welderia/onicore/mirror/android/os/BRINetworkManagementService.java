/*
 * Creates INetworkManagementService mirror views with OniReflect.create.
 * INetworkManagementServiceStatic is bound to null for static members, and
 * INetworkManagementServiceContext is bound to a supplied object. The variants with
 * "WithException" in their name differ only by passing true as the trailing flag.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRINetworkManagementService {
    public static INetworkManagementServiceStatic get(){
        return OniReflect.create(INetworkManagementServiceStatic.class, null, false);
    }

    /**
     * Class lookup goes through the Context interface, not the Static one.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(INetworkManagementServiceContext.class);
    }

    public static INetworkManagementServiceStatic getWithException(){
        return OniReflect.create(INetworkManagementServiceStatic.class, null, true);
    }

    /**
     * The caller's obj is the instance the Context view is bound to.
     */
    public static INetworkManagementServiceContext get(Object obj){
        return OniReflect.create(INetworkManagementServiceContext.class, obj, false);
    }

    public static INetworkManagementServiceContext getWithException(Object obj){
        return OniReflect.create(INetworkManagementServiceContext.class, obj, true);
    }
}
