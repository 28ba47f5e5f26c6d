package top.welderia.onicorea.util

import android.content.Context
import android.content.pm.PackageManager
import java.io.File
import top.welderia.onicore.OniCore
import top.welderia.onicore.core.GmsCore
import top.welderia.onicore.core.env.BEnvironment

object PackageUtils {

    /**
     * Pattern of a valid package name.
     */
    val packageNamePattern = Regex("^[A-Za-z][\\w]*(\\.[A-Za-z][\\w]*)+$")

    /**
     * Returns true if any of the given non-Google packages is installed; otherwise whether
     * the Android settings package is installed.
     */
    fun isAnyPackageInstalled(context: Context, packages: Set<String>): Boolean {
        val filtered = packages.filter { !it.startsWith("com.google.") && !it.startsWith("com.android.") && !GmsCore.isGoogleAppOrService(it) }
        for (pkg in filtered) {
            try { context.packageManager.getPackageInfo(pkg, 0); return true } catch (_: PackageManager.NameNotFoundException) {}
        }
        return try { context.packageManager.getPackageInfo("com.android.settings", 0); true } catch (_: PackageManager.NameNotFoundException) { false }
    }

    /**
     * Returns the names of the directories under the app root, user and external data folders.
     */
    fun getDataDirNames(userId: Int): Set<String> {
        val roots = listOf(
            BEnvironment.getAppRootDir(),
            BEnvironment.getUserDir(userId),
            File(BEnvironment.getExternalUserDir(userId), "Android/data")
        )
        return roots.flatMap { it.listFiles()?.filter(File::isDirectory)?.map(File::getName) ?: emptyList() }.toSet()
    }

    /**
     * @return [Boolean] indicating whether a referenced app isn't installed anymore.
     */
    fun isPackageMissing(context: Context, pkg: String, existingNames: Set<String>): Boolean {
        if (!packageNamePattern.matches(pkg) || pkg in existingNames || pkg == context.packageName || pkg.startsWith("com.google.")
            || pkg.startsWith("com.android.") || GmsCore.isGoogleAppOrService(pkg) || BEnvironment.getBaseApkDir(pkg).exists()
        ) return false
        return try {
            context.packageManager.getPackageInfo(pkg, 0)
            false
        } catch (_: PackageManager.NameNotFoundException) {
            true
        }
    }

    /**
     * Gathers potential app data usage for provided package.
     *
     * @return Total size in Bytes.
     */
    fun getAppDataSize(userId: Int, packageName: String): Long {
        val paths = getAppDataDirs(userId, packageName)
        return paths.sumOf { dir ->
            dir.walk().filter { it.isFile }.sumOf { it.length() }
        }
    }

    /** The folders of a package's app data, as getAppDataSize counts them. */
    fun getAppDataDirs(userId: Int, packageName: String): List<File> = listOf(
        BEnvironment.getAppDir(packageName),
        BEnvironment.getDataDir(packageName, userId),
        BEnvironment.getDeDataDir(packageName, userId),
        BEnvironment.getExternalDataDir(packageName, userId)
    )

    /**
     * Returns the package names of the apps installed for the given user, or null if the query fails.
     */
    fun getInstalledPackageNames(userId: Int): Set<String>? =
        try {
            (OniCore.get().getInstalledApplications(0, userId) ?: emptyList()).mapNotNull { it?.packageName }.toSet()
        } catch (_: Exception) { null }
}
