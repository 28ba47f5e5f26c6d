/*
 * Base view model that gives subclasses one helper for running suspending work off the main
 * thread, inside viewModelScope.
 */
package top.welderia.onicorea.view.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel() {
    /**
     * The coroutine starts on Main and then switches to IO, so block runs on IO threads and is
     * cancelled when the view model is cleared.
     */
    fun launchOnIO(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                try { block() } catch (e: Throwable) { /* Failures in the block are swallowed */ }
            }
        }
    }
}
