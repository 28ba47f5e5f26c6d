package top.welderia.onicorea.util

/** The launch diagnostics' shared types. */
object OniDiag {
    /** Whose process an exit was: the game's main process, another of its processes, another app's, the engine's, or not known. */
    enum class Who { GAME, GAME_PART, OTHER, VM, UNKNOWN }
}
