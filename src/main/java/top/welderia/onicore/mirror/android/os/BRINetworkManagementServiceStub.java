/*
 * Hands out INetworkManagementService stub mirror views via OniReflect.create. The StubStatic
 * interface goes with a null target, and the StubContext interface goes with a caller-supplied
 * object. Each getter has a twin that changes the final argument from false to true.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRINetworkManagementServiceStub {
    public static INetworkManagementServiceStubStatic get(){
        return OniReflect.create(INetworkManagementServiceStubStatic.class, null, false);
    }

    /**
     * Obtains the class via INetworkManagementServiceStubContext.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(INetworkManagementServiceStubContext.class);
    }

    public static INetworkManagementServiceStubStatic getWithException(){
        return OniReflect.create(INetworkManagementServiceStubStatic.class, null, true);
    }

    /**
     * obj is the target of the returned StubContext, while the static getters pass null.
     */
    public static INetworkManagementServiceStubContext get(Object obj){
        return OniReflect.create(INetworkManagementServiceStubContext.class, obj, false);
    }

    public static INetworkManagementServiceStubContext getWithException(Object obj){
        return OniReflect.create(INetworkManagementServiceStubContext.class, obj, true);
    }
}
