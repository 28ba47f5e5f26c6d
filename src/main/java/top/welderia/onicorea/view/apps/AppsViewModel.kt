/*
 * Holds the app list screen's repository and four observable values: installed apps, an action
 * result, errors and an order-changed signal.
 */
package top.welderia.onicorea.view.apps

import androidx.lifecycle.MutableLiveData
import com.onimod.vm.R
import java.io.File
import kotlin.jvm.internal.Ref
import model.AppInfo
import top.welderia.onicore.OniCore
import top.welderia.onicorea.data.AppsRepository
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.view.base.BaseViewModel

class AppsViewModel(
    val repo: AppsRepository,
) : BaseViewModel() {

    val installedApps = MutableLiveData<List<AppInfo>>()

    val actionResult = MutableLiveData<Boolean>()

    val error = MutableLiveData<String?>()

    val orderChanged = MutableLiveData<Any?>()

    fun getInstalledApps(userId: Int) {
        launchOnIO { repo.loadApps(userId, installedApps) }
    }

    /** Loads like getInstalledApps, trying again while the engine cannot list the apps yet. */
    fun getInstalledAppsWithRetry(userId: Int) {
        launchOnIO(AttemptLoad(this, userId, Ref.IntRef(), 3))
    }

    /** Installs an APK file, or else the host package of that name, into the user's space. */
    fun install(path: String, userId: Int) {
        launchOnIO {
            val apk = File(path)
            val ok = if (apk.isFile) OniCore.get().installPackageAsUser(apk, userId)
            else OniCore.get().installPackageAsUser(path, userId)
            if (ok) {
                repo.loadApps(userId, installedApps)
                actionResult.postValue(true)
            } else {
                error.postValue(OniModUtils.getLocalizedString(R.string.install_failed).format(path))
            }
        }
    }

    fun updateApkOrder(userId: Int, dataList: List<AppInfo>) {
        repo.updateApkOrder(userId, dataList)
    }

    fun launchApk(pkg: String, userId: Int) {
        launchOnIO { actionResult.postValue(OniCore.get().launchApk(pkg, userId)) }
    }

    fun unInstall(pkg: String, userId: Int) {
        launchOnIO {
            OniCore.get().uninstallPackageAsUser(pkg, userId)
            repo.loadApps(userId, installedApps)
            actionResult.postValue(true)
        }
    }

    fun clearApkData(pkg: String, userId: Int) {
        launchOnIO {
            OniCore.get().clearPackage(pkg, userId)
            actionResult.postValue(true)
        }
    }
}
