/*
 * launchGame's result when the game's packs could not be had.
 */
package top.welderia.onicorea.util

object UnavailableOperation : OniModUtils()
