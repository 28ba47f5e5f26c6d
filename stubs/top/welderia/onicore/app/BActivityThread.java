/*
 * Stand-in for the virtual-app engine's process thread: binds a virtual package to this process,
 * records it in OniProcLog, tells the lifecycle callbacks and then opens the caller's condition.
 */
package top.welderia.onicore.app;

import android.os.ConditionVariable;
import android.os.Process;

import top.welderia.onicore.OniCore;
import top.welderia.onicore.app.configuration.AppLifecycleCallback;
import top.welderia.onicore.core.OniProcLog;

public class BActivityThread {
    public static void bindAndNotify(BActivityThread thread, String pkg, String processName, ConditionVariable cv) {
        OniProcLog.record(Process.myPid(), pkg, processName);
        for (AppLifecycleCallback cb : OniCore.get().mAppLifecycleCallbacks) cb.afterApplicationOnCreate(pkg, processName);
        cv.open();
    }
}
