/*
 * A Runnable picked by kind: 19 runs on the UI thread in GameListTask before the install; 22
 * fetches the packs and the sales flag for a BuyFragment off the main thread, then shows its picker
 * and renderPacks, or its error panel with the retry button. Built from a fragment name and a
 * strict-mode violation, it throws that violation (the PENALTY_DEATH penalty).
 */
package app.dispatch

import androidx.fragment.app.strictmode.Violation
import com.afollestad.materialdialogs.MaterialDialog
import com.onimod.vm.R
import app.purchase.BuyFragment
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.util.Product

class DispatchRunnable(val kind: Int, val target: Any?) : Runnable {
    var fragmentName: String? = null
    var violation: Violation? = null

    constructor(fragmentName: String, violation: Violation) : this(-1, null) {
        this.fragmentName = fragmentName
        this.violation = violation
    }

    override fun run() {
        when (kind) {
            19 -> {
                // Kind 19 (GameListTask, before install): the download is done, the files are
                // handed to the installer now.
                (target as MaterialDialog).message(R.string.oni_abi_checking)
            }
            22 -> {
                val fragment = target as BuyFragment
                // GET /packs; any failure leaves json null and shows the error panel.
                val json = runCatching { OniModUtils.getJson("https://api.appserver.example/packs") }.getOrNull()
                val packs = json?.let { j ->
                    runCatching {
                        val arr = j.getJSONArray("packs")
                        (0 until arr.length()).map { i ->
                            val p = arr.getJSONObject(i)
                            Product(p.getString("code"), p.optString("label"), p.getDouble("price"),
                                p.optString("currency"), p.getInt("qty"), p.optString("scope"), p.optString("term"),
                                p.optInt("days"), p.optBoolean("permanent"), p.optString("note"), p.optString("kofi"))
                        }
                    }.getOrNull()
                }
                fragment.mainHandler.post {
                    // The view may be gone by the time the fetch ends.
                    val binding = fragment.binding ?: return@post
                    if (packs == null) {
                        fragment.showOnly(binding.buyError)
                    } else {
                        fragment.packs = packs
                        fragment.salesOpen = json.optBoolean("salesOpen", true)
                        fragment.showOnly(binding.buyPick)
                        fragment.renderPacks()
                    }
                }
            }
            else -> {
                throw violation!!
            }
        }
    }
}
