/*
 * Base activity whose context is passed through LocaleUtil.wrapWithLocale before the framework
 * attaches it, so subclasses resolve resources with that locale.
 */
package top.welderia.onicorea.view.base

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import top.welderia.onicorea.util.LocaleUtil

open class BaseActivity : AppCompatActivity() {
    /**
     * Final, so subclasses cannot skip the locale wrapping.
     */
    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtil.wrapWithLocale(newBase))
    }
}
