/*
 * Adapts a one-argument function to a lifecycle observer that calls it with each value it
 * receives.
 */
package top.welderia.onicorea.view.apps

import androidx.lifecycle.x_2

// Observer that forwards each value to the wrapped function
class FunctionObserver(
    val function: f3.l_2<Any?, Unit>,
    val mode: Int,
) : x_2<Any?> {
    override fun a(value: Any?) {
        function.h(value)
    }

    /**
     * Equality and hash depend only on the wrapped function and ignore mode, so observers wrapping
     * the same function match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is x_2<*> || other !is FunctionObserver) {
            return false
        }
        return function == other.function
    }

    override fun hashCode(): Int = function.hashCode()
}
