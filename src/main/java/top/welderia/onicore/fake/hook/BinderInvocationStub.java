package top.welderia.onicore.fake.hook;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ShellCallback;

import java.io.FileDescriptor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.welderia.onicore.mirror.android.os.BRServiceManager;

/**
 * A system service binder taken over in this process. injectHook wraps the real service interface
 * (getWho) in a proxy that sends each method named by a nested @ProxyMethod MethodHook class to that
 * hook and every other method to the real service, then lets inject put it in place; as a binder it
 * hands that proxy to queryLocalInterface and passes the rest to the real binder.
 */
public abstract class BinderInvocationStub implements IBinder, InvocationHandler {
    private final IBinder mBaseBinder;
    private final Map<String, MethodHook> mHooks = new HashMap<>();
    private Object mBase;
    private Object mProxy;

    public BinderInvocationStub(IBinder baseBinder) {
        mBaseBinder = baseBinder;
        for (Class<?> c : getClass().getDeclaredClasses()) {
            ProxyMethod proxyMethod = c.getAnnotation(ProxyMethod.class);
            if (proxyMethod == null || !MethodHook.class.isAssignableFrom(c)) continue;
            try {
                mHooks.put(proxyMethod.value(), (MethodHook) c.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }

    public abstract Object getWho();

    public abstract void inject(Object base, Object proxy);

    public abstract boolean isBadEnv();

    public void injectHook() {
        mBase = getWho();
        if (mBase == null) return;
        List<Class<?>> interfaces = new ArrayList<>();
        for (Class<?> c = mBase.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) if (!interfaces.contains(i)) interfaces.add(i);
        }
        mProxy = Proxy.newProxyInstance(mBase.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]), this);
        inject(mBase, mProxy);
    }

    /** Puts this binder in ServiceManager's cache in place of the service named. */
    protected void replaceSystemService(String name) {
        BRServiceManager.get().sCache().put(name, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MethodHook hook = mHooks.get(method.getName());
        try {
            return hook != null ? hook.hook(mBase, method, args) : method.invoke(mBase, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return (IInterface) mProxy;
    }

    @Override
    public String getInterfaceDescriptor() throws RemoteException {
        return mBaseBinder.getInterfaceDescriptor();
    }

    @Override
    public boolean pingBinder() {
        return mBaseBinder.pingBinder();
    }

    @Override
    public boolean isBinderAlive() {
        return mBaseBinder.isBinderAlive();
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) throws RemoteException {
        mBaseBinder.dump(fd, args);
    }

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
        mBaseBinder.dumpAsync(fd, args);
    }

    /** Hidden in the SDK, abstract in the platform. */
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
                             ShellCallback callback, ResultReceiver resultReceiver) throws RemoteException {
        mBaseBinder.shellCommand(in, out, err, args, callback, resultReceiver);
    }

    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return mBaseBinder.transact(code, data, reply, flags);
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) throws RemoteException {
        mBaseBinder.linkToDeath(recipient, flags);
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return mBaseBinder.unlinkToDeath(recipient, flags);
    }
}
