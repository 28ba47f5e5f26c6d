/*
 * Displays the installed apps for one user id in a grid and turns taps, long presses and drags
 * into work on those apps. The view model loads the list, runs actions and reports back through
 * four LiveData values (list, error, action result, order-changed signal) that the fragment
 * observes. A tap needs a saved key before it shows a launch overlay and starts an AppsActionTask
 * thread. Dragging reorders the adapter's list in place and then saves the new order. A loading
 * dialog is shown only when the host activity is a LoadingActivity, and is closed again by the
 * error or action-result observers.
 */
package top.welderia.onicorea.view.apps

import adapter.AppsAdapter
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.onimod.vm.R
import com.onimod.vm.databinding.FragmentAppsBinding
import helper.LaunchHelper
import java.io.File
import java.util.Collections
import kotlin.math.abs
import model.AppInfo
import top.welderia.onicore.OniCore
import top.welderia.onicore.app.CrashReportTask
import top.welderia.onicore.core.env.BEnvironment
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.util.PreInflateRequest
import top.welderia.onicorea.util.ServiceLocator
import top.welderia.onicorea.view.base.LaunchOverlay
import top.welderia.onicorea.view.base.LoadingActivity
import top.welderia.onicorea.view.key.KeyActivity

class AppsFragment : Fragment() {

    /**
     * Inflated on first access and kept for the fragment's whole life, so every onCreateView
     * returns the same root view.
     */
    private val binding: FragmentAppsBinding by lazy {
        FragmentAppsBinding.inflate(layoutInflater)
    }

    /**
     * Read from the "userID" argument in onCreate; stays 0 when the arguments are missing.
     */
    var userId: Int = 0
    lateinit var viewModel: AppsViewModel
    private lateinit var mAdapter: AppsAdapter

    private var popupMenu: PopupMenu? = null
    /** Attached to the kept grid; a new view detaches the previous one first. */
    private var touchHelper: ItemTouchHelper? = null

    /** Launch overlay shown while a clicked app is starting. */
    private var launchOverlay: LaunchOverlay? = null

    /**
     * Called from onViewCreated. The observers are tied to viewLifecycleOwner, so they are removed
     * when the view is destroyed and added again for a new view.
     */
    private fun initData() {
        try {
            // Starts the first load; the result arrives through installedApps below.
            viewModel.getInstalledApps(userId)

            viewModel.installedApps.observe(viewLifecycleOwner) { list ->
                try {
                    list?.let { apps ->
                        updateList(apps)
                        // The home-screen shortcut's game is tapped with the first list, once: its
                        // "pkg" argument goes whether or not the list holds the game.
                        val shortcutPkg = arguments?.getString("pkg")
                        arguments?.remove("pkg")
                        val shortcutAt = apps.indexOfFirst { it.packageName == shortcutPkg }
                        if (shortcutAt >= 0) {
                            mAdapter.onItemClick?.invoke(binding.recyclerView, apps[shortcutAt], shortcutAt)
                        }
                        // Only one of the empty view and the grid is visible at a time. A null
                        // list changes nothing.
                        val empty = apps.isEmpty()
                        try {
                            binding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
                            binding.recyclerView.visibility = if (!empty) View.VISIBLE else View.GONE
                        } catch (e: Exception) {
                            e.message
                        }
                    }
                } catch (e: Exception) {
                    e.message
                }
            }

            // A null or empty error is ignored, so onDestroyView can reset it to null without a
            // toast.
            viewModel.error.observe(viewLifecycleOwner) { error ->
                try {
                    if (!error.isNullOrEmpty()) {
                        dismissLoading()
                        OniModUtils.showToast(requireContext(), error)
                        // Reloads the list after any reported error, so the grid shows the real
                        // state after a failed action.
                        viewModel.getInstalledApps(userId)
                        try {
                            requireActivity()
                        } catch (e: Exception) {
                            e.message
                        }
                    }
                } catch (e: Exception) {
                    e.message
                }
            }

            // null means no result yet, so nothing happens. Any non-null result closes the dialog,
            // and false also shows the start_fail toast.
            viewModel.actionResult.observe(viewLifecycleOwner) { success ->
                try {
                    if (success != null) {
                        dismissLoading()
                        if (!success) {
                            OniModUtils.showAppToast(OniModUtils.getLocalizedString(R.string.start_fail))
                        }
                    }
                } catch (e: Exception) {
                    e.message
                }
            }

            // The value itself is ignored. Each set from the drag callback saves the adapter's
            // current order for this user.
            viewModel.orderChanged.observe(viewLifecycleOwner) { _ ->
                try {
                    // The adapter is assigned in onCreateView, so this check only matters if that
                    // method failed before assigning it.
                    if (::mAdapter.isInitialized) {
                        viewModel.updateApkOrder(userId, mAdapter.dataList)
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * The dialog is closed here only if the call throws at once; otherwise the error or
     * action-result observer closes it.
     */
    fun installApk(path: String) {
        try {
            showLoading()
            viewModel.install(path, userId)
        } catch (e: Exception) {
            e.message
            dismissLoading()
        }
    }

    /**
     * Does nothing when the host activity is not a LoadingActivity.
     */
    private fun showLoading() {
        try {
            if (requireActivity() is LoadingActivity) {
                (requireActivity() as LoadingActivity).showLoadingDialog()
            }
        } catch (e: Exception) {
            e.message
        }
    }

    private fun dismissLoading() {
        try {
            if (requireActivity() is LoadingActivity) {
                val activity = (requireActivity() as LoadingActivity)
                activity.loadingDialog?.dismiss()
                // Clearing the reference means a later dismiss finds no dialog and does nothing.
                activity.loadingDialog = null
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /** Forgets [overlay] if it is still the current launch overlay. */
    fun onOverlayDismissed(overlay: LaunchOverlay) {
        // Compares identity so that when an older overlay closes, it cannot clear a newer one that
        // a later tap stored.
        if (launchOverlay === overlay) {
            launchOverlay = null
        }
    }

    /**
     * LaunchHelper.beforeLaunch runs first, then the view model starts the package for the same
     * user id.
     */
    fun launchApk(ctx: Context, pkg: String) {
        LaunchHelper.beforeLaunch(ctx, pkg, userId)
        viewModel.launchApk(pkg, userId)
    }

    /**
     * The view model is created before the arguments are read, so a missing-arguments exception
     * still leaves a usable view model and userId 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            val factory = ViewModelFactory(ServiceLocator.repository, 0)
            viewModel = ViewModelProvider(this, factory)[AppsViewModel::class.java]
            requireArguments().let {
                userId = it.getInt("userID", 0)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            binding.tutorial.setOnClickListener {
                try {
                    AlertDialog.Builder(requireContext()).apply {
                        // The tutorial text is followed by OniCore's mavenVersion, and the dialog
                        // can be closed only with its button.
                        setMessage(OniModUtils.getLocalizedString(R.string.tutor_to_use) + OniCore.get().mavenVersion)
                        setCancelable(false)
                        setPositiveButton("i know") { dialog, _ ->
                            dialog.cancel()
                        }
                    }.create().show()
                } catch (e: Exception) {
                    e.message
                }
            }

            // PreInflateRequest is given the grid and the item layout, and it is passed to the
            // AppListAdapter that AppsAdapter wraps.
            val prefetcher = PreInflateRequest(binding.recyclerView, R.layout.item_app)
            mAdapter = AppsAdapter(requireContext(), AppListAdapter(prefetcher))
            binding.recyclerView.adapter = mAdapter

            binding.recyclerView.apply {
                adapter = mAdapter
                // The column count comes from OniModUtils.getGridColumns for the current context.
                // Eight items are prefetched and up to twenty off-screen views are cached.
                layoutManager = GridLayoutManager(
                    requireContext(),
                    OniModUtils.getGridColumns(requireContext())
                ).apply {
                    isItemPrefetchEnabled = true
                    initialPrefetchItemCount = 8
                }
                setItemViewCacheSize(20)
                setHasFixedSize(true)
            }

            val tips = binding.tipsLayout
            val tipsClose = binding.tipsClose

            // hideAppButtons is read only while the view is created, so changing it later has no
            // effect until the view is created again.
            if (hideAppButtons) {
                tips.visibility = View.GONE
            } else {
                tips.visibility = View.VISIBLE
                tips.setOnClickListener {
                    Toast.makeText(requireContext(), "App management temporary disabled", Toast.LENGTH_SHORT).show()
                }
                tipsClose.setOnClickListener {
                    tips.visibility = View.GONE
                }
            }

            // moveItem first changes the adapter's list, then the orderChanged set below makes
            // the observer save that order.
            val touchCallBack = AppsSwipeCallback({ from, to ->
                try {
                    moveItem(from, to)
                    // LiveData sends every set to its observers, even when the value is already
                    // true, so each move triggers a save.
                    viewModel.orderChanged.value = true
                } catch (e: Exception) {
                    e.message
                }
            })
            touchHelper?.attachToRecyclerView(null)
            touchHelper = ItemTouchHelper(touchCallBack).apply { attachToRecyclerView(binding.recyclerView) }

            // The tap flow is: check for a saved key, show the launch overlay, then run
            // AppsActionTask on a new thread so the main thread is not blocked.
            mAdapter.onItemClick = click@{ _: View, appInfo: AppInfo, _: Int ->
                try {
                    val context = requireContext().applicationContext
                    val pkg = appInfo.packageName
                    val name = appInfo.label

                    // Keys are stored per package in the "onimod" preferences as "key_" plus the
                    // package name. A missing or empty key sends the user to KeyActivity, and no
                    // launch happens.
                    val key = context.getSharedPreferences("onimod", 0).getString("key_$pkg", null)
                    if (key.isNullOrEmpty()) {
                        OniModUtils.showAppToast(getString(R.string.need_key_toast, name ?: ""))
                        KeyActivity.start(pkg, name, requireContext())
                        return@click
                    }

                    val sp = context.getSharedPreferences("onimod", 0)
                    val token = sp.getString("key_$pkg", null) ?: ""

                    // The icon is taken from OniCore's package manager when it can be found there;
                    // otherwise the icon already in the list item is used.
                    val icon = try {
                        val pm = OniCore.getPackageManager()
                        pm.getApplicationIcon(pkg)
                    } catch (e: Exception) {
                        appInfo.icon
                    }
                    // The overlay is stored before the thread starts, so onOverlayDismissed and
                    // onDestroyView can find it.
                    val overlay = LaunchOverlay(requireActivity(), icon, appInfo.label)
                    overlay.show()
                    launchOverlay = overlay

                    // The thread gets the application context, so it does not hold on to the
                    // activity context.
                    Thread(AppsActionTask(context, pkg, token, this, overlay, name)).start()
                } catch (e: Exception) {
                    e.message
                    dismissLoading()
                }
                return@click
            }

            try {
                val downPoint = Point()
                var moved = false
                var downTime = 0L
                // The listener only records where the touch started and whether it moved past the
                // slop. It returns false, so the grid and ItemTouchHelper still get every event.
                binding.recyclerView.setOnTouchListener { _, event ->
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            downPoint.set(event.rawX.toInt(), event.rawY.toInt())
                            moved = false
                            downTime = System.currentTimeMillis()
                        }
                        MotionEvent.ACTION_MOVE -> if (isMovedBeyondSlop(downPoint, event)) moved = true
                    }
                    false
                }
            } catch (e: Exception) {
                e.message
            }

            try {
                // Each long press makes a new PopupMenu for the pressed view, and it replaces the
                // popupMenu reference.
                mAdapter.onItemLongClick = { view: View, appInfo: AppInfo, _: Int ->
                    try {
                        val ctx = requireContext()
                        popupMenu = PopupMenu(ctx, view).apply {
                            menuInflater.inflate(R.menu.app_menu, menu)
                            setOnMenuItemClickListener { item ->
                                try {
                                    when (item.itemId) {
                                        R.id.uninstall_app -> unInstallApk(appInfo)
                                        R.id.app_run -> {}
                                        R.id.app_clear -> clearApk(appInfo)
                                        R.id.app_stop -> stopApk(appInfo)
                                        R.id.app_cache -> clearCache(appInfo)
                                        else -> AppsMenuListener(this@AppsFragment, appInfo).onMenuItemClick(item)
                                    }
                                    // true marks the item as handled; false is returned only when
                                    // the action throws.
                                    true
                                } catch (e: Exception) {
                                    e.message
                                    false
                                }
                            }
                            show()
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                }
            } catch (e: Exception) {
                e.message
            }

            return binding.root
        } catch (e: Exception) {
            e.message
            // When building the view fails, an empty View is returned so the fragment can still
            // attach.
            return View(requireContext())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            initData()
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            try {
                // A new ServiceAvailableCallback is registered on every resume.
                OniCore.get().addServiceAvailableCallback(ServiceAvailableCallback(this))
            } catch (e: Exception) {
                e.message
            }
            // Unlike initData, this reload goes through getInstalledAppsWithRetry.
            viewModel.getInstalledAppsWithRetry(userId)
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            val context = requireContext()
            val applicationContext = context.applicationContext
            val overlay = launchOverlay
            // The overlay value is read when onStart runs and passed to CrashReportTask, which
            // runs on its own thread.
            Thread(CrashReportTask(applicationContext, this@AppsFragment, overlay, context, 1)).start()
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * The overlay is closed here because it belongs to the activity, not to the view being
     * destroyed.
     */
    override fun onDestroyView() {
        try {
            super.onDestroyView()
            launchOverlay?.dismiss()
            launchOverlay = null
            // LiveData gives its last value to new observers. Resetting these to null keeps a
            // stale error toast or action result from firing on the next view; both observers
            // ignore null.
            viewModel.error.value = null
            viewModel.actionResult.value = null
        } catch (e: Exception) {
            e.message
        }
    }

    companion object {
        /**
         * Volatile, so a write from another thread is seen by the next onCreateView.
         */
        @Volatile
        var hideAppButtons: Boolean = false

        /**
         * Compares raw screen coordinates from the DOWN event with the current event. Example:
         * DOWN at (100, 100) and MOVE at (130, 145) give dx 30 and dy 45; 45 > 40, so this returns
         * true.
         */
        private fun isMovedBeyondSlop(down: Point, event: MotionEvent): Boolean {
            val dx: Float
            val dy: Float
            try {
                dx = abs(down.x - event.rawX)
                dy = abs(down.y - event.rawY)
            } catch (e: Exception) {
                e.message
                return false
            }
            // The slop is in pixels, and the check is made on each axis separately, not on the
            // diagonal distance.
            val slop = 40f
            return dx > slop || dy > slop
        }
    }

    /**
     * Moves one item with a chain of neighbour swaps, so all items between the two positions shift
     * by one.
     */
    private fun moveItem(from: Int, to: Int) {
        try {
            val list = mAdapter.dataList
            // A position outside the list makes this method return without changing anything.
            if (from < 0 || to < 0 || from >= list.size || to >= list.size) return

            try {
                // Example: from 1 to 3 swaps (1,2) then (2,3). The item that was at 1 ends at 3,
                // and the items at 2 and 3 move up to 1 and 2.
                if (from < to) {
                    for (i in from until to) {
                        try { Collections.swap(list, i, i + 1) } catch (e: Exception) { e.message; return }
                    }
                } else {
                    // Example: from 3 to 1 swaps (3,2) then (2,1), so the item moves to 1 and the
                    // others shift down by one.
                    for (i in from downTo to + 1) {
                        try { Collections.swap(list, i, i - 1) } catch (e: Exception) { e.message; return }
                    }
                }
            } catch (e: Exception) { e.message; return }

            // If the exact move notice fails, the whole list is redrawn instead.
            try {
                mAdapter.notifyItemMoved(from, to)
            } catch (e: Exception) {
                e.message
                mAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * When the package list has changed or is empty, the list is submitted with the flag set to
     * true instead.
     */
    private fun updateList(list: List<AppInfo>) {
        // Same packages in the same order: keep the items and only rebind them.
        if (list.isNotEmpty()) {
            val currentPkgs = mAdapter.dataList.map { it.packageName }
            val newPkgs = list.map { it.packageName }
            if (currentPkgs == newPkgs) {
                mAdapter.submitList(list, false)
                val n = list.size
                // The "rebind" payload is sent for every position, from 0 to the list's size, so
                // each row can update its label or icon without a full reload.
                mAdapter.notifyItemRangeChanged(0, n, "rebind")
                return
            }
        }
        mAdapter.submitList(list, true)
    }

    /**
     * Confirming shows the loading dialog. The error or action-result observer closes it after the
     * uninstall.
     */
    fun unInstallApk(appInfo: AppInfo) {
        try {
            MaterialDialog(requireContext()).apply {
                title(R.string.uninstall_app)
                message(text = getString(R.string.uninstall_app_hint, appInfo.label))
                positiveButton(R.string.done) {
                    try {
                        showLoading()
                        viewModel.unInstall(appInfo.packageName, userId)
                    } catch (e: Exception) {
                        e.message
                        dismissLoading()
                    }
                }
                negativeButton(R.string.cancel)
                show()
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * OniModUtils.deleteModFiles runs before the view model clears the app's data. Both run on the
     * dialog's click thread.
     */
    fun clearApk(appInfo: AppInfo) {
        try {
            MaterialDialog(requireContext()).apply {
                title(R.string.app_clear)
                message(text = getString(R.string.app_clear_hint, appInfo.label))
                positiveButton(R.string.done) {
                    try {
                        showLoading()
                        OniModUtils.deleteModFiles(appInfo.packageName)
                        viewModel.clearApkData(appInfo.packageName, userId)
                    } catch (e: Exception) {
                        e.message
                        dismissLoading()
                    }
                }
                negativeButton(R.string.cancel)
                show()
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Stops the package for this user at once through OniCore. No loading dialog is shown, and the
     * toast appears only when stopPackage does not throw.
     */
    fun stopApk(appInfo: AppInfo) {
        try {
            MaterialDialog(requireContext()).apply {
                title(R.string.app_stop)
                message(text = getString(R.string.app_stop_hint, appInfo.label))
                positiveButton(R.string.done) {
                    try {
                        OniCore.get().stopPackage(appInfo.packageName, userId)
                        OniModUtils.showAppToast(getString(R.string.is_stop, appInfo.label))
                    } catch (e: Exception) {
                        e.message
                    }
                }
                negativeButton(R.string.cancel)
                show()
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * The cache work runs on a new thread, with the list item, this fragment and the application
     * context.
     */
    fun clearCache(appInfo: AppInfo) {
        try {
            MaterialDialog(requireContext()).apply {
                title(R.string.app_clear_cache)
                message(text = getString(R.string.app_clear_cache_hint, appInfo.label))
                positiveButton(R.string.done) {
                    val appContext = requireContext().applicationContext
                    Thread {
                        // Empties the app's cache folders, then toasts the bytes freed.
                        val pkg = appInfo.packageName
                        val freed = listOf(File(BEnvironment.getDataDir(pkg, userId), "cache"),
                            File(BEnvironment.getDataDir(pkg, userId), "code_cache"),
                            File(BEnvironment.getExternalDataDir(pkg, userId), "cache")).sumOf { emptyDir(it) }
                        OniModUtils.showAppToast(Formatter.formatShortFileSize(appContext, freed))
                    }.start()
                }
                negativeButton(R.string.cancel)
                show()
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /** Deletes every entry under [directory] and returns the bytes of files actually removed. */
    fun emptyDir(directory: File): Long {
        // Returns 0 when listFiles gives null, for example when the path is not a directory.
        val subdirs = directory.listFiles() ?: return 0L
        var totalSize = 0L
        for (subdir in subdirs) {
            val size = subdir.walk().filter { it.isFile }.sumOf { it.length() }
            // The size is measured before deleting. An entry adds its bytes only when
            // deleteRecursively reports success for the whole subtree. Example: entries of 100 and
            // 50 bytes where the second fails return 100.
            totalSize += if (subdir.deleteRecursively()) size else 0L
        }
        return totalSize
    }
}
