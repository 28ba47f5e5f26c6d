/*
 * Handles PackageInstaller status broadcasts for the GameAPK install, using state that
 * GameApkManager holds.
 */
package top.welderia.onicorea.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Handler
import android.os.Looper

class InstallStatusReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing status reads as -1 and takes the final branch, like any failure.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, -1)
        if (status == PackageInstaller.STATUS_SUCCESS) {
            val apk = GameApkManager.pendingApk
            // The APK is deleted only on success, so a failed or cancelled install leaves it in
            // place.
            if (apk != null) {
                apk.deleteRecursively()
                GameApkManager.pendingApk = null
            }
            // Posting to the main looper runs the callback on the main thread after onReceive
            // returns.
            GameApkManager.completionCallback?.let { cb ->
                Handler(Looper.getMainLooper()).post { cb() }
            }
        } else if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // EXTRA_INTENT holds the system confirmation screen; NEW_TASK is needed to start it
            // from a receiver context, and runCatching keeps a null or unstartable intent from
            // throwing out of onReceive.
            val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
            confirm?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            runCatching { context.startActivity(confirm) }
                .onFailure { it.toString() }
        } else {
            intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
        }
    }
}
