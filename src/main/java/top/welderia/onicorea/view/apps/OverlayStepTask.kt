/*
 * Applies one launch step to a LaunchOverlay when run, so the update can be posted as a Runnable,
 * for example to the UI thread.
 */
package top.welderia.onicorea.view.apps

import top.welderia.onicorea.util.OniLaunch
import top.welderia.onicorea.view.base.LaunchOverlay

class OverlayStepTask(
    val overlay: LaunchOverlay,
    val step: OniLaunch.Step,
    val mode: Int,
) : Runnable {
    override fun run() {
        overlay.setStep(step)
    }
}
