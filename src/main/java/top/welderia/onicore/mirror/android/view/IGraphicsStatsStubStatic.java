/* Static-side (class members, null target) view of android.view.IGraphicsStats$Stub for BRIGraphicsStatsStub. */
package top.welderia.onicore.mirror.android.view;

import android.os.IBinder;
import android.os.IInterface;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.view.IGraphicsStats$Stub")
public interface IGraphicsStatsStubStatic {
    IInterface asInterface(IBinder binder);
}
