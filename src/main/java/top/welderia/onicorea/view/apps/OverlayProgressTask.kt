/*
 * Passes a pack index with its current and total counts to the LaunchOverlay when run, so progress
 * updates can be posted as Runnables.
 */
package top.welderia.onicorea.view.apps

import top.welderia.onicorea.view.base.LaunchOverlay

class OverlayProgressTask(
    val overlay: LaunchOverlay,
    val index: Int,
    val current: Long,
    val total: Long,
    val mode: Int,
) : Runnable {
    override fun run() {
        overlay.setPackProgress(index, current, total)
    }
}
