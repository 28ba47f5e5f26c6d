/*
 * Data class holding a required message, printed as Maint(msg=...).
 */
package top.welderia.onicorea.util

/** Gioco in manutenzione, con il relativo [msg] */
data class MaintenanceEvent(val msg: String) : OniModUtils() {
    override fun toString(): String = "Maint(msg=$msg)"
}
