/*
 * List item holder that keeps its binding and hands the binding's root LinearLayout to the base
 * class as the item view.
 */
package top.welderia.onicorea.view.list;

import android.widget.LinearLayout;

import androidx.emoji2.text.z_2;

import c1.r1_2;

public final class ListItemViewHolder extends r1_2 {

    public final z_2 binding;
    public ListItemViewHolder(z_2 binding) {
        super((LinearLayout) binding.a);
        this.binding = binding;
    }
}
