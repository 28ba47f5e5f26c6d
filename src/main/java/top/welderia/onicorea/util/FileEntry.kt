/*
 * Value pairing a file name with its expected byte size, printed in a shorter Entry(...) form.
 */
package top.welderia.onicorea.util

/**
 * A file of the GameAPK download: its [name], sent to the server and used inside the
 * cache directory, and its expected [size] in bytes.
 */
data class FileEntry(val name: String, val size: Long) {
    override fun toString(): String = "Entry(name=$name, size=$size)"
}
