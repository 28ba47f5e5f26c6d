/*
 * Hands out the one AppsRepository that the screens' view models share.
 */
package top.welderia.onicorea.util

import top.welderia.onicorea.data.AppsRepository

object ServiceLocator {
    val repository: AppsRepository by lazy { AppsRepository() }
}
