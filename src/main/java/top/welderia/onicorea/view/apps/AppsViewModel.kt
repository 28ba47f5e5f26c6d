/*
 * Holds the app list screen's repository and four observable values: installed apps, a loading
 * flag, errors and messages.
 */
package top.welderia.onicorea.view.apps

import androidx.lifecycle.w_2
import top.welderia.onicorea.data.AppsRepository
import top.welderia.onicorea.view.base.BaseViewModel

class AppsViewModel(
    val repo: AppsRepository,
) : BaseViewModel() {

    val installedApps = w_2<Any?>()

    val loading = w_2<Boolean>()

    val error = w_2<Any?>()

    val message = w_2<Any?>()

}
