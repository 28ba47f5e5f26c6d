/*
 * Adapts a one-argument function to a lifecycle observer that calls it with each value it
 * receives.
 */
package top.welderia.onicorea.view.apps

import androidx.lifecycle.Observer

// Observer that forwards each value to the wrapped function
class FunctionObserver(
    val function: (Any?) -> Unit,
    val mode: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Equality and hash depend only on the wrapped function and ignore mode, so observers wrapping
     * the same function match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionObserver) {
            return false
        }
        return function == other.function
    }

    override fun hashCode(): Int = function.hashCode()
}
