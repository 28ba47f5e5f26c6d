/*
 * Settings screen that inflates its layout into a FragmentSettingBinding and fills a language
 * chip, a key count and device specification rows. It attaches a SettingClickListener with a
 * distinct action code to each tappable row. binding is set in onCreateView and cleared in
 * onDestroyView, so every binding!! use, including resetUpdateButton, needs to run between those
 * calls.
 */
package top.welderia.onicorea.view.setting

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.onimod.vm.R
import androidx.core.content.ContextCompat
import app.views.ViewFinder
import com.onimod.vm.databinding.FragmentSettingBinding
import java.util.Locale
import top.welderia.onicore.OniCore
import top.welderia.onicore.core.OniDevice
import top.welderia.onicorea.util.LocaleUtil
import top.welderia.onicorea.util.OniModUtils

class SettingFragment : Fragment() {

    var binding: FragmentSettingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_setting, group, false)
        // Child views are resolved in layout order; the first missing one aborts with its resource name.
        fun required(id: Int): View = ViewFinder.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val keysChip = required(R.id.keysChip) as TextView
        val languageChip = required(R.id.languageChip) as TextView
        val rowLanguage = required(R.id.rowLanguage) as LinearLayout
        val rowLogoutKeys = required(R.id.rowLogoutKeys) as LinearLayout
        val rowNewDevice = required(R.id.rowNewDevice) as LinearLayout
        val rowOrphans = required(R.id.rowOrphans) as LinearLayout
        val rowVersion = required(R.id.rowVersion) as LinearLayout
        val specAbi = required(R.id.specAbi) as TextView
        val specAndroid = required(R.id.specAndroid) as TextView
        val specBrand = required(R.id.specBrand) as TextView
        val specDevId = required(R.id.specDevId) as TextView
        val specModel = required(R.id.specModel) as TextView
        val specRam = required(R.id.specRam) as TextView
        val specScreen = required(R.id.specScreen) as TextView
        val versionAction = required(R.id.versionAction) as TextView
        val versionSub = required(R.id.versionSub) as TextView
        // The inflated root must itself be a ScrollView; any other root type fails this cast.
        val root = view as ScrollView
        binding = FragmentSettingBinding(
            root, keysChip, languageChip, rowLanguage, rowLogoutKeys, rowNewDevice,
            rowOrphans, rowVersion, specAbi, specAndroid, specBrand,
            specDevId, specModel, specRam, specScreen, versionAction, versionSub
        )
        OniModUtils.setCenteredPadding(root.getChildAt(0), 760)
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        val langs = LocaleUtil.LANGUAGES
        val code = LocaleUtil.getSavedLanguage(requireContext())
        // Finds the pair whose first element equals the saved code and shows its second element as
        // a string resource. No match, or a null second element, falls back to lang_en.
        binding!!.languageChip.setText(langs.find { it.first == code }?.second ?: R.string.lang_en)
        updateKeysCount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.rowLanguage.setOnClickListener(SettingClickListener(this, 2))
        binding!!.rowLogoutKeys.setOnClickListener(SettingClickListener(this, 0))
        binding!!.rowNewDevice.setOnClickListener(SettingClickListener(this, 3))
        binding!!.rowOrphans.setOnClickListener(SettingClickListener(this, 4))
        binding!!.rowVersion.setOnClickListener(SettingClickListener(this, 1))

        // The version name is empty when it is absent or the lookup throws, and it is the only
        // format argument of set_version_sub.
        binding!!.versionSub.setText(getString(R.string.set_version_sub, try { requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName ?: "" } catch (ignored: Exception) { "" }))
        val ctx = requireContext()
        binding!!.specModel.setText(Build.MODEL)
        binding!!.specBrand.setText(Build.MANUFACTURER)
        binding!!.specAndroid.setText("${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
        // "?" appears when no supported ABI is reported.
        binding!!.specAbi.setText(Build.SUPPORTED_ABIS.getOrNull(0) ?: "?")
        binding!!.specRam.setText(try {
            val info = ActivityManager.MemoryInfo()
            (ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
            // Total bytes are divided by 1024³ and printed with one decimal in US locale, so the
            // separator is a dot: 8,000,000,000 bytes is 7.45, shown as "7.5 GB".
            String.format(Locale.US, "%.1f GB", info.totalMem / (1024.0 * 1024 * 1024))
        } catch (ignored: Exception) {
            "?"
        })
        val dm = Resources.getSystem().displayMetrics
        binding!!.specScreen.setText("${dm.widthPixels} × ${dm.heightPixels} (${dm.densityDpi} dpi)")
        // A stored license id wins. Otherwise ANDROID_ID is shown and saved as the license id, but
        // only when it is non-empty and only from the main process. The literal "onimod" is shown
        // when ANDROID_ID is empty.
        binding!!.specDevId.setText(OniDevice.licenseId() ?: run {
            val aid = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            if (aid.isNotEmpty() && OniCore.get().isMainProcess) OniDevice.saveLicenseId(aid)
            aid.ifEmpty { "onimod" }
        })
    }

    fun updateKeysCount() {
        val keyCount = OniModUtils.getAllActivations(requireContext()).size
        binding!!.keysChip.setText(keyCount.toString())
        // With 3 activations the chip reads "3"; with none it is removed from layout.
        binding!!.keysChip.visibility = if (keyCount > 0) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here on binding is null and any binding!! access throws NullPointerException.
        binding = null
    }

    companion object {
        /**
         * Reverses what SettingClickListener action 1 sets: the label goes back to
         * set_check_update, the colour returns to the primary one, and the row is enabled again.
         */
        fun resetUpdateButton(fragment: SettingFragment, ctx: Context) {
            fragment.binding!!.versionAction.setText(R.string.set_check_update)
            fragment.binding!!.versionAction.setTextColor(ContextCompat.getColor(ctx, R.color.oni_primary))
            fragment.binding!!.rowVersion.isEnabled = true
        }
    }
}
