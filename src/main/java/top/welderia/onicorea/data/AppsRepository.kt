/*
 * Builds AppInfo lists from installed packages and keeps each user's app order in the "UserRemark"
 * preferences under AppList<userId>. loadApps reads one user's apps from OniCore and orders them
 * by that saved list. It then drops Google and microG packages and passes the result to
 * appsLiveData.postValue. refreshApps rebuilds appList from the host package manager, skipping system and
 * Oni apps. Both use getAppIcon, which shrinks large bitmap icons to iconMaxPx. Almost every
 * failure is caught, so callers get an empty or partial list rather than an exception.
 */
package top.welderia.onicorea.data

import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import java.io.File
import top.welderia.onicore.OniCore
import top.welderia.onicore.utils.AbiUtils
import top.welderia.onicorea.app.AppManager
import top.welderia.onicorea.util.OniModUtils
import model.AppInfo
import sorting.PackageListFilter

/**
 * Repository responsible for loading app information (package, label, icon, apk path).
 * Caches the host's app list and scales down large icons.
 */
class AppsRepository {

    /**
     * Cached list of apps
     */
    val appList = ArrayList<AppInfo>()

    /**
     * Get rid of registered users if apps are not installed in them.
     */
    fun removeEmptyUsers() {
        try {
            val users = OniCore.get().getUsers()
            
            // Only the last user in getUsers order is checked; if it has apps the walk stops, so
            // an empty user listed earlier is kept.
            if (users.isNotEmpty()) {
                // 获取最后一个用户
                val lastSubUser = users.lastOrNull() ?: return
                val userId = lastSubUser.id
                // 获取该用户下的应用列表
                val apps = OniCore.get().getInstalledApplications(0, userId)

                // Deleting and recursing moves to the new last user. With users 1, 2, 3 where 2
                // and 3 have no apps, 3 is deleted, then 2, and the walk stops at 1. If deleteUser
                // throws, the catch ends the walk with nothing cleared.
                if (apps.isEmpty()) {
                    // 删除没有应用的用户
                    OniCore.get().deleteUser(userId)
                    
                    // 清理相关的 SharedPreferences 数据
                    val editor = AppManager.getRemarkSharedPreferences().edit()
                    editor.remove("Remark${userId}")
                    editor.remove("AppList${userId}")
                    editor.apply()
                    
                    // 递归处理下一个用户
                    removeEmptyUsers()
                }
            }
        } catch (e: Exception) {
            val errorMsg = e.message.orEmpty()
            // 异常情况下直接返回
        }
    }

    /**
     * 保存应用列表到 SharedPreferences
     * 将应用包名列表保存为逗号分隔的字符串
     * 使用异步提交以避免阻塞
     * 
     * @param userId 用户 ID
     * @param dataList 要保存的应用列表
     */
    fun updateApkOrder(userId: Int, dataList: List<AppInfo>) {
        // Joins package names with commas, so [a, b] is stored as "a,b" and an empty list as an
        // empty string; loadApps later splits this string to order apps.
        try {
            val editor = AppManager.getRemarkSharedPreferences().edit()
            // 将应用包名列表转换为逗号分隔的字符串并保存
            editor.putString("AppList${userId}", dataList.joinToString(separator = ",") { it.packageName })
            // 使用 apply() 异步提交，避免阻塞主线程
            editor.apply()
        } catch (e: Exception) {
            val errorMessage = e.message.orEmpty()
            // 异常情况下不影响主流程
        }
    }
    
    /**
     * 设置应用选中状态
     * 将选中的应用包名添加到 SharedPreferences 中
     * 使用异步提交以避免阻塞主线程
     * 
     * @param packageName 应用包名
     * @param userId 用户 ID
     * @param isChecked 是否选中
     */
    fun setAppChecked(packageName: String, userId: Int, isChecked: Boolean) {
        try {
            // 从 SharedPreferences 中读取已选中的应用列表
            val data = AppManager.getRemarkSharedPreferences()
                .getString("AppList${userId}", "")
            // The set keeps the saved order and drops duplicates. Splitting "" gives one empty
            // entry, so a first check on an empty key stores ",pkg". Because the key is shared
            // with updateApkOrder, checking appends to the saved order and unchecking removes from
            // it.
            val list = if (data != null) {
                data.split(",").toMutableSet()
            } else {
                mutableSetOf<String>()
            }
            // 根据 isChecked 决定是添加还是移除该应用
            if (isChecked) {
                list.add(packageName)  // 选中时添加到列表
            } else {
                list.remove(packageName)  // 取消选中时从列表移除
            }
            val editor = AppManager.getRemarkSharedPreferences().edit()
            // 将更新后的列表保存回 SharedPreferences
            editor.putString("AppList${userId}", list.joinToString(separator = ","))
            // 使用 apply() 异步提交，避免阻塞主线程
            editor.apply()

        } catch (e: Exception) {
            val errorMessage = e.message.orEmpty()
            // 异常情况下不影响主流程
        }
    }

    /**
     * Matched by exact name in loadApps; packages starting with org.microg are dropped separately
     * by prefix.
     */
    companion object {
        /**
         * Google packages skipped when listing apps
         */
        @JvmField
        val IGNORED_PACKAGES = setOf(
            "com.google.android.gms",
            "com.android.vending",
            "com.google.android.gsf",
            "com.google.android.gsf.login",
            "com.google.android.backuptransport"
        )
    }

    /**
     * Icon target size cap (px): 66dp at current density, but at least 96px.
     */
    val iconMaxPx: Lazy<Int> = lazy {
        // 44 * 1.5 = 66 dp, so density 2.0 gives 132 px, while density 1.0 gives 66 px, which the
        // floor raises to 96. The value is computed once.
        val context = OniCore.getContext()
        val dpPx = (44 * 1.5f * context.resources.displayMetrics.density).toInt()
        if (dpPx < 96) 96 else dpPx
    }

    /**
     * Load the apps installed for the given user, ordered by the saved list,
     * and publish them to appsLiveData.
     */
    fun loadApps(userId: Int, appsLiveData: MutableLiveData<List<AppInfo>>) {
        try {
            // 只在内存接近限制时进行清理，避免频繁操作
            if (OniModUtils.isMemoryNearLimit()) {
                val usagePercent = OniModUtils.getMemoryUsagePercent()
                OniModUtils.trimMemoryIfNeeded()
            }
            
            val users = OniCore.get().getUsers()
            val userCount = users.size

            users.forEach { user ->
                val userIdOther = user.id
            }

            // Safe getting of remark data
            val remark = AppManager.getRemarkSharedPreferences().getString("AppList${userId}", "")
            // A null remark gives null here, and an empty one gives [""], which is not empty, so
            // ordering still runs with a single blank name.
            val savedOrder = remark?.split(",")

            // Safer approach to get installed applications
            var installedApplications: List<ApplicationInfo>? = null
            var retryCount = 0
            val maxRetries = 3
            
            // Up to three attempts are made. A null result waits 100 ms each time, and an
            // exception waits 200 ms except after the last attempt, so the longest wait is 300 or
            // 400 ms. These sleeps block the calling thread.
            while (installedApplications == null && retryCount < maxRetries) {
                try {
                    installedApplications = OniCore.get()
                        .getInstalledApplications(0, userId)
                    
                    // If null is returned, wait a bit and retry
                    if (installedApplications == null) {
                        retryCount++
                        Thread.sleep(100) // Wait a bit before retrying
                        continue
                    }
                } catch (e: Exception) {
                    retryCount++
                    val errorMsg = e.message.orEmpty()
                    // Add small delay before retry
                    if (retryCount < maxRetries) {
                        Thread.sleep(200)
                    }
                }
            }

            // If still null after retries, post empty list
            if (installedApplications == null) {
                appsLiveData.postValue(emptyList())
                return
            }

            if (installedApplications.isNotEmpty()) {
                val packageName = installedApplications[0].packageName
            }

            val appInfoList = ArrayList<AppInfo>()
            // Order the apps by the saved package list
            val filteredApps = if (!savedOrder.isNullOrEmpty()) {
                try {
                    // sortedWith takes PackageListFilter as a Comparator over the saved names and
                    // sorts stably; if sorting throws, the package manager's order is kept.
                    installedApplications.sortedWith(PackageListFilter(savedOrder))
                } catch (e: Exception) {
                    val errorMsg = e.message.orEmpty()
                    installedApplications
                }
            } else {
                installedApplications
            }

            // 在循环中逐个处理应用，单个应用失败不影响其他应用
            for ((index, installedApp) in filteredApps.withIndex()) {
                try {
                    // Trim memory every 25 items during large app list processing
                    if (index > 0 && index % 25 == 0) {
                        if (OniModUtils.isMemoryNearLimit()) {
                            OniModUtils.trimMemoryIfNeeded()
                        }
                    }
                    
                    // Safely check installedApp properties

                    if (installedApp != null && !installedApp.packageName.isNullOrBlank()) {
                        val packageName = installedApp.packageName
                        // Entries with no package name were already dropped. com.android.vending
                        // is skipped by exact match, but com.android.vending.billing passes;
                        // org.microg.x is dropped by prefix.
                        val isIgnored = IGNORED_PACKAGES.contains(packageName)
                        val isMicroG = packageName.startsWith("org.microg")

                        if (!isIgnored && !isMicroG) {
                            // Safely get app label with fallback
                            val label = try {
                                OniCore.getPackageManager()
                                    .getApplicationLabel(installedApp).toString()
                            } catch (e: Exception) {
                                val errorMessage = e.message.orEmpty()
                                installedApp.packageName
                            }

                            // Load the icon, scaled down if it is large
                            val icon = getAppIcon(installedApp)
                            
                            // Safely create AppInfo
                            val appInfo = AppInfo(
                                label,
                                icon,
                                packageName,
                                installedApp.sourceDir ?: "",
                                false
                            )
                            
                            // Safely add to list
                            appInfoList.add(appInfo)
                            
                            // Log memory usage every 50 apps
                            if (index > 0 && index % 50 == 0) {
                                val size = filteredApps.size
                                OniModUtils.logMemoryUsage()
                            }
                        }
                    }
                } catch (appException: Exception) {
                    // Individual app processing failed - continue with next app
                    val errorMessage = appException.message.orEmpty()
                    // Don't break the loop - continue processing other apps
                }
            }

            // Log memory usage before posting result
            val size = appInfoList.size
            OniModUtils.logMemoryUsage()

            if (!appInfoList.isNullOrEmpty()) {
                val itemCount = appInfoList.size
            }
            
            // Safely post the result with additional error handling
            try {
                // If this throws, the same call is retried through a main-thread Handler post with
                // the same list object, not a copy.
                appsLiveData.postValue(appInfoList)
            } catch (postException: Exception) {
                val errorMessage = postException.message.orEmpty()
                // Fall back to the main thread
                try {
                    Handler(Looper.getMainLooper()).post {
                        appsLiveData.postValue(appInfoList)
                    }
                } catch (fallbackException: Exception) {
                    val errorMessage = fallbackException.message.orEmpty()
                }
            }

        } catch (e: Exception) {
            val errorMsg = e.message.orEmpty()
            // Exception occurred, post empty list to prevent UI from hanging
            try {
                appsLiveData.postValue(emptyList())
            } catch (postException: Exception) {
                val errorMessage = postException.message.orEmpty()
                // Even posting empty list failed - just continue
            }
        }
    }

    /**
     * Refresh the apps cache.
     */
    fun refreshApps() {
        try {
            // Readers that also lock appList never see a half-built cache, because the old
            // contents are replaced only after every package is processed.
            synchronized(appList) {
                val installedApplications: List<ApplicationInfo> =
                    OniCore.getPackageManager().getInstalledApplications(0)
                val newList = ArrayList<AppInfo>()
                installedApplications.forEach { app ->
                    try {
                        val sourceDir = app.sourceDir
                        // A null sourceDir throws here, and the per-package catch then skips that
                        // app.
                        File(sourceDir)

                        // 跳过系统应用
                        if ((app.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                            return@forEach
                        }

                        // Stored as the AppInfo libDirMismatch that loadApps always sets to false.
                        val libDirMismatch = AbiUtils.libDirMismatch(app)

                        // 跳过 Oni 自己的应用
                        if (OniCore.get().isOniApp(app.packageName)) {
                            return@forEach
                        }

                        val packageName = app.packageName
                        val label = try {
                            OniCore.getPackageManager().getApplicationLabel(app).toString()
                        } catch (e: Exception) {
                            app.packageName
                        }
                        val icon = getAppIcon(app)
                        val apk = app.sourceDir
                        // Unlike loadApps, this path does not filter Google or microG packages.
                        val item = AppInfo(label, icon, packageName, apk, libDirMismatch)
                        newList.add(item)
                    } catch (e: Exception) {
                        val pkg = app.packageName
                        val msg = e.message.orEmpty()
                    }
                }
                // Runs only after the whole scan, so if getInstalledApplications throws, appList
                // keeps its previous contents.
                appList.clear()
                appList.addAll(newList)
            }
        } catch (e: Exception) {
            val errorMsg = e.message.orEmpty()
        }
    }

    /**
     * Gets the app icon from package manager.
     * Uses appropriate icon size to optimize memory usage.
     */
    fun getAppIcon(application: ApplicationInfo): Drawable? {
        // Only BitmapDrawable icons whose longer side exceeds iconMaxPx are scaled. Other
        // drawables and small bitmaps are returned unchanged, and any failure returns null, so
        // AppInfo can carry a null icon.
        return try {
            val icon = OniCore.getPackageManager().getApplicationIcon(application)
            // Optimize icon size if needed
            if (icon is BitmapDrawable) {
                val bitmap = icon.bitmap
                if (bitmap != null) {
                    val maxSize = iconMaxPx.value
                    val currentSize = maxOf(bitmap.width, bitmap.height)
                    if (currentSize > maxSize) {
                        // Keeps the aspect ratio: a 512x256 bitmap with a 132 px cap gets scale
                        // 132/512 = 0.2578, giving 132x66.
                        val scale = maxSize.toFloat() / currentSize
                        // coerceAtLeast(1) stops a thin side from reaching zero: 1000x2 with a 96
                        // px cap gives 2 * 0.096 = 0.192, truncated to 0 and raised to 1.
                        val newWidth = (bitmap.width * scale).toInt().coerceAtLeast(1)
                        val newHeight = (bitmap.height * scale).toInt().coerceAtLeast(1)
                        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
                        // Returns a new drawable built on the OniCore context's resources; the
                        // original icon is not returned in this case.
                        return BitmapDrawable(OniCore.getContext().resources, scaledBitmap)
                    }
                }
            }
            icon
        } catch (e: Exception) {
            val errorMsg = e.message.orEmpty()
            null
        }
    }

    /**
     * The host's apps (refreshApps), each marked installed when the user's virtual space holds it;
     * the library screen's list.
     */
    fun getInstallAppList(userId: Int): List<model.InstalledApp> {
        refreshApps()
        return synchronized(appList) {
            appList.map { model.InstalledApp(it.label, it.icon, it.packageName, it.sourceDir,
                OniCore.get().isInstalled(it.packageName, userId), it.libDirMismatch) }
        }
    }

}
