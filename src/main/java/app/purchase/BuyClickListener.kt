/*
 * Routes clicks on the buy screen to BuyFragment by a fixed action code. Codes 0 to 3 change the
 * plan or duration filter and re-render, 4 refetches the packs, 5 opens the selected pack's Ko-fi
 * page, and any other code opens the Discord URL.
 */
package app.purchase

import android.view.View
import com.onimod.vm.R

class BuyClickListener(
    val fragment: BuyFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                fragment.selectedPlan = "one"

                fragment.renderPacks()
            }
            1 -> {
                fragment.selectedPlan = "all"

                fragment.renderPacks()
            }
            2 -> {
                fragment.selectedDuration = "month"

                fragment.renderPacks()
            }
            3 -> {
                fragment.selectedDuration = "life"

                fragment.renderPacks()
            }
            4 -> fragment.fetchPacks()
            5 -> {

                val pack = fragment.selectedPack
                // Nothing happens while no pack is selected.
                if (pack == null) return

                val kofi = pack.kofi

                if (kofi.length == 0) {

                    fragment.showError(fragment.getString(R.string.buy_kofi_none))
                    return
                }

                // Only a successful open marks Ko-fi as opened and queues the scroll reset, which
                // the fragment applies the next time onResume runs.
                if (fragment.openUrl("https://ko-fi.com/s/" + kofi)) {
                    BuyFragment.Companion.kofiOpened = true
                    fragment.scrollToTop = true
                }
            }
            else -> {
                val url = fragment.getString(R.string.discord_url)
                fragment.openUrl(url)
            }
        }
    }
}
