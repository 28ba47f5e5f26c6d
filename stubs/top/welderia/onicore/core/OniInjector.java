/* Stand-in for the virtual-app engine's injector: runs a class's static no-argument method, under the class's lock if asked. */
package top.welderia.onicore.core;

public class OniInjector {
    public static void evalInBridge(Class<?> cls, String method, boolean withLock) {
        try {
            if (!withLock) {
                cls.getMethod(method).invoke(null);
                return;
            }
            synchronized (cls) {
                cls.getMethod(method).invoke(null);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
