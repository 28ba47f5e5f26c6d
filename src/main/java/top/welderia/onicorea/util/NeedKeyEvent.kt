/*
 * Data class holding a message string, printed as NeedKey(msg=...).
 */
package top.welderia.onicorea.util

data class NeedKeyEvent(val msg: String) : OniModUtils() {
    override fun toString(): String = "NeedKey(msg=$msg)"
}
