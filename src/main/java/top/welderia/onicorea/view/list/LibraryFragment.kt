/*
 * Shows a searchable, sortable grid of library entries for one user. Each list load or keystroke
 * runs filterApps, which rebuilds items with metadata from appInfoMap, merges, sorts and searches
 * them, then sends only the differences to LibraryAdapter. The chosen sort order is saved in
 * shared preferences and restored when the view is built. A tap either starts an install through
 * MainActivity or opens a game card. binding exists only between onCreateView and onDestroyView,
 * and the GameApkManager callback is set and cleared inside that same span.
 */
package top.welderia.onicorea.view.list

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.onimod.vm.R
import com.onimod.vm.databinding.FragmentLibraryBinding
import java.text.Collator
import java.util.concurrent.Executors
import model.InstalledApp
import top.welderia.onicore.OniCore
import top.welderia.onicore.utils.AbiUtils
import top.welderia.onicorea.util.Game
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.util.GameApkManager
import top.welderia.onicorea.util.PreInflateRequest
import top.welderia.onicorea.util.ServiceLocator
import top.welderia.onicorea.view.apps.ViewModelFactory
import top.welderia.onicorea.view.main.MainActivity

class LibraryFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, and every !! access relies on being
     * called inside that span.
     */
    var binding: FragmentLibraryBinding? = null
    private var viewModel: ListViewModel? = null
    var adapter: LibraryAdapter? = null
    /**
     * Holds the catalog's package names, which are compared with InstalledApp.pkg in filterApps.
     */
    var catalogPackages: HashSet<String>? = null
    /**
     * Read from the "userID" argument, then passed to every list load and to OniCore.isInstalled
     * in splitAppItems.
     */
    private var userId = 0

    private var allItems: List<InstalledApp> = emptyList()
    var uninstalledItems: List<LibItem> = emptyList()
    var installedItems: List<LibItem> = emptyList()
    /**
     * Keyed by package and read by filterApps and onTap. A package with no entry falls back to
     * default values in both.
     */
    var appInfoMap: Map<String, Game> = emptyMap()
    /**
     * Can be "new", "hot" or "az". Any other value sorts only by pinned, then featured, then name.
     */
    private var sortOrder = "new"

    companion object {
        private val catalogRuns = Executors.newSingleThreadExecutor()

        // 把 installAppList 的数据切分成 (未安装, 已安装) 两组
        // 已安装条目会经过 OniCore.isInstalled + AbiUtils 探测
        fun splitAppItems(
            list: List<Game>, pm: PackageManager, fragment: LibraryFragment,
            appIcons: Map<String, Drawable?>
        ): Pair<ArrayList<LibItem>, ArrayList<LibItem>> {
            val uninstalledList = ArrayList<LibItem>()
            val installedList = ArrayList<LibItem>()
            for (game in list) {
                val pkg = game.pkg
                val features = game.features
                val name = game.name
                // Uninstalled entries carry the package name as offlineUrl, and onTap later hands
                // that value to installAPK.
                val offlineUrl = game.pkg
                val cachedIcon = appIcons[pkg]

                // getApplicationInfo throws when the package is absent. Any exception is treated
                // as absent, and the game goes to the uninstalled list.
                val appInfo = try { pm.getApplicationInfo(pkg, 0) } catch (e: Exception) { null }

                if (appInfo != null) {
                    // 取真实安装态
                    val isInstalled = try { OniCore.get().isInstalled(pkg, fragment.userId) } catch (e: Exception) { false }
                    // Stays false when the ABI probe throws, so a failed check never reports a
                    // mismatch.
                    var libDirMismatch = false
                    try {
                        libDirMismatch = AbiUtils.libDirMismatch(appInfo)
                    } catch (e: Exception) {
                    }
                    val installedApp = InstalledApp(name, cachedIcon, pkg, "", isInstalled, libDirMismatch)
                    // These entries carry an InstalledApp, so onTap opens a game card for them
                    // instead of installing.
                    installedList.add(LibItem(name, pkg, cachedIcon, true, isInstalled, game.maintenance, libDirMismatch, installedApp, features, game.hot, game.shelfAt, game.createdAt))
                } else {
                    uninstalledList.add(LibItem(name, offlineUrl, cachedIcon, false, false, game.maintenance, false, null, features, game.hot, game.shelfAt, game.createdAt))
                }
            }
            // The first list holds games absent from the device, and the second holds the present
            // ones.
            return Pair(uninstalledList, installedList)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userId = arguments?.getInt("userID", 0) ?: 0
        // binding was inflated in onCreateView, which runs before this method.
        adapter = LibraryAdapter(::onTap, PreInflateRequest(binding!!.recycler, R.layout.item_library))
        binding!!.recycler.layoutManager = GridLayoutManager(requireContext(), OniModUtils.getGridColumns(requireContext()))
        binding!!.recycler.adapter = adapter

        // 恢复上次的排序偏好
        val prefs = try {
            requireContext().getSharedPreferences("onimod", Context.MODE_PRIVATE)
        } catch (e: Exception) { null }
        // The stored value wins. If the preferences or the key are missing, the order falls back
        // to "new", and the tabs are restyled to match.
        sortOrder = prefs?.getString("lib_sort_v2", "new") ?: "new"
        updateSortTabs()

        binding!!.sortAz.setOnClickListener { setSortOrder("az") }
        binding!!.sortHot.setOnClickListener { setSortOrder("hot") }
        binding!!.sortNew.setOnClickListener { setSortOrder("new") }

        // 搜索：实时关键字过滤（名称 / 游戏 ID）
        binding!!.searchInput.addTextChangedListener {
            filterApps(it?.toString() ?: "")
        }

        viewModel = ViewModelProvider(this, ViewModelFactory(
            ServiceLocator.repository, 1
        ))[ListViewModel::class.java]
        // Each load replaces allItems and reapplies the current search text, so the user's filter
        // survives a refresh.
        viewModel!!.appList.observe(viewLifecycleOwner) { list ->
            allItems = list
            filterApps(binding!!.searchInput.text?.toString() ?: "")
            // Then loads the catalog and icons for the apps now known (GameListTask mode 2), one run
            // at a time as the runs share the icon cache
            catalogRuns.execute(GameListTask(requireContext(), HashSet(list.map { it.pkg }), requireContext().packageManager, this))
        }
        viewModel!!.getInstallAppList(userId)

        // Reloads the list whenever GameApkManager reports completion.
        GameApkManager.completionCallback = {
            viewModel?.getInstallAppList(userId)
        }
    }

    fun filterApps(keyword: String) {
        val kw = keyword.trim()
        // catalogPackages == null → 空列表
        // catalogPackages.isEmpty() → 全部展示
        val picked: List<InstalledApp> = when {
            catalogPackages == null -> emptyList()
            catalogPackages!!.isEmpty() -> allItems
            else -> allItems.filter { catalogPackages!!.contains(it.pkg) }
        }
        // 用 LibItem 全字段重建，把 features/maintenance 等信息一并带过去
        val filtered = picked.map { ia ->
            val info = appInfoMap[ia.pkg]
            // An item with no appInfoMap entry gets maintenance false, empty features, hot 0 and
            // zero timestamps. Under "hot" or "new" it therefore sorts after its peers.
            LibItem(ia.name, ia.pkg, ia.icon, true, ia.installed,
                info?.maintenance ?: false, ia.isLibDirMismatch, ia,
                info?.features ?: "", info?.hot ?: 0,
                info?.shelfAt ?: 0L, info?.createdAt ?: 0L)
        }
        // Both keys are descending, so true sorts before false: pinned items come first, then
        // featured ones.
        val keyComparator: Comparator<LibItem> =
            compareByDescending<LibItem> { it.pinned }.thenByDescending { it.featured }
        // Example for "hot": two items that are neither pinned nor featured, with hot 5 and 9,
        // come out as 9 then 5. Equal values fall through to the collator.
        val baseComparator: Comparator<LibItem> = when (sortOrder) {
            "hot" -> keyComparator.thenByDescending { it.hot }
            "new" -> keyComparator.thenByDescending { it.shelfAt }
            else  -> keyComparator
        }
        // 同序时按本地化名称排序
        val collator = Collator.getInstance()
        val sorted = (filtered + installedItems + uninstalledItems)
            .filter { !it.installed }   // 只展示未安装
            .sortedWith(baseComparator.then(Comparator { a, b -> collator.compare(a.name, b.name) }))
        // Search runs after sorting, so matches keep their sorted order. Input that is blank or
        // only whitespace shows everything, and the match ignores case on both name and package.
        val displayList = if (kw.isEmpty()) sorted
            else sorted.filter { it.name.contains(kw, true) || it.pkg.contains(kw, true) }

        // DiffUtil 计算新旧列表差异，只分发变化的部分
        val listAdapter = adapter!!
        val oldList = listAdapter.items
        // Rows are identified by package name. Contents are compared with LibItem equality, so any
        // changed field rebinds that row.
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldList.size
            override fun getNewListSize(): Int = displayList.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition].pkg == displayList[newItemPosition].pkg
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition] == displayList[newItemPosition]
        })
        // The items are replaced before dispatching, so the adapter binds from the new list.
        listAdapter.items = displayList
        diff.dispatchUpdatesTo(listAdapter)

        // 空列表提示
        val emptyMsg: String = when {
            displayList.isNotEmpty() -> ""   // 非空，会被隐藏
            // An empty result with no keyword means the library itself is empty. Otherwise the
            // untrimmed keyword goes into the no-result message.
            kw.isEmpty()      -> getString(R.string.lib_empty)
            else              -> getString(R.string.sheet_no_result, keyword)
        }
        if (emptyMsg.isEmpty()) {
            binding!!.emptyText.visibility = View.GONE
        } else {
            binding!!.emptyText.visibility = View.VISIBLE
            binding!!.emptyText.text = emptyMsg
        }
    }

    private fun updateSortTabs() {
        fun apply(tv: TextView, active: Boolean, activeBg: Int) {
            // Passing 0 removes the background from inactive tabs.
            tv.setBackgroundResource(if (active) activeBg else 0)
            tv.setTextColor(ContextCompat.getColor(tv.context,
                if (active) R.color.oni_on_primary else R.color.oni_text_secondary))
        }
        apply(binding!!.sortNew, sortOrder == "new", R.drawable.bg_seg_left_on)
        apply(binding!!.sortHot, sortOrder == "hot", R.drawable.bg_seg_mid_on)
        apply(binding!!.sortAz, sortOrder == "az", R.drawable.bg_seg_right_on)
    }

    fun setSortOrder(order: String) {
        if (order == sortOrder) return  // 同档位不重排 → 不滚顶
        sortOrder = order
        val prefs = try {
            requireContext().getSharedPreferences("onimod", Context.MODE_PRIVATE)
        } catch (e: Exception) { null }
        // Saved asynchronously with apply. If there is no context, saving is skipped, but the list
        // still re-sorts.
        prefs?.edit()?.putString("lib_sort_v2", order)?.apply()
        updateSortTabs()
        filterApps(binding!!.searchInput.text?.toString() ?: "")
        // 真切换时滚顶看榜首
        binding!!.recycler.scrollToPosition(0)
    }

    private fun onTap(item: LibItem) {
        // Only items that have a URL and no InstalledApp trigger an install. All others open a
        // game card, using appInfoMap's Game when present or one built from the item's own fields.
        if (item.offlineUrl.isNotEmpty() && item.installApp == null) {
            // 未安装：交给 MainActivity.installAPK
            (activity as? MainActivity)?.installAPK(item.offlineUrl, false)
        } else {
            val game = appInfoMap[item.pkg]
                ?: Game(item.pkg, item.name, item.icon, item.offlineUrl, item.features, item.maintenance, item.hot, item.shelfAt, item.createdAt)
            com.onimod.vm.view.widget.GameCardHelper.show(requireActivity(), game)
        }
    }

    override fun onResume() {
        super.onResume()
        // 返回时刷新列表
        if (binding != null && viewModel != null) {
            // The guard skips the reload until both the view and the view model exist.
            viewModel!!.getInstallAppList(userId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLibraryBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared along with binding, so a late completion can no longer trigger a reload.
        GameApkManager.completionCallback = null
        binding = null
    }
}
