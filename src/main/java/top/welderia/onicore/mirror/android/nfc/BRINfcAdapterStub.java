/*
 * Produces views of the INfcAdapter$Stub mirror by handing one of two interfaces to
 * OniReflect.create. INfcAdapterStubStatic, which declares asInterface, goes with a null target,
 * and INfcAdapterStubContext goes with a supplied object.
 */
package top.welderia.onicore.mirror.android.nfc;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRINfcAdapterStub {
    public static INfcAdapterStubStatic get(){
        return OniReflect.create(INfcAdapterStubStatic.class, null, false);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(INfcAdapterStubContext.class);
    }

    public static INfcAdapterStubStatic getWithException(){
        return OniReflect.create(INfcAdapterStubStatic.class, null, true);
    }

    /**
     * obj becomes the target of the returned view, while the static getters pass null in that
     * place.
     */
    public static INfcAdapterStubContext get(Object obj){
        return OniReflect.create(INfcAdapterStubContext.class, obj, false);
    }

    public static INfcAdapterStubContext getWithException(Object obj){
        return OniReflect.create(INfcAdapterStubContext.class, obj, true);
    }
}
