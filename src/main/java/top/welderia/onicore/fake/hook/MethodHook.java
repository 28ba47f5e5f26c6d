package top.welderia.onicore.fake.hook;

import java.lang.reflect.Method;

/** Takes over one method of a hooked service: who is the real service interface, method the called one. */
public abstract class MethodHook {
    public abstract Object hook(Object who, Method method, Object[] args) throws Throwable;
}
