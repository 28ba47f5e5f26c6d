/*
 * The steps of a game launch (OniModUtils.launchGame) and the listener that hears them.
 */
package top.welderia.onicorea.util

object OniLaunch {
    enum class Step { KEY, PACKS, MOD, START }

    interface Listener {
        fun onStep(step: Step)

        /** [done] is the percent of the packs checked, of [total] packs of [size] bytes. */
        fun onPackProgress(done: Int, total: Long, size: Long)
    }
}
