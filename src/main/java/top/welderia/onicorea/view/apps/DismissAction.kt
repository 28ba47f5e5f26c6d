/*
 * The launch overlay's onDismiss: tells the apps screen that this overlay is gone.
 */
package top.welderia.onicorea.view.apps

import top.welderia.onicorea.view.base.LaunchOverlay

class DismissAction(val fragment: AppsFragment, val overlay: LaunchOverlay) : () -> Unit {
    override fun invoke() {
        fragment.onOverlayDismissed(overlay)
    }
}
