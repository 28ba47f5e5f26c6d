/*
 * Hands out IVibratorManagerService stub mirror views through OniReflect.create.
 * IVibratorManagerServiceStubStatic is created with a null target, and
 * IVibratorManagerServiceStubContext is created with the caller's object. Each form has a twin
 * that passes true rather than false last.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRIVibratorManagerServiceStub {
    public static IVibratorManagerServiceStubStatic get(){
        return OniReflect.create(IVibratorManagerServiceStubStatic.class, null, false);
    }

    /**
     * Resolves the class via the StubContext interface.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(IVibratorManagerServiceStubContext.class);
    }

    public static IVibratorManagerServiceStubStatic getWithException(){
        return OniReflect.create(IVibratorManagerServiceStubStatic.class, null, true);
    }

    /**
     * The supplied obj becomes the StubContext target, while the static getters pass null.
     */
    public static IVibratorManagerServiceStubContext get(Object obj){
        return OniReflect.create(IVibratorManagerServiceStubContext.class, obj, false);
    }

    public static IVibratorManagerServiceStubContext getWithException(Object obj){
        return OniReflect.create(IVibratorManagerServiceStubContext.class, obj, true);
    }
}
