package tasks

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject
import top.welderia.onicore.OniCore
import top.welderia.onicore.core.GmsCore
import top.welderia.onicore.core.OniDevice
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.util.UpdateInfo
import top.welderia.onicorea.util.UpdateTask
import top.welderia.onicorea.view.apps.AppsFragment
import top.welderia.onicorea.view.base.LaunchOverlay
import top.welderia.onicorea.view.setting.SettingFragment

/**
 * Runs one of the app's small jobs, picked by [kind]: 6 the start-up work (Google's services into the
 * virtual space, the saved keys checked with the licence server), 8 the update check, 10 closes the
 * launch overlay, 11 shows the crash summary, 12 resets the settings' update row.
 */
class VerifyTokenRunnable(val first: Any?, val kind: Int, val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            6 -> try {
                val prefs = first as SharedPreferences
                GmsCore.PACKAGES.filter { !OniCore.get().isInstalled(it, 0) }.forEach { OniCore.get().installPackageAsUser(it, 0) }
                // A saved key that the licence server refuses is dropped.
                for ((name, key) in prefs.all) {
                    if (!name.startsWith("key_") || key !is String) continue
                    val body = JSONObject().put("pkg", name.removePrefix("key_")).put("key", key)
                        .put("device", OniDevice.licenseId() ?: "").put("sig", OniModUtils.getSignatureHash(second as Context))
                    if (OniModUtils.postJson("https://api.appserver.example/key/verify", body).first == 403) prefs.edit().remove(name).apply()
                }
            } catch (e: Exception) {
                e.message
            }
            8 -> {
                val activity = first as FragmentActivity
                // The server's latest release; null when there is nothing newer to show or no answer.
                val info = try {
                    val current = PackageInfoCompat.getLongVersionCode(
                        activity.packageManager.getPackageInfo(activity.packageName, 0))
                    val json = OniModUtils.getJson("https://api.appserver.example/update?versionCode=$current")!!
                    UpdateInfo(json.getInt("versionCode"), json.optString("versionName"),
                        json.optString("apkUrl"), json.optString("notes"), json.optBoolean("forced"), json.optString("migrateMsg"),
                        json.optString("migrateUrl"), json.optBoolean("maint"), json.optString("maintMsg"))
                        .takeIf { it.versionCode > current || it.migrateUrl.isNotEmpty() || it.maint }
                } catch (e: Exception) {
                    null
                }
                activity.runOnUiThread(UpdateTask(0, activity, info, second))
            }
            10 -> (second as LaunchOverlay).dismiss()
            11 -> {
                val activity = (first as AppsFragment).activity ?: return
                AlertDialog.Builder(activity).setMessage(second as CharSequence).setPositiveButton(android.R.string.ok, null).show()
            }
            12 -> {
                val fragment = first as SettingFragment
                if (fragment.binding != null) SettingFragment.resetUpdateButton(fragment, second as Context)
            }
        }
    }
}
