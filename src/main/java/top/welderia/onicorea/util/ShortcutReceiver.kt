/*
 * Broadcast receiver that acts on only the first broadcast: it sets the shared flag, unregisters
 * itself from the stored context and shows a shortcut-created toast.
 */
package top.welderia.onicorea.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.onimod.vm.R
import kotlin.jvm.internal.Ref

class ShortcutReceiver(val handledRef: Ref.BooleanRef, val context: Context) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // UpdateTask's cleanup reads the same flag and skips unregistering once this has run.
        if (handledRef.element) return
        handledRef.element = true
        try {
            this.context.unregisterReceiver(this)
        } catch (_: Throwable) {}
        OniModUtils.showAppToast(OniModUtils.getLocalizedString(R.string.shortcut_created))
    }
}
