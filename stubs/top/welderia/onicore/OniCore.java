/*
 * Stand-in for the virtual-app engine (OniCore), which installs other apps into a private space, runs
 * them in its own processes and hooks system services. This plain stand-in installs the hooks of
 * fake.service in its own process at attach, and keeps each user's virtual
 * packages in the BEnvironment folders: an APK copied in (read with getPackageArchiveInfo) or a
 * package installed on the host; a user is a folder, a package is installed for a user while its
 * data folder exists. Launching asks the host to start the package's launch intent (for a package only
 * copied in, its first activity), as the stand-in runs no app code itself.
 */
package top.welderia.onicore;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.welderia.onicore.app.configuration.AppLifecycleCallback;
import top.welderia.onicore.app.configuration.ClientConfiguration;
import top.welderia.onicore.core.OniProcLog;
import top.welderia.onicore.core.env.BEnvironment;
import top.welderia.onicore.core.system.user.BUserInfo;
import top.welderia.onicore.fake.service.IGraphicsStatsProxy;
import top.welderia.onicore.fake.service.ILocaleManagerProxy;
import top.welderia.onicore.utils.FileUtils;

public class OniCore {
    private static final OniCore sOniCore = new OniCore();
    private static Context sContext;
    private ClientConfiguration mConfig;
    public final List<AppLifecycleCallback> mAppLifecycleCallbacks = new ArrayList<>();
    public final List<Runnable> mServiceAvailableCallbacks = new ArrayList<>();

    public static OniCore get() {
        return sOniCore;
    }

    public static Context getContext() {
        return sContext;
    }

    public static PackageManager getPackageManager() {
        return sContext.getPackageManager();
    }

    /** The host's Android user. */
    public static int getUserId() {
        return Process.myUid() / 100000;
    }

    /** The engine's code protection: nothing to close in the stand-in. */
    public void closeCodeInit() {
    }

    public void onBeforeMainApplicationAttach(Application app, Context ctx) {
        sContext = ctx;
    }

    /** Installs the engine's service hooks (fake.service) in this process. */
    public void onAfterMainApplicationAttach(Application app, Context ctx) {
        new IGraphicsStatsProxy().injectHook();
        new ILocaleManagerProxy().injectHook();
    }

    public void doAttachBaseContext(Context ctx, ClientConfiguration config) {
        sContext = ctx;
        mConfig = config;
    }

    /** The virtual space always holds user 0. */
    public void doCreate() {
        BEnvironment.getUserDir(0).mkdirs();
    }

    public void addAppLifecycleCallback(AppLifecycleCallback cb) {
        mAppLifecycleCallbacks.add(cb);
    }

    /** Runs when the engine's service comes back; the stand-in's service never goes away. */
    public void addServiceAvailableCallback(Runnable cb) {
        mServiceAvailableCallbacks.add(cb);
    }

    public boolean isMainProcess() {
        if (Build.VERSION.SDK_INT >= 28) return sContext.getPackageName().equals(Application.getProcessName());
        try {
            return FileUtils.readToString("/proc/self/cmdline").trim().equals(sContext.getPackageName());
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public String getMavenVersion() {
        return "stand-in";
    }

    public boolean isOniApp(String pkg) {
        return mConfig != null && mConfig.getHostPackageName().equals(pkg);
    }

    public List<BUserInfo> getUsers() {
        List<BUserInfo> users = new ArrayList<>();
        String[] names = BEnvironment.getUserDir(0).getParentFile().list();
        if (names != null) for (String name : names) {
            if (name.matches("\\d+")) users.add(new BUserInfo(Integer.parseInt(name)));
        }
        users.sort((a, b) -> a.id - b.id);
        return users;
    }

    public void deleteUser(int id) {
        delete(BEnvironment.getUserDir(id));
        delete(BEnvironment.getDeDataDir("", id));
        delete(BEnvironment.getExternalUserDir(id));
    }

    public boolean installPackageAsUser(File apk, int userId) {
        PackageInfo info = getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        if (info == null) return false;
        File base = BEnvironment.getBaseApkDir(info.packageName);
        base.getParentFile().mkdirs();
        try {
            FileUtils.copyFile(apk, base);
        } catch (java.io.IOException e) {
            return false;
        }
        return BEnvironment.getDataDir(info.packageName, userId).mkdirs() || isInstalled(info.packageName, userId);
    }

    public boolean installPackageAsUser(String hostPackageName, int userId) {
        try {
            getPackageManager().getApplicationInfo(hostPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        BEnvironment.getAppDir(hostPackageName).mkdirs();
        return BEnvironment.getDataDir(hostPackageName, userId).mkdirs() || isInstalled(hostPackageName, userId);
    }

    public void uninstallPackageAsUser(String pkg, int userId) {
        clearPackage(pkg, userId);
        delete(BEnvironment.getDataDir(pkg, userId));
        for (BUserInfo user : getUsers()) if (isInstalled(pkg, user.id)) return;
        delete(BEnvironment.getAppDir(pkg));
    }

    /** Wipes the package's data folders for the user; it stays installed. */
    public void clearPackage(String pkg, int userId) {
        stopPackage(pkg, userId);
        // The data folder itself stays: it marks the package as installed.
        File[] data = BEnvironment.getDataDir(pkg, userId).listFiles();
        if (data != null) for (File f : data) delete(f);
        delete(BEnvironment.getDeDataDir(pkg, userId));
        delete(BEnvironment.getExternalDataDir(pkg, userId));
    }

    public void stopPackage(String pkg, int userId) {
        for (int pid : OniProcLog.pidsOf(pkg)) if (pid != Process.myPid()) Process.killProcess(pid);
    }

    /** Starts the package's launch intent and records the processes it runs in. */
    public boolean launchApk(String pkg, int userId) {
        if (!isInstalled(pkg, userId)) return false;
        Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
        PackageInfo apk = intent != null ? null : getPackageManager().getPackageArchiveInfo(BEnvironment.getBaseApkDir(pkg).getPath(), PackageManager.GET_ACTIVITIES);
        if (apk != null && apk.activities != null && apk.activities.length > 0) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, apk.activities[0].name);
        }
        if (intent == null) return false;
        try {
            sContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            return false;
        }
        ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) for (ActivityManager.RunningAppProcessInfo p : procs) {
            if (p.processName.equals(pkg) || p.processName.startsWith(pkg + ":")) OniProcLog.record(p.pid, pkg, p.processName);
        }
        return true;
    }

    public boolean isInstalled(String pkg, int userId) {
        return BEnvironment.getDataDir(pkg, userId).isDirectory() && getApplicationInfo(pkg, 0, userId) != null;
    }

    public List<ApplicationInfo> getInstalledApplications(int flags, int userId) {
        List<ApplicationInfo> apps = new ArrayList<>();
        String[] names = BEnvironment.getUserDir(userId).list();
        if (names != null) for (String name : names) {
            ApplicationInfo info = BEnvironment.getDataDir(name, userId).isDirectory() ? getApplicationInfo(name, flags, userId) : null;
            if (info != null) apps.add(info);
        }
        return apps;
    }

    /** The copied APK's info, else the host package's, with the virtual folders; null if neither. */
    public ApplicationInfo getApplicationInfo(String pkg, int flags, int userId) {
        File base = BEnvironment.getBaseApkDir(pkg);
        ApplicationInfo info = null;
        if (base.isFile()) {
            PackageInfo pi = getPackageManager().getPackageArchiveInfo(base.getPath(), flags);
            if (pi != null && pi.applicationInfo != null) {
                info = pi.applicationInfo;
                info.sourceDir = info.publicSourceDir = base.getPath();
                info.nativeLibraryDir = BEnvironment.getAppLibDir(pkg).getPath();
            }
        } else if (BEnvironment.getAppDir(pkg).isDirectory()) {
            try {
                info = new ApplicationInfo(getPackageManager().getApplicationInfo(pkg, flags));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (info != null) info.dataDir = BEnvironment.getDataDir(pkg, userId).getPath();
        return info;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
