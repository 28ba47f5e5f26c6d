/*
 * Data class holding optional toast text, printed as Launch(toast=...).
 */
package top.welderia.onicorea.util

/** Pronto a lanciare, con un [toast] opzionale */
data class LaunchEvent(val toast: String?) : OniModUtils() {
    override fun toString(): String = "Launch(toast=$toast)"
}
