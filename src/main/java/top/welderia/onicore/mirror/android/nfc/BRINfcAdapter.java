/*
 * Builds reflection views of the INfcAdapter mirror through OniReflect.create. The no-argument
 * getters pass INfcAdapterStatic with a null target, and the Object overloads pass
 * INfcAdapterContext bound to the caller's object.
 */
package top.welderia.onicore.mirror.android.nfc;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRINfcAdapter {
    public static INfcAdapterStatic get(){
        return OniReflect.create(INfcAdapterStatic.class, null, false);
    }

    /**
     * Looks the class up through INfcAdapterContext, although INfcAdapterStatic carries the same
     * annotated class name.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(INfcAdapterContext.class);
    }

    public static INfcAdapterStatic getWithException(){
        return OniReflect.create(INfcAdapterStatic.class, null, true);
    }

    public static INfcAdapterContext get(Object obj){
        return OniReflect.create(INfcAdapterContext.class, obj, false);
    }

    public static INfcAdapterContext getWithException(Object obj){
        return OniReflect.create(INfcAdapterContext.class, obj, true);
    }
}
