/* Stand-in for the virtual-app engine's user record: a user of the virtual space. */
package top.welderia.onicore.core.system.user;

public class BUserInfo {
    public final int id;

    public BUserInfo(int id) {
        this.id = id;
    }
}
