/*
 * Passes a pack's percent done with the packs' count and size to the LaunchOverlay when run, so
 * progress updates can be posted as Runnables.
 */
package top.welderia.onicorea.view.apps

import top.welderia.onicorea.view.base.LaunchOverlay

class OverlayProgressTask(
    val overlay: LaunchOverlay,
    val done: Int,
    val total: Long,
    val size: Long,
    val mode: Int,
) : Runnable {
    override fun run() {
        overlay.setPackProgress(done, total, size)
    }
}
