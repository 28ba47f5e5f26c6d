/*
 * Binds LibItem rows in a RecyclerView, taking row views from an optional pool of pre-inflated
 * views before inflating item_library itself. Each bind sets the icon and title, dims disabled
 * entries, and shows at most one badge chosen by priority. The badge is hidden when none applies.
 * Each row is then wired to an ItemClickListener of kind 0, which hands the entry to host. The
 * adapter reads items directly, so whoever replaces that list decides when the rows refresh.
 */
package top.welderia.onicorea.view.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.onimod.vm.databinding.ItemLibraryBinding
import androidx.recyclerview.widget.RecyclerView
import com.onimod.vm.R
import top.welderia.onicorea.util.PreInflateRequest

class LibraryAdapter(val host: (LibItem) -> Unit, val preInflated: PreInflateRequest?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<LibItem> = emptyList()

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Reuse a pre-inflated row if the pool still holds one
        val views = preInflated?.views
        // Removes the first pooled view so no other holder can reuse it; an absent or empty pool
        // falls back to normal inflation.
        val inflatedView = (if (views == null || views.isEmpty()) null else views.removeFirst())
        val binding = if (inflatedView != null) {
            ItemLibraryBinding.bind(inflatedView)
        } else {
            // Inflates with attachToRoot false because RecyclerView attaches the row itself.
            ItemLibraryBinding.bind(LayoutInflater.from(group.context).inflate(R.layout.item_library, group, false))
        }
        return ListItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listHolder = holder as ListItemViewHolder
        val entry = items[position]
        val binding = listHolder.binding
        val context = binding.root.getContext()

        val img = binding.icon
        img.setImageDrawable(entry.icon)
        val txt = binding.title
        txt.setText(entry.name)
        // Disabled entries are drawn at 45% opacity on both the icon and the title, so the whole
        // row looks inactive.
        val alpha = if (entry.enabled) 1.0f else 0.45f
        img.setAlpha(alpha)
        txt.setAlpha(alpha)

        val now = System.currentTimeMillis()
        // A timestamp of 0 or less never counts as recent. The window is 604,800,000 ms (7 days),
        // so an entry added 3 days ago is new and one added 8 days ago is not.
        val isNew = entry.createdAt > 0 && (now - entry.createdAt < 7 * 24 * 60 * 60 * 1000L)
        // Checks !isNew first, so a fresh entry can never also be marked as updated.
        val isUpdated = !isNew && entry.shelfAt > 0 && (now - entry.shelfAt < 7 * 24 * 60 * 60 * 1000L)

        // Badge priority is maintenance, then ABI, then new, then updated, and only the first
        // match is shown.
        if (entry.maintenance) {
            val text = context.getString(R.string.oni_maint_badge)
            bindBadge(binding, text, R.drawable.bg_badge_key, R.color.oni_badge_key_text)
        } else if (entry.libDirMismatch) {
            val text = context.getString(R.string.oni_abi_badge)
            bindBadge(binding, text, R.drawable.bg_badge_key, R.color.oni_badge_key_text)
        } else if (isNew) {
            val text = context.getString(R.string.lib_badge_new)
            bindBadge(binding, text, R.drawable.bg_badge_new, R.color.oni_badge_new_text)
        } else if (isUpdated) {
            val text = context.getString(R.string.lib_badge_updated)
            bindBadge(binding, text, R.drawable.bg_badge_key, R.color.oni_badge_key_text)
        } else {
            binding.badge.setVisibility(View.GONE)
        }

        val row = binding.root
        // The listener is replaced on every bind, so a recycled row always reports its current
        // entry.
        row.setOnClickListener(ItemClickListener(this, 0, entry))
    }

    override fun getItemCount(): Int = items.size

    companion object {
        /**
         * Sets the text, background and colour, and forces the badge visible again in case this
         * row had it hidden by an earlier bind.
         */
        fun bindBadge(binding: ItemLibraryBinding, text: String, backgroundRes: Int, textColorRes: Int) {
            val context = binding.root.getContext()
            val badge = binding.badge
            badge.setText(text)
            badge.setBackgroundResource(backgroundRes)
            badge.setTextColor(ContextCompat.getColor(context, textColorRes))
            badge.setVisibility(View.VISIBLE)
        }
    }
}
