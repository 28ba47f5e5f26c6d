/*
 * When run, starts an AttemptLoad on an IO thread through the view model. It passes the user id,
 * the attempt limit and the IntRef counter, which is shared by reference across retries.
 */
package top.welderia.onicorea.view.apps

import kotlin.jvm.internal.Ref

class AppsRetryTask(
    val viewModel: AppsViewModel,
    val userId: Int,
    val attemptCounter: Ref.IntRef,
    val maxAttempts: Int,
) : Runnable {
    override fun run() {
        viewModel.launchOnIO(AttemptLoad(viewModel, userId, attemptCounter, maxAttempts))
    }
}
