/*
 * Adapter of the apps grid: holds the shown apps in [dataList] (reordered in place by drags),
 * gets its holders from the AppListAdapter factory and reports taps and long presses.
 */
package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.AppInfo
import top.welderia.onicorea.view.apps.AppListAdapter
import top.welderia.onicorea.view.apps.BindingHolder

class AppsAdapter(val context: Context, val holderFactory: AppListAdapter) : RecyclerView.Adapter<BindingHolder>() {
    val dataList = ArrayList<AppInfo>()
    var onItemClick: ((View, AppInfo, Int) -> Unit)? = null
    var onItemLongClick: ((View, AppInfo, Int) -> Unit)? = null

    /** Replaces the items; with [reset] the whole grid is redrawn, else the caller notifies. */
    fun submitList(list: List<AppInfo>, reset: Boolean) {
        dataList.clear()
        dataList.addAll(list)
        if (reset) notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int = if (dataList[position].icon == null) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        val holder = holderFactory.createHolder(parent, viewType)
        holder.itemView.setOnClickListener { view ->
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClick?.invoke(view, dataList[pos], pos)
        }
        holder.itemView.setOnLongClickListener { view ->
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemLongClick?.invoke(view, dataList[pos], pos)
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        holder.bind(dataList[position])
    }
}
