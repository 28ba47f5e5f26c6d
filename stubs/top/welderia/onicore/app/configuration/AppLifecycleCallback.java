/* Stand-in for the virtual-app engine's lifecycle callback: told when a virtual package is bound to a process. */
package top.welderia.onicore.app.configuration;

public abstract class AppLifecycleCallback {
    public void afterApplicationOnCreate(String packageName, String processName) {
    }
}
