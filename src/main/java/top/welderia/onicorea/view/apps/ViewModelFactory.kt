/*
 * Makes the screens' view models over the one AppsRepository: kind 0 the apps grid's, kind 1 the
 * library's.
 */
package top.welderia.onicorea.view.apps

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import top.welderia.onicorea.data.AppsRepository
import top.welderia.onicorea.view.list.ListViewModel

class ViewModelFactory(val repo: AppsRepository, val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        (if (kind == 0) AppsViewModel(repo) else ListViewModel(repo)) as T
}
