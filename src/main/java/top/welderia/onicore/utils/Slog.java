/*
 * Sends log calls to android.util.Log only when a debug system property is set; otherwise every
 * call does nothing and returns 0. The switch is read once when the class loads, so a property
 * change takes effect only in a new process.
 */
package top.welderia.onicore.utils;

import android.util.Log;

import java.lang.reflect.Method;

public final class Slog {

    /** 总开关仅在类初始化时读取一次。 */
    private static final boolean ON = readOn();

    private Slog() {
    }

    /** 系统属性 <code>oni.log=1</code> 或 <code>debug.oni.log=1</code> 时开启；读取失败则关闭。 */
    private static boolean readOn() {
        try {
            // SystemProperties is reached by reflection, and any failure falls into the catch and
            // leaves logging off.
            Method m = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class);
            // A missing property reads as the default "0". The second property is queried only
            // when the first is not "1".
            return "1".equals(m.invoke(null, "oni.log", "0"))
                    || "1".equals(m.invoke(null, "debug.oni.log", "0"));
        } catch (Throwable t) {
            return false;
        }
    }

    public static int d(String tag, String msg) {
        return ON ? Log.println(Log.DEBUG, tag, msg) : 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return ON ? Log.println(Log.DEBUG, tag, withTr(msg, tr)) : 0;
    }

    public static int v(String tag, String msg) {
        return ON ? Log.println(Log.VERBOSE, tag, msg) : 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return ON ? Log.println(Log.VERBOSE, tag, withTr(msg, tr)) : 0;
    }

    public static int i(String tag, String msg) {
        return ON ? Log.println(Log.INFO, tag, msg) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return ON ? Log.println(Log.INFO, tag, withTr(msg, tr)) : 0;
    }

    public static int w(String tag, String msg) {
        return ON ? Log.println(Log.WARN, tag, msg) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return ON ? Log.println(Log.WARN, tag, withTr(msg, tr)) : 0;
    }

    public static int w(String tag, Throwable tr) {
        return ON ? Log.println(Log.WARN, tag, Log.getStackTraceString(tr)) : 0;
    }

    public static int e(String tag, String msg) {
        return ON ? Log.println(Log.ERROR, tag, msg) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return ON ? Log.println(Log.ERROR, tag, withTr(msg, tr)) : 0;
    }

    public static int println(int id, String tag, String msg) {
        return ON ? Log.println(id, tag, msg) : 0;
    }

    private static String withTr(String msg, Throwable tr) {
        // The message, a newline, then the stack trace. Log.getStackTraceString gives an empty
        // string for a null throwable.
        return msg + '\n' + Log.getStackTraceString(tr);
    }
}
