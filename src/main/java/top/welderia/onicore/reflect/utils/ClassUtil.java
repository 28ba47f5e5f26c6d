package top.welderia.onicore.reflect.utils;

import top.welderia.onicore.reflect.annotation.BClassName;
import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

public class ClassUtil {
    /** The real class that the mirror's @BClassName or @BClassNameNotProcess names, or null if it is missing. */
    public static Class classReady(Class<?> mirror) {
        BClassName name = mirror.getAnnotation(BClassName.class);
        BClassNameNotProcess notProcess = mirror.getAnnotation(BClassNameNotProcess.class);
        String className = name != null ? name.value() : notProcess != null ? notProcess.value() : null;
        if (className == null) return null;
        try {
            return Class.forName(className, false, mirror.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
