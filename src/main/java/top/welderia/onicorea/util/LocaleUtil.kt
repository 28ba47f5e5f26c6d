package top.welderia.onicorea.util

import android.content.Context
import android.content.res.Configuration
import com.onimod.vm.R
import java.util.Locale

/**
 * The app's language setting: the "app_lang" code of the "onimod" preferences, applied to every
 * context the app and its activities attach.
 */
object LocaleUtil {

    /** The languages whose strings the app carries, as code and label string id. */
    val LANGUAGES: List<Pair<String, Int>> = listOf("en" to R.string.lang_en, "vi" to R.string.lang_vi)

    /** The codes of [LANGUAGES], in the same order. */
    val LANGUAGE_CODES: List<String> = LANGUAGES.map { it.first }

    fun getSavedLanguage(ctx: Context): String =
        ctx.getSharedPreferences("onimod", Context.MODE_PRIVATE).getString("app_lang", null) ?: "en"

    fun wrapWithLocale(ctx: Context): Context {
        val locale = Locale.forLanguageTag(getSavedLanguage(ctx))
        Locale.setDefault(locale)
        val config = Configuration(ctx.resources.configuration)
        config.setLocale(locale)
        return ctx.createConfigurationContext(config)
    }
}
