package top.welderia.onicorea.util

/** The update check of the settings screen. */
object OniUpdate {
    /** What an update check ended with. */
    enum class CheckResult { UP_TO_DATE, NO_NETWORK, DISMISSED }
}
