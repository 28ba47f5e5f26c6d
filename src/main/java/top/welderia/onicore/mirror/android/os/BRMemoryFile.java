/*
 * Produces MemoryFile mirror views with OniReflect.create. MemoryFileStatic is bound to null for
 * static members, and MemoryFileContext is bound to a supplied instance; getWithException flips
 * the last argument to true.
 */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRMemoryFile {
    public static MemoryFileStatic get(){
        return OniReflect.create(MemoryFileStatic.class, null, false);
    }

    public static Class getRealClass() {
        return ClassUtil.classReady(MemoryFileContext.class);
    }

    public static MemoryFileStatic getWithException(){
        return OniReflect.create(MemoryFileStatic.class, null, true);
    }

    /**
     * obj is the MemoryFile instance the returned view operates on.
     */
    public static MemoryFileContext get(Object obj){
        return OniReflect.create(MemoryFileContext.class, obj, false);
    }

    public static MemoryFileContext getWithException(Object obj){
        return OniReflect.create(MemoryFileContext.class, obj, true);
    }
}
