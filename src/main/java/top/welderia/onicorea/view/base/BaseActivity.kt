/*
 * Base activity whose context is passed through LocaleUtil.wrapWithLocale before the framework
 * attaches it, so subclasses resolve resources with that locale.
 */
package top.welderia.onicorea.view.base

import android.content.Context

import d1.a_2
import d1.e_2

import e.m_2
import e.n_2

import top.welderia.onicorea.util.LocaleUtil

open class BaseActivity : n_2() {
    init {
        // Registers the "androidx:appcompat" saved-state provider and a listener on the activity.
        (e_3.c as e_2).e("androidx:appcompat", a_2(this))
        h(m_2(this))
    }

    /**
     * Final, so subclasses cannot skip the locale wrapping.
     */
    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtil.wrapWithLocale(newBase))
    }
}
