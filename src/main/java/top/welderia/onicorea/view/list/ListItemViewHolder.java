/*
 * List item holder that keeps its binding and hands the binding's root LinearLayout to the base
 * class as the item view.
 */
package top.welderia.onicorea.view.list;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.onimod.vm.databinding.ItemLibraryBinding;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {

    public final ItemLibraryBinding binding;
    public ListItemViewHolder(ItemLibraryBinding binding) {
        super((LinearLayout) binding.getRoot());
        this.binding = binding;
    }
}
