/*
 * Shows a purchase screen with three panels: loading, error and pack picker. onCreateView inflates and
 * binds the views, wires every button to a BuyClickListener action code and starts a fetch. The
 * picker is redrawn by renderPacks from packs and the selected plan and duration. The listener
 * writes those fields and then calls renderPacks. selectedPack carries the user's choice between
 * renders. scrollToTop and the companion's kofiOpened hand state back to onResume after the external
 * Ko-fi page is opened.
 */
package app.purchase

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.onimod.vm.databinding.FragmentAccountBinding
import app.dispatch.DispatchRunnable
import app.sorting.PackComparator
import app.views.ViewFinder
import com.onimod.vm.R
import top.welderia.onicorea.util.OniModUtils
import top.welderia.onicorea.util.Product
import top.welderia.onicorea.view.list.ItemClickListener
import java.util.Locale

class BuyFragment : Fragment() {
    /**
     * Set by onCreateView and cleared by onDestroyView; every method reaches views through binding!!,
     * so calling any of them before onCreateView or after onDestroyView throws.
     */
    var binding: FragmentAccountBinding? = null

    val mainHandler = Handler(Looper.getMainLooper())
    var packs: List<Product> = emptyList()
    /**
     * When false, renderPacks shows the buy_closed message ahead of any other, yet still lists the
     * matching packs.
     */
    var salesOpen = true
    /**
     * Plan and duration filters, written by BuyClickListener actions 0 to 3; they are compared
     * exactly with Product.scope and Product.term.
     */
    var selectedPlan = "one"
    var selectedDuration = "month"
    /**
     * The pack the continue button acts on. renderPacks resets it to the first shown pack when it
     * drops out of the list, and to null when no pack is shown.
     */
    var selectedPack: Product? = null
    /**
     * Set after the Ko-fi page opens; onResume consumes it once and scrolls the picker back to the top.
     */
    var scrollToTop = false

    /**
     * Calls super, shows paidCard once kofiOpened is set in the companion, and performs any pending
     * scroll reset a single time.
     */
    override fun onResume() {
        super.onResume()
        binding!!.paidCard.visibility = if (kofiOpened) View.VISIBLE else View.GONE
        if (scrollToTop) {
            scrollToTop = false

            binding!!.buyPick.scrollTo(0, 0)
        }
    }

    /**
     * Shows only the loading panel, then runs DispatchRunnable with code 22 on a new thread so the
     * work stays off the main thread; the retry button also calls this.
     */
    fun fetchPacks() {
        showOnly(binding!!.buyLoading)
        Thread(DispatchRunnable(22, this)).start()
    }

    /**
     * Opens url with an ACTION_VIEW intent. If startActivity throws, for example when no app
     * handles the link, it returns false instead, so callers skip their follow-up state changes.
     */
    fun openUrl(url: String): Boolean {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        } catch (e: Exception) {
            e.message
            return false
        }
    }

    /**
     * A selected segment gets the left or right rounded background and on_primary text. An
     * unselected one has its background cleared with resource 0 and uses the secondary text
     * colour.
     */
    fun styleSegment(tv: TextView, on: Boolean, left: Boolean) {
        tv.setBackgroundResource(if (!on) 0 else if (left) R.drawable.bg_seg_left_on else R.drawable.bg_seg_right_on)
        tv.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (on) R.color.oni_on_primary else R.color.oni_text_secondary
            )
        )
    }

    /**
     * Rebuilds the whole picker from packs and the current filters. It restyles the four segments,
     * filters and sorts the packs, and sets the message. It then re-resolves selectedPack,
     * recreates one card per pack and relabels the continue button. It runs after every segment or
     * retry-free filter tap.
     */
    fun renderPacks() {
        styleSegment(binding!!.segOne, "one" == selectedPlan, true)
        styleSegment(binding!!.segAll, "all" == selectedPlan, false)
        styleSegment(binding!!.segMonth, "month" == selectedDuration, true)
        styleSegment(binding!!.segLife, "life" == selectedDuration, false)

        val list = ArrayList<Product>()
        // Packs without a Ko-fi code are dropped, since the continue action could not open them.
        for (p in packs) {
            if (p.scope == selectedPlan && p.term == selectedDuration && p.kofi.length > 0) list.add(
                p
            )
        }
        // The PackComparator(9) order decides the card order, the default selection and the
        // reference single pack.
        val shown = list.sortedWith(PackComparator(9))
        // Message priority: closed sales first, then an empty list; otherwise the message view is
        // hidden.
        showError(if (!salesOpen) getString(R.string.buy_closed) else if (shown.isEmpty()) getString(R.string.buy_kofi_none) else null)
        // Old cards are removed first, so repeated renders never stack duplicates.
        binding!!.buyPacks.removeAllViews()

        // Keep the current pack while it is still shown, otherwise fall back to the first one.
        if (shown.isEmpty() || !shown.any { it.code == selectedPack?.code }) {
            selectedPack = shown.firstOrNull()
        }

        // Reference for the saving figure: the first one-key pack in display order, or the first
        // shown pack when none has qty 1.
        val single = shown.firstOrNull { it.qty == 1 } ?: shown.firstOrNull()

        val inflater = LayoutInflater.from(requireContext())
        val ctx = requireContext()
        // 8dp converted to pixels, for example 16 px at density 2.0.
        val gap = (8 * resources.displayMetrics.density).toInt()
        for ((i, item) in shown.withIndex()) {
            val card = inflater.inflate(R.layout.item_pack, binding!!.buyPacks, false)
            val on = item.code == selectedPack?.code
            val qty = card!!.findViewById<TextView>(R.id.packQty)
            val price = card.findViewById<TextView>(R.id.packPrice)
            val save = card.findViewById<TextView>(R.id.packSave)
            // Multi-key packs format buy_key_n with the count; a single key uses buy_key_one.
            qty.text = if (item.qty > 1) getString(
                R.string.buy_key_n,
                item.qty
            ) else getString(R.string.buy_key_one)
            price.text = formatPrice(item.price, item.currency)
            // Saving in percent against buying this many keys at the single pack's price per key.
            val pct =
                if (item.qty > 1 && single != null && single.price > 0) Math.round((100 * (1 - item.price / (item.qty * single.price / single.qty))).toDouble()).toInt() else 0
            // Example: with the single pack at 5.00 and a 3-key pack at 12.00, pct = round(100 ×
            // (1 − 12 / 15)) = 20. A pack that costs the same or more per key gives 0 or less, so
            // the badge is hidden. INVISIBLE keeps its space, so the cards stay aligned.
            save.visibility = if (pct > 0) View.VISIBLE else View.INVISIBLE
            save.text = if (pct > 0) getString(R.string.buy_save, pct) else ""
            // The selected card uses the filled background with on_primary text, including its
            // saving badge.
            card.setBackgroundResource(if (on) R.drawable.bg_btn_login else R.drawable.bg_btn_ghost)
            val fg = ContextCompat.getColor(
                ctx,
                if (on) R.color.oni_on_primary else R.color.oni_text_primary
            )
            qty.setTextColor(fg)
            price.setTextColor(fg)
            save.setTextColor(ContextCompat.getColor(ctx, if (on) R.color.oni_on_primary else R.color.oni_success))
            val lp = card.layoutParams as LinearLayout.LayoutParams
            // The first card gets no leading margin, so the row starts flush and the gap appears
            // only between cards.
            lp.marginStart = if (i == 0) 0 else gap
            // Each card gets an ItemClickListener with code 1 and its own pack.
            card.setOnClickListener( ItemClickListener(this, 1, item))
            binding!!.buyPacks.addView(card)
        }
        val label = getString(R.string.buy_continue)
        // The price suffix is added only when a pack is selected; with none, the button shows the
        // bare label.
        binding!!.buyGo.text = label +
                (selectedPack?.let { "  \u00b7  " + formatPrice(it.price, it.currency) } ?: "")
    }

    /**
     * A null message hides the view; any string, even an empty one, shows it.
     */
    fun showError(msg: String?) {
        binding!!.buyMsg.visibility = if ((msg == null)) View.GONE else View.VISIBLE
        binding!!.buyMsg.text = msg ?: ""
    }

    /**
     * Makes the given panel the only visible one of the three; a view that is not one of them
     * hides all three.
     */
    fun showOnly(view: View?) {
        for (v in arrayOf<View?>(binding!!.buyPick, binding!!.buyLoading, binding!!.buyError)) v!!.visibility =
            if (v === view) View.VISIBLE else View.GONE
    }

    /**
     * Inflates the layout and looks up every required child, throwing a NullPointerException that
     * names any missing resource. It then builds the binding, sets the title font, wires the
     * buttons and starts the first fetch, so every new view opens in the loading panel.
     */
    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View  {
        val view = inflater.inflate(R.layout.fragment_account, container, false)
        val buyError = ViewFinder.findChildViewById(view, R.id.buyError) as LinearLayout?
        if (buyError == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                R.id.buyError))
        } else {
            val buyGo = ViewFinder.findChildViewById(view, R.id.buyGo) as TextView?
            if (buyGo == null) {
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                    R.id.buyGo))
            } else {
                val buyLoading = ViewFinder.findChildViewById(view, R.id.buyLoading) as LinearLayout?
                if (buyLoading == null) {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                        R.id.buyLoading))
                } else {
                    val buyMsg = ViewFinder.findChildViewById(view, R.id.buyMsg) as TextView?
                    if (buyMsg == null) {
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                            R.id.buyMsg))
                    } else {
                        val buyPacks = ViewFinder.findChildViewById(view, R.id.buyPacks) as LinearLayout?
                        if (buyPacks == null) {
                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                R.id.buyPacks))
                        } else {
                            val buyPick = ViewFinder.findChildViewById(view, R.id.buyPick) as ScrollView?
                            if (buyPick == null) {
                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                    R.id.buyPick))
                            } else {
                                val buyRetry = ViewFinder.findChildViewById(view, R.id.buyRetry) as TextView?
                                if (buyRetry == null) {
                                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                        R.id.buyRetry))
                                } else {
                                    val buyTitle = ViewFinder.findChildViewById(view, R.id.buyTitle) as TextView?
                                    if (buyTitle == null) {
                                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                            R.id.buyTitle))
                                    } else {
                                        val paidCard = ViewFinder.findChildViewById(view, R.id.paidCard) as LinearLayout?
                                        if (paidCard == null) {
                                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                                R.id.paidCard))
                                        } else {
                                            val paidDiscord = ViewFinder.findChildViewById(view, R.id.paidDiscord) as TextView?
                                            if (paidDiscord == null) {
                                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                                    R.id.paidDiscord))
                                            } else {
                                                val segAll = ViewFinder.findChildViewById(view, R.id.segAll) as TextView?
                                                if (segAll == null) {
                                                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                                        R.id.segAll))
                                                } else {
                                                    val segLife = ViewFinder.findChildViewById(view, R.id.segLife) as TextView?
                                                    if (segLife == null) {
                                                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                                            R.id.segLife))
                                                    } else {
                                                        val segMonth = ViewFinder.findChildViewById(view, R.id.segMonth) as TextView?
                                                        if (segMonth == null) {
                                                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                                                R.id.segMonth))
                                                        } else {
                                                            val segOne = ViewFinder.findChildViewById(view, R.id.segOne) as TextView?
                                                            if (segOne == null) {
                                                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                                                                    R.id.segOne))
                                                            } else {
                                                                binding = FragmentAccountBinding(
                                                                    view as FrameLayout ,buyError
                                                                    , buyGo, buyLoading, buyMsg
                                                                    , buyPacks, buyPick, buyRetry
                                                                    , buyTitle, paidCard, paidDiscord
                                                                    , segAll, segLife, segMonth, segOne
                                                                )
                                                                OniModUtils.setCenteredPadding(buyPick.getChildAt(0), 680)

                                                                binding!!.buyTitle.typeface = ResourcesCompat.getFont(requireContext(), R.font.chakra_petch_bold)
                                                                // Action codes 0 to 6 must match the branches in
                                                                // BuyClickListener.onClick; 6 falls through to the
                                                                // Discord branch.
                                                                binding!!.segOne.setOnClickListener(BuyClickListener(this, 0))
                                                                binding!!.segAll.setOnClickListener(BuyClickListener(this, 1))
                                                                binding!!.segMonth.setOnClickListener(BuyClickListener(this, 2))
                                                                binding!!.segLife.setOnClickListener(BuyClickListener(this, 3))
                                                                binding!!.buyRetry.setOnClickListener(BuyClickListener(this, 4))
                                                                binding!!.buyGo.setOnClickListener(BuyClickListener(this, 5))
                                                                binding!!.paidDiscord.setOnClickListener(BuyClickListener(this, 6))
                                                                fetchPacks()
                                                                return binding!!.getRoot()
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Calls super and drops the binding; any later call that reaches binding!!, such as a late
     * renderPacks, will throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Kept in the companion, so it outlives this fragment instance and keeps the paid card
         * visible for later instances in the same process.
         */
        var kofiOpened = false

        /**
         * Formats to two decimals in US style. For example, 5.0 with USD becomes 5.00, then $5,
         * while 4.5 with EUR becomes 4.50 EUR.
         */
        fun formatPrice(amount: Double, currency: String): String {
            var text = String.format(Locale.US, "%.2f", amount)
            // Whole amounts are shown without the ".00" part.
            if (text.endsWith(".00")) {
                // Math.max keeps the end index at zero or above; a match on ".00" already implies
                // at least three characters.
                text = text.substring(0, Math.max(text.length - 3, 0))
            }
            // USD is matched case-insensitively and gets a leading dollar sign; any other code is
            // appended after a space.
            return if ("USD".equals(currency, ignoreCase = true)) "$" + text else text + " " + currency
        }
    }
}
