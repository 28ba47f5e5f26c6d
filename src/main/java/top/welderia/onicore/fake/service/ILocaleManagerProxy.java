/*
 * Replaces the "locale" system service with a stub that keeps app locale state in this process.
 * The set hooks write two volatile static fields and return null without calling the real service,
 * and the get hooks read those fields back. As a result, a get reflects only earlier sets made
 * through these hooks or the public static setters. setApplicationLocales also pushes the stored
 * list to AppLocaleHelper.
 */
package top.welderia.onicore.fake.service;

import android.os.IBinder;
import android.os.LocaleList;

import java.lang.reflect.Method;

import top.welderia.onicore.fake.hook.BinderInvocationStub;
import top.welderia.onicore.fake.hook.MethodHook;
import top.welderia.onicore.fake.hook.ProxyMethod;
import top.welderia.onicore.mirror.android.os.BRServiceManager;

public class ILocaleManagerProxy extends BinderInvocationStub {

    private static final String SERVICE = "locale";
    public static final String TAG = "OniLocale";

    /**
     * Starts as the empty list, not null, so getApplicationLocales returns a list even before any
     * set; volatile makes a write from one thread visible to hooks on another.
     */
    private static volatile LocaleList sAppLocales = LocaleList.getEmptyLocaleList();
    /**
     * Null until a set happens; stored untyped and returned unchanged.
     */
    private static volatile Object sOverrideLocaleConfig;

    public ILocaleManagerProxy() {
        super(BRServiceManager.get().getService(SERVICE));
    }

    public static LocaleList getAppLocales() {
        return sAppLocales;
    }

    public static Object getOverrideLocaleConfig() {
        return sOverrideLocaleConfig;
    }

    public static void setAppLocales(LocaleList localeList) {
        sAppLocales = localeList;
    }

    public static void setOverrideLocaleConfig(Object o) {
        sOverrideLocaleConfig = o;
    }

    @Override
    public Object getWho() {
        try {
            IBinder service = BRServiceManager.get().getService(SERVICE);
            if (service == null) return null;

            // ILocaleManager is a hidden interface, so its Stub is resolved by reflection
            Class<?> localeManagerClass = Class.forName("android.app.ILocaleManager$Stub");
            Method asInterface = localeManagerClass.getMethod("asInterface", IBinder.class);
            // asInterface is static, hence the null receiver.
            return asInterface.invoke(null, service);
        } catch (Exception e) {
            // Any lookup or invoke failure yields null, the same result as a missing service.
            e.getMessage();
            return null;
        }
    }

    @Override
    public void inject(Object base, Object proxy) {
        // With no locale service registered, nothing is replaced.
        if (BRServiceManager.get().getService(SERVICE) != null) {
            replaceSystemService(SERVICE);
        }
    }

    @Override
    public boolean isBadEnv() {
        IBinder service = BRServiceManager.get().getService(SERVICE);
        return service != null && service != this;
    }

    @ProxyMethod("getOverrideLocaleConfig")
    public static class GetOverrideLocaleConfig extends MethodHook {
        @Override
        public Object hook(Object who, Method method, Object[] args) {
            return getOverrideLocaleConfig();
        }
    }

    @ProxyMethod("setOverrideLocaleConfig")
    public static class SetOverrideLocaleConfig extends MethodHook {
        @Override
        public Object hook(Object who, Method method, Object[] args) {
            // Null or empty args leave the stored config unchanged; either way null is returned.
            if (args != null && args.length > 0) {
                // the locale config is the last argument
                Object localeConfig = args[args.length - 1];
                setOverrideLocaleConfig(localeConfig);
            }
            return null;
        }
    }

    @ProxyMethod("getApplicationLocales")
    public static class GetApplicationLocales extends MethodHook {
        @Override
        public Object hook(Object who, Method method, Object[] args) {
            return getAppLocales();
        }
    }

    @ProxyMethod("setApplicationLocales")
    public static class SetApplicationLocales extends MethodHook {
        @Override
        public Object hook(Object who, Method method, Object[] args) {
            if (args != null) {
                // Only the first LocaleList argument is stored; if none is found, the earlier list
                // stays and is still applied below.
                for (Object arg : args) {
                    if (arg instanceof LocaleList) {
                        setAppLocales((LocaleList) arg);
                        break;
                    }
                }
            }
            AppLocaleHelper.applyLocales(ILocaleManagerProxy.getAppLocales());
            return null;
        }
    }
}
