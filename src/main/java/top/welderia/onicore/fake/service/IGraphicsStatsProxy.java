/*
 * Wraps the "graphicsstats" system service binder so its requestBufferForProcess calls can be
 * intercepted. getWho supplies the interface object that hooks forward to, and inject registers
 * the replacement under the same service name. isBadEnv always returns false.
 */
package top.welderia.onicore.fake.service;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import top.welderia.onicore.fake.hook.BinderInvocationStub;
import top.welderia.onicore.fake.hook.MethodHook;
import top.welderia.onicore.fake.hook.ProxyMethod;
import top.welderia.onicore.mirror.android.os.BRServiceManager;
import top.welderia.onicore.mirror.android.view.BRIGraphicsStatsStub;
import top.welderia.onicore.utils.MethodParameterUtils;

public class IGraphicsStatsProxy extends BinderInvocationStub {
    public IGraphicsStatsProxy() {
        super(BRServiceManager.get().getService("graphicsstats"));
    }

    @Override
    public Object getWho() {
        return BRIGraphicsStatsStub.get().asInterface(BRServiceManager.get().getService("graphicsstats"));
    }

    @Override
    public void inject(Object base, Object proxy) {
        replaceSystemService("graphicsstats");
    }

    @Override
    public boolean isBadEnv() {
        return false;
    }

    @ProxyMethod("requestBufferForProcess")
    public static class RequestBufferForProcess extends MethodHook {
        @Override
        public Object hook(Object who, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            // The same args array is forwarded afterwards, so any change made by
            // replaceFirstAppPkg must be made in place.
            MethodParameterUtils.replaceFirstAppPkg(args);
            return method.invoke(who, args);
        }
    }
}
