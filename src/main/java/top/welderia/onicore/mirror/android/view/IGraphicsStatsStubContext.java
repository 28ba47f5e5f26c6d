/* Instance-side (bound to an object) view of android.view.IGraphicsStats$Stub for BRIGraphicsStatsStub. */
package top.welderia.onicore.mirror.android.view;

import top.welderia.onicore.reflect.annotation.BClassNameNotProcess;

@BClassNameNotProcess("android.view.IGraphicsStats$Stub")
public interface IGraphicsStatsStubContext {
}
