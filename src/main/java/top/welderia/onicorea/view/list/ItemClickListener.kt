/*
 * Handles a list click by kind: kind 0 passes the LibItem payload to the LibraryAdapter's host
 * callback, and any other kind stores the Product as the BuyFragment's selected pack and
 * re-renders its packs.
 */
package top.welderia.onicorea.view.list

import android.view.View
import app.purchase.BuyFragment
import top.welderia.onicorea.util.Product

class ItemClickListener(private val owner: Any, private val kind: Int, private val payload: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as LibraryAdapter).host.invoke(payload as LibItem)
            else -> {
                val fragment = owner as BuyFragment
                fragment.selectedPack = payload as Product
                fragment.renderPacks()
            }
        }
    }
}
