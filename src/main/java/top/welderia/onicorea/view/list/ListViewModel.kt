/*
 * Holds the installed-app list for the library screen. It loads the list from AppsRepository
 * inside launchOnIO and publishes the result through appList, which LibraryFragment observes.
 */
package top.welderia.onicorea.view.list

import androidx.lifecycle.MutableLiveData
import model.InstalledApp
import top.welderia.onicorea.data.AppsRepository
import top.welderia.onicorea.view.base.BaseViewModel

class ListViewModel(private val repo: AppsRepository) : BaseViewModel() {
    val appList = MutableLiveData<List<InstalledApp>>()

    fun getInstallAppList(userId: Int) {
        launchOnIO {
            appList.postValue(repo.getInstallAppList(userId))
        }
    }
}
