/*
 * The GameAPK file list the server sends from /gameapk: its version (the cache folder v<version>),
 * the total byte count, and the files.
 */
package top.welderia.onicorea.util

data class ApkManifest(val version: Int, val total: Long, val files: List<FileEntry>)
