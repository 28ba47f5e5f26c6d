/*
 * Creates android.view.IGraphicsStats$Stub mirror views with OniReflect.create: IGraphicsStatsStubStatic
 * (asInterface) with a null target, IGraphicsStatsStubContext bound to a given object.
 */
package top.welderia.onicore.mirror.android.view;

import top.welderia.onicore.reflect.OniReflect;
import top.welderia.onicore.reflect.utils.ClassUtil;

public class BRIGraphicsStatsStub {
    /**
     * With a null target and withException false, asInterface returns null instead of throwing
     * when the class is missing or the call fails.
     */
    public static IGraphicsStatsStubStatic get() {
        return OniReflect.create(IGraphicsStatsStubStatic.class, null, false);
    }

    /**
     * Resolves the class through ClassUtil.classReady, the same lookup OniReflect.create uses for
     * each proxy.
     */
    public static Class getRealClass() {
        return ClassUtil.classReady(IGraphicsStatsStubContext.class);
    }

    /**
     * Failures are thrown, with an InvocationTargetException unwrapped to its cause.
     */
    public static IGraphicsStatsStubStatic getWithException() {
        return OniReflect.create(IGraphicsStatsStubStatic.class, null, true);
    }

    /**
     * obj is the receiver for instance members; real static members are still called with null.
     */
    public static IGraphicsStatsStubContext get(Object obj) {
        return OniReflect.create(IGraphicsStatsStubContext.class, obj, false);
    }

    public static IGraphicsStatsStubContext getWithException(Object obj) {
        return OniReflect.create(IGraphicsStatsStubContext.class, obj, true);
    }
}
