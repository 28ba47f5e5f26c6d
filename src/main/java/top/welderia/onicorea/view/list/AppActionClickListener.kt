/*
 * Handles clicks from the game action dialog and the plan list, with kind choosing the action.
 * Kind 0 opens the game: an ABI-badged entry shows a checking dialog and runs GameListTask on a
 * new thread, and any other entry has its package passed to the AppsFragment found under "f0" in
 * MainActivity. Kinds 1 and 2 send the user to a store page for the package, fall back to a
 * browser page, and end with a toast if neither can open. Any other kind forwards to
 * PlanAdapter.onPlanClick. The three Any fields mean different things for each kind, so each
 * branch casts them itself.
 */
package top.welderia.onicorea.view.list

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.onimod.vm.R
import model.PlanItem
import plan.PlanAdapter
import plan.PlanHolder
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.view.apps.AppsFragment
import top.welderia.onicorea.view.main.MainActivity

class AppActionClickListener(private val kind: Int, private val first: Any, private val second: Any, private val third: Any) : View.OnClickListener {

    /**
     * Reorders its arguments into the primary layout of entry, dialog, then fragment, which the
     * branches for kinds 0 to 2 rely on.
     */
    constructor(dialog: Dialog, fragment: LibraryFragment, entry: LibItem, kind: Int) : this(kind, entry, dialog, fragment)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val item = first as LibItem
                val dialog = second as Dialog
                val fragment = third as LibraryFragment
                // A disabled entry does nothing, and its dialog stays open.
                if (item.enabled) {
                    dialog.dismiss()
                    if (item.libDirMismatch) {
                        val app = fragment.requireContext().getApplicationContext()
                        val checkDialog = MaterialDialog(fragment.requireContext())
                        checkDialog.cancelable(false)
                        checkDialog.title(text = item.name)
                        checkDialog.message(R.string.oni_abi_checking)
                        checkDialog.show()
                        // The check runs on a separate thread so it does not block the UI, and the
                        // shown checkDialog is handed to the task.
                        Thread(GameListTask(app, item, fragment, checkDialog)).start()
                    } else {
                        val act = fragment.activity
                        val activity = if (act is MainActivity) act else null
                        if (activity != null) {
                            val pkg = item.pkg
                            try {
                                // Only an AppsFragment found under "f0" starts the install. Any
                                // exception here is swallowed, so the next step still runs.
                                val mainFragmentInstance = activity.supportFragmentManager.findFragmentByTag("f0")
                                val appsFragment = if (mainFragmentInstance is AppsFragment) mainFragmentInstance else null
                                if (appsFragment != null) {
                                    appsFragment.installApk(pkg)
                                }
                            } catch (e: Exception) {
                                e.message
                            }
                            try {
                                // Runs even if the install step failed, and its own errors are
                                // caught and dropped.
                                activity.binding.viewPager.setCurrentItem(0)
                            } catch (e2: Exception) {
                                e2.message
                            }
                        }
                    }
                }
            }
            1 -> {
                val item = first as LibItem
                val dialog = second as Dialog
                val fragment = third as LibraryFragment
                // Dismissed before launching, so the dialog is not left open behind the store.
                dialog.dismiss()
                val pkg = item.pkg
                // startActivity throws when no app handles the market URI, and that exception
                // triggers the https fallback.
                try {
                    // Thử mở trong Google Play
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
                } catch (e: Exception) {
                    // Nếu không có Play Store, mở trên browser
                    try {
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg")))
                    } catch (e2: Exception) {
                        // Reached only when neither a store app nor a browser could be opened.
                        OniModUtils.showAppToast(fragment.getString(R.string.oni_open_play, item.name))
                    }
                }
            }
            2 -> {
                val item = first as LibItem
                val dialog = second as Dialog
                val fragment = third as LibraryFragment
                val pkg = item.pkg
                dialog.dismiss()
                // setPackage limits the market URI to that single app. If it is not installed, the
                // call throws and the search page is tried instead.
                try {
                    // Mở APKPure (hoặc mở link APKPure)
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")).setPackage("com.apkpure.aegon"))
                } catch (e: Exception) {
                    // Nếu không có APKPure, mở browser
                    try {
                        // The package is URI-encoded because it goes into a query parameter.
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://apkpure.com/search?q=${Uri.encode(pkg)}")))
                    } catch (e2: Exception) {
                        OniModUtils.showAppToast(fragment.getString(R.string.oni_open_play, item.name))
                    }
                }
            }
            else -> {
                // In this branch the fields hold the adapter, holder and plan item rather than an
                // entry, dialog and fragment.
                val adapter = first as PlanAdapter
                adapter.onPlanClick(second as PlanHolder, view, third as PlanItem)
            }
        }
    }
}
