package top.welderia.onicorea.view.main

import android.content.Context
import top.welderia.onicore.app.configuration.ClientConfiguration

/** The engine's client configuration for this app: the app itself is the engine's host. */
class OniAttachCallback(private val context: Context, val loader: OniLoader) : ClientConfiguration() {
    override fun getHostPackageName(): String = context.packageName
}
