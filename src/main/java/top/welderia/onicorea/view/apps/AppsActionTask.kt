/*
 * Runs an app launch in two passes using one Runnable type. The mode-1 task calls
 * OniModUtils.launchGame with the fragment's userId. It then posts a new mode-0 task with the
 * result to the UI thread. The mode-0 task starts the LaunchOverlay when the result is a
 * LaunchEvent. Otherwise it dismisses the overlay and shows a dialog or toast for an unavailable
 * operation, maintenance or a needed key.
 */
package top.welderia.onicorea.view.apps

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.onimod.vm.R
import helper.LaunchHelper
import top.welderia.onicorea.util.MaintenanceEvent
import top.welderia.onicorea.util.NeedKeyEvent
import top.welderia.onicorea.util.LaunchEvent
import top.welderia.onicorea.util.OniLaunch
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.util.UnavailableOperation
import top.welderia.onicorea.view.base.LaunchOverlay

class AppsActionTask : Runnable, OniLaunch.Listener {
    val mode: Int
    val context: Context
    val packageName: String
    val appName: String
    val fragment: AppsFragment
    val overlay: LaunchOverlay
    /**
     * Holds an OniModUtils result in mode 0 and a String in mode 1, and run casts it by mode, so
     * each constructor must be paired with its matching data.
     */
    val payload: Any

    // mode 0: launch result
    // mode 1: launch start
    constructor(oniModUtils: OniModUtils, launchOverlay: LaunchOverlay, appsFragment: AppsFragment, packageName: String, appName: String, context: Context) {
        mode = 0
        payload = oniModUtils
        fragment = appsFragment
        overlay = launchOverlay
        this.packageName = packageName
        this.appName = appName
        this.context = context
    }

    /**
     * The name given here becomes the appName of the mode-0 task that run creates, in place of the
     * appName passed in.
     */
    constructor(context: Context, packageName: String, appName: String, appsFragment: AppsFragment, launchOverlay: LaunchOverlay, name: String) {
        mode = 1
        payload = name
        this.packageName = packageName
        this.appName = appName
        fragment = appsFragment
        overlay = launchOverlay
        this.context = context
    }

    override fun run() {
        if (mode != 0) {
            val name = payload as String
            val appsFragment = fragment
            val userId = appsFragment.userId
            val launchOverlay = overlay
            val launchOniMod = OniModUtils.launchGame(context, packageName, appName, userId, this)
            // When activity is null, the launch result is dropped and no mode-0 task runs.
            appsFragment.activity?.runOnUiThread(AppsActionTask(launchOniMod, launchOverlay, appsFragment, packageName, name, context))
            return
        }
        val oniModRes = payload as OniModUtils
        val appsFragment = fragment
        val name = appName
        val isLaunch = oniModRes is LaunchEvent
        val launchOverlay = overlay
        // Only a LaunchEvent keeps the overlay open; any other result dismisses it, even one that
        // matches no branch below.
        if (!isLaunch) {
            launchOverlay.dismiss()
        }
        val appPackage = packageName
        if (isLaunch) {
            val launchMsg = (oniModRes as LaunchEvent).toast
            if (launchMsg != null) {
                OniModUtils.showAppToast(launchMsg)
            }
            launchOverlay.onDismiss = DismissAction(appsFragment, launchOverlay)
            launchOverlay.launch(LaunchAction(appsFragment, context, appPackage))
        } else if (oniModRes == UnavailableOperation) {
            val dialog = MaterialDialog(appsFragment.requireContext())
            dialog.title(text = appsFragment.getString(R.string.oni_packs_title))
            dialog.message(text = appsFragment.getString(R.string.oni_packs_fail))
            dialog.positiveButton(text = appsFragment.getString(R.string.oni_maint_ok))
            dialog.show()
        } else if (oniModRes is MaintenanceEvent) {
            val dialog = MaterialDialog(appsFragment.requireContext())
            dialog.title(text = appsFragment.getString(R.string.oni_maint_title))
            dialog.message(text = oniModRes.msg)
            dialog.positiveButton(text = appsFragment.getString(R.string.oni_maint_ok))
            dialog.show()
        } else if (oniModRes is NeedKeyEvent) {
            OniModUtils.showAppToast((oniModRes as NeedKeyEvent).msg)
            LaunchHelper.startKeyActivity(appPackage, name, appsFragment.requireContext())
        }
    }

    // The launch's listener: each step and the packs' progress are posted to the overlay on the UI thread.
    override fun onStep(step: OniLaunch.Step) {
        fragment.activity?.runOnUiThread(OverlayStepTask(overlay, step, 0))
    }

    override fun onPackProgress(done: Int, total: Long, size: Long) {
        fragment.activity?.runOnUiThread(OverlayProgressTask(overlay, done, total, size, 0))
    }
}
