/*
 * What the launch overlay runs at its start step: the apps screen starts the package.
 */
package top.welderia.onicorea.view.apps

import android.content.Context

class LaunchAction(val fragment: AppsFragment, val context: Context, val pkg: String) : () -> Unit {
    override fun invoke() {
        fragment.launchApk(context, pkg)
    }
}
