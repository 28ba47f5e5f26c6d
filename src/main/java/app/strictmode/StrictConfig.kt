/*
 * Holds the fragment strict-mode flags and a per-fragment-class map of violation classes that
 * StrictChecker.shouldReport treats as allowed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.strictmode

import androidx.fragment.app.strictmode.FragmentStrictMode.Flag

class StrictConfig(
    val flags: Set<Flag>,
    map: Map<String, Set<Class<*>?>>
) {
    val violationsByClass: LinkedHashMap<String, Set<Class<*>?>> = LinkedHashMap(map)

    companion object {
        val EMPTY = StrictConfig(emptySet(), emptyMap())
    }
}
