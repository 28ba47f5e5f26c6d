/*
 * Connects OniCore to the app through one process-wide object. initOni attaches an
 * OniAttachCallback built with the shared OniLoader, then registers an AppLifecycleCallback. Lazy
 * properties supply that single OniLoader and the "UserRemark" preferences that hold per-user
 * remarks and app order. Each step catches its own exceptions, so initOni does not throw.
 */
package top.welderia.onicorea.app

import android.content.Context
import android.content.SharedPreferences
import top.welderia.onicore.OniCore
import top.welderia.onicorea.view.main.AppLifecycleCallback
import top.welderia.onicorea.view.main.OniAttachCallback
import top.welderia.onicorea.view.main.OniLoader

object AppManager {

    /**
     * 设置OniCore事件监听
     * Oni注入框架，进行Oni的初始化
     */
    fun initOni(context: Context) {
        try {
            val oniLoader = getOniLoader()
            
            // Initialize OniCore context
            try {
                OniCore.get().doAttachBaseContext(context, OniAttachCallback(context, oniLoader))
            } catch (e: Exception) {
                val errorMsg = e.message.orEmpty()
            }
            
            // Register lifecycle callbacks
            getOniLoader()
            try {
                OniCore.get().addAppLifecycleCallback(AppLifecycleCallback())
            } catch (e: Exception) {
                val errorMessage = e.message.orEmpty()
            }

        } catch (e: Exception) {
            val errorMsg = e.message.orEmpty()
        }
    }

    /**
     * 返回OniLoader，这是一个单例
     */
    val mOniLoader: Lazy<OniLoader> = lazy {
        try {
            OniLoader()
        } catch (e: Exception) {
            val errorMsg = e.message.orEmpty()
            // 如果 OniLoader 初始化失败，再创建一次实例
            OniLoader()
        }
    }

    fun getOniLoader(): OniLoader = mOniLoader.value

    private val mOniCore: Lazy<OniCore> = lazy {
        try {
            getOniLoader()
            try {
                OniCore.get()
            } catch (e: Exception) {
                val errorMsg = e.message.orEmpty()
                throw e
            }
        } catch (e: Exception) {
            val errorMsg = e.message.orEmpty()
            throw e
        }
    }

    /**
     * Rethrows failures, so a failed first access is not cached and a later call tries again.
     */
    val mRemarkSharedPreferences: Lazy<SharedPreferences> = lazy {
        try {
            App.getContext().getSharedPreferences("UserRemark", Context.MODE_PRIVATE)
        } catch (e: Exception) {
            val errorMessage = e.message.orEmpty()
            throw e
        }
    }

    fun getRemarkSharedPreferences(): SharedPreferences = mRemarkSharedPreferences.value

}
