package top.welderia.onicore.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import top.welderia.onicore.reflect.annotation.BStaticMethod;
import top.welderia.onicore.reflect.utils.ClassUtil;

/**
 * Builds a mirror: a proxy of the mirror interface whose methods reach the same-named members of the
 * real class on the target (null for statics). A method calls the real method with the same
 * parameters, or reads the field of that name when there is none; "_check_<name>" gives the real
 * Method or null. With withException false a failure gives null (or the primitive's zero), with true
 * it is thrown.
 */
public class OniReflect {
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> mirror, Object target, boolean withException) {
        Class<?> real = ClassUtil.classReady(mirror);
        return (T) Proxy.newProxyInstance(mirror.getClassLoader(), new Class<?>[]{mirror}, (proxy, method, args) -> {
            String name = method.getName();
            try {
                if (real == null) throw new ClassNotFoundException(mirror.getName());
                if (name.startsWith("_check_")) return findMethod(real, name.substring(7), method.getParameterTypes());
                Method m = findMethod(real, name, method.getParameterTypes());
                if (m != null) {
                    boolean isStatic = method.isAnnotationPresent(BStaticMethod.class) || Modifier.isStatic(m.getModifiers());
                    return m.invoke(isStatic ? null : target, args);
                }
                Field f = findField(real, name);
                if (f == null) throw new NoSuchMethodException(real.getName() + "." + name + Arrays.toString(method.getParameterTypes()));
                return f.get(Modifier.isStatic(f.getModifiers()) ? null : target);
            } catch (Throwable t) {
                if (withException) throw t instanceof InvocationTargetException ? t.getCause() : t;
                return zero(method.getReturnType());
            }
        });
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] params) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, params);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Object zero(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) return null;
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0);
    }
}
