/*
 * Runs OniCore's startup hooks around the application's attach and create steps. attachBaseContext
 * calls closeCodeInit and the before-attach hook, stores a locale-wrapped context in mContext,
 * then runs AppManager.initOni and the after-attach hook, each in its own try so one failure does
 * not stop the next. onCreate depends on mContext being set. It then creates the loader and calls
 * doCreate. In the main process it also kills sibling processes, saves ANDROID_ID as the license
 * id when none is stored, and starts VerifyTokenRunnable on a background thread.
 */
package top.welderia.onicorea.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.provider.Settings
import holder.AppContextHolder
import tasks.VerifyTokenRunnable
import top.welderia.onicore.OniCore
import top.welderia.onicore.core.OniDevice
import top.welderia.onicorea.util.LocaleUtil
import top.welderia.onicorea.util.OniModUtils

class App: Application() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmField
        @Volatile
        var mContext: Context? = null

        @JvmStatic
        fun getContext(): Context = AppContextHolder.getContext()
    }

    override fun attachBaseContext(context: Context?) {
        try {
            super.attachBaseContext(context)
            try {
                OniCore.get().closeCodeInit()
            } catch (e: Exception) {
                val errorMsg = e.message.orEmpty()
            }
            try {
                OniCore.get().onBeforeMainApplicationAttach(this, context)
            } catch (e: Exception) {
                val errorMsg = e.message.orEmpty()
            }
            // context!! throws on a null context, and the outer catch then leaves mContext null,
            // so onCreate stops at its check.
            mContext = LocaleUtil.wrapWithLocale(context!!)
            try {
                AppManager.initOni(context)
            } catch (e: Exception) {
                val errorMsg = e.message.orEmpty()
            }
            try {
                OniCore.get().onAfterMainApplicationAttach(this, context)
            } catch (e: Exception) {
                val errorMsg = e.message.orEmpty()
            }
        } catch (e: Exception) {
            val errorMsg = e.message.orEmpty()
            // 尝试设置 mContext 为 context，即使 super.attachBaseContext() 失败
            if (context != null) {
                mContext = context
            }
        }
    }

    override fun onCreate() {
        try {
            super.onCreate()
            if (OniCore.get().isMainProcess()) {
                OniModUtils.killSiblingProcesses(this)
            }
            // Throwing here skips all remaining startup, because the outer catch swallows it.
            if (mContext == null) {
                throw UninitializedPropertyAccessException("mContext")
            }
            try {
                AppManager.getOniLoader()
                try {
                    OniCore.get().doCreate()
                } catch (e: Exception) {
                    val errorMessage = e.message.orEmpty()
                }
            } catch (e: Exception) {
                val errorMessage2 = e.message.orEmpty()
            }
            if (OniCore.get().isMainProcess()) {
                if (OniDevice.licenseId() == null) {
                    val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
                    // The id is saved only when the settings lookup returned a non-empty string.
                    if (androidId.isNotEmpty() && OniCore.get().isMainProcess()) {
                        OniDevice.saveLicenseId(androidId)
                    }
                }

                val oniStoreCache = "onimod"
                val p = getSharedPreferences(oniStoreCache, Context.MODE_PRIVATE)
                // Reads the private "onimod" preferences and passes them, 6 and this Application
                // to the runnable, which runs on a thread named "oni-microg-install".
                val thread = Thread(VerifyTokenRunnable(p, 6, this@App),
                    "oni-microg-install")
                thread.start()
            }
        } catch (e: Exception) {
            val errorMsg = e.message.orEmpty()
        }
    }

}
