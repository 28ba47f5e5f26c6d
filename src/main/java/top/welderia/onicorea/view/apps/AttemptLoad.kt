/*
 * One try of AppsViewModel.getInstalledAppsWithRetry: while the engine cannot list the user's apps
 * yet, an AppsRetryTask tries again later, up to maxAttempts tries counted in attemptCounter.
 */
package top.welderia.onicorea.view.apps

import android.os.Handler
import android.os.Looper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import top.welderia.onicore.OniCore

class AttemptLoad(
    val viewModel: AppsViewModel,
    val userId: Int,
    val attemptCounter: Ref.IntRef,
    val maxAttempts: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        attemptCounter.element++
        try {
            OniCore.get().getInstalledApplications(0, userId)
        } catch (e: Exception) {
            if (attemptCounter.element < maxAttempts) {
                Handler(Looper.getMainLooper()).postDelayed(
                    AppsRetryTask(viewModel, userId, attemptCounter, maxAttempts), 500L * attemptCounter.element)
                return
            }
        }
        viewModel.repo.loadApps(userId, viewModel.installedApps)
    }
}
