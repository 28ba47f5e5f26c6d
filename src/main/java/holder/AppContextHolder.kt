package holder

import android.content.Context
import top.welderia.onicorea.app.App

/** Hands out the application context that App stores in mContext. */
object AppContextHolder {
    @JvmStatic
    fun getContext(): Context = App.mContext!!
}
