/*
 * Reads a Boolean from private SharedPreferences, using the delegated property's name as the key
 * and defaultValue when the key is absent. Because className is empty, the file name is always
 * this class's simple name, "AppSharedPreferenceDelegate".
 */
package top.welderia.onicorea.biz.cache

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import kotlin.reflect.KProperty

class AppSharedPreferenceDelegate(
    val context: Context,
    val defaultValue: Boolean
) {
    private val mSharedPreferences: Lazy<SharedPreferences> = lazy {
        val className = ""
        val spName = if (TextUtils.isEmpty(className)) {
            AppSharedPreferenceDelegate::class.java.simpleName
        } else {
            className
        }
        context.getSharedPreferences(spName, Context.MODE_PRIVATE)
    }

    operator fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        val key = property.name
        return mSharedPreferences.value.getBoolean(key, defaultValue)
    }

}
