/*
 * Provides views of the IDeviceIdentifiersPolicyService stub mirror via OniReflect.create.
 * IDeviceIdentifiersPolicyServiceStubStatic is created with a null target, and
 * IDeviceIdentifiersPolicyServiceStubContext is created with a given object. The getWithException
 * overloads pass true as the last argument, where the get overloads pass false.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRIDeviceIdentifiersPolicyServiceStub {
    public static IDeviceIdentifiersPolicyServiceStubStatic get(){
        return OniReflect.create(IDeviceIdentifiersPolicyServiceStubStatic.class, null, false);
    }

    /**
     * Resolves the class through the StubContext interface.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(IDeviceIdentifiersPolicyServiceStubContext.class);
    }

    public static IDeviceIdentifiersPolicyServiceStubStatic getWithException(){
        return OniReflect.create(IDeviceIdentifiersPolicyServiceStubStatic.class, null, true);
    }

    /**
     * obj becomes the target of the returned view, and the static getters pass null instead.
     */
    public static IDeviceIdentifiersPolicyServiceStubContext get(Object obj){
        return OniReflect.create(IDeviceIdentifiersPolicyServiceStubContext.class, obj, false);
    }

    public static IDeviceIdentifiersPolicyServiceStubContext getWithException(Object obj){
        return OniReflect.create(IDeviceIdentifiersPolicyServiceStubContext.class, obj, true);
    }
}
