/* Instance-side (bound to an object) view of android.os.Parcel for BRParcel. */
package top.welderia.onicore.mirror.android.os;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.os.Parcel")
public interface ParcelContext {
}
