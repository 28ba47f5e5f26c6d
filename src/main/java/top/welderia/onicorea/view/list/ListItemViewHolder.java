/*
 * List item holder that keeps its binding and hands the binding's root LinearLayout to the base
 * class as the item view.
 */
package top.welderia.onicorea.view.list;

import androidx.recyclerview.widget.RecyclerView;

import com.onimod.vm.databinding.ItemLibraryBinding;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {

    public final ItemLibraryBinding binding;
    public ListItemViewHolder(ItemLibraryBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
