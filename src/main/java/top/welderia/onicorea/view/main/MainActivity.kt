/*
 * The launcher activity: a ViewPager2 of the app's screens, the apps screen first (ViewPager2 tags
 * it "f0"), then the library, buy and settings screens, each opened for user 0. Started from a
 * game's home-screen shortcut, the apps screen gets its "pkg" and "userID" and taps that game.
 */
package top.welderia.onicorea.view.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.purchase.BuyFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.onimod.vm.R
import com.onimod.vm.databinding.ActivityMainBinding
import top.welderia.onicorea.view.apps.AppsFragment
import top.welderia.onicorea.view.base.LoadingActivity
import top.welderia.onicorea.view.list.GameListTask
import top.welderia.onicorea.view.list.LibraryFragment
import top.welderia.onicorea.view.setting.SettingFragment

class MainActivity : LoadingActivity() {
    lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 4

            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> AppsFragment()
                1 -> LibraryFragment()
                2 -> BuyFragment()
                else -> SettingFragment()
            }.apply { arguments = Bundle().apply { putInt("userID", 0); if (position == 0) intent.extras?.let(::putAll) } }
        }
    }

    /**
     * A catalog game the device lacks is downloaded and installed through PackageInstaller
     * (GameListTask mode 0). Any other [url] (an APK path or a package name) goes to the apps
     * screen's install, which is then shown unless [stay] is set.
     */
    fun installAPK(url: String, stay: Boolean) {
        val library = supportFragmentManager.fragments.filterIsInstance<LibraryFragment>().firstOrNull()
        val game = library?.adapter?.items?.firstOrNull { it.pkg == url && it.installApp == null }
        if (game != null) {
            val dialog = MaterialDialog(this).show { cancelable(false); title(text = game.name); message(R.string.oni_abi_checking) }
            Thread(GameListTask(applicationContext, game, library, dialog)).start()
            return
        }
        (supportFragmentManager.findFragmentByTag("f0") as? AppsFragment)?.installApk(url)
        if (!stay) binding.viewPager.setCurrentItem(0)
    }
}
