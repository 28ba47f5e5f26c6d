/* Stand-in for the virtual-app engine's client configuration, which the host app gives at attach. */
package top.welderia.onicore.app.configuration;

public abstract class ClientConfiguration {
    public abstract String getHostPackageName();
}
