/*
 * What the apps screen does around a launch: note the launched package for the crash check of
 * CrashReportTask ("oni_diag": pkg, uid, at), and open the key screen for a package.
 */
package helper

import android.content.Context
import top.welderia.onicorea.view.key.KeyActivity

object LaunchHelper {
    fun beforeLaunch(ctx: Context, pkg: String, userId: Int) {
        ctx.getSharedPreferences("oni_diag", Context.MODE_PRIVATE).edit()
            .putString("pkg", pkg)
            .putInt("uid", userId)
            .putLong("at", System.currentTimeMillis())
            .apply()
    }

    fun startKeyActivity(pkg: String, name: String, ctx: Context) {
        KeyActivity.start(pkg, name, ctx)
    }
}
