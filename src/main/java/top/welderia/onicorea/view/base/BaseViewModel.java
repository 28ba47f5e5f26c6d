/*
 * View model base that cancels its scope's job in c and starts coroutine blocks in that same scope
 * through launchOnUI.
 */
package top.welderia.onicorea.view.base;

import androidx.lifecycle.g0_2;
import androidx.lifecycle.j0_2;

import f3.p_2;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.JobCancellationException;
import kotlinx.coroutines.c0_2;
import kotlinx.coroutines.i0_2;
import kotlinx.coroutines.i_2;
import kotlinx.coroutines.k_2;
import kotlinx.coroutines.l_2;
import kotlinx.coroutines.m0_2;
import kotlinx.coroutines.r_2;
import kotlinx.coroutines.scheduling.d_2;

import x2.g_2;

public class BaseViewModel extends j0_2 {
    // Cancels the job of the view model's scope.
    @Override
    public final void c() {
        k_2 scope = g0_2.d(this);
        // Looks up the context element keyed by i_2.b. A scope without one cannot be cancelled, so
        // this throws instead.
        c0_2 job = (c0_2) scope.e().h(i_2.b);
        if (job == null) {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + scope)
                    .toString());
        }
        i0_2 jobSupport = (i0_2) job;
        // The cancellation exception carries the job's own message from o() and has no cause.
        jobSupport.m(new JobCancellationException(jobSupport.o(), null, jobSupport));
    }

    public final void launchOnUI(p_2 block) {
        k_2 scope = g0_2.d(this);
        g_2 context = EmptyCoroutineContext.a;
        BaseViewModel$launchOnUI$1 coroutine = new BaseViewModel$launchOnUI$1(block, null);
        // Merges the scope context with an empty extra context, then adds r_2.a only when the
        // result is not r_2.a itself and holds no x2.c_2.a element.
        context = l_2.a(scope.e(), context, true);
        d_2 defaultDispatcher = r_2.a;
        if (context != defaultDispatcher && context.h(x2.c_2.a) == null) {
            context = context.d(defaultDispatcher);
        }
        m0_2 coroutineScope = new m0_2(context, true);
        f1.a_2.Q(coroutine, coroutineScope, coroutineScope);
    }
}
