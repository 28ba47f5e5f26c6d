/*
 * Registered with the engine on each resume: when its service becomes available, the apps grid
 * loads its list again.
 */
package top.welderia.onicorea.view.apps

class ServiceAvailableCallback(val fragment: AppsFragment) : Runnable {
    override fun run() {
        fragment.activity?.runOnUiThread { fragment.viewModel.getInstalledApps(fragment.userId) }
    }
}
