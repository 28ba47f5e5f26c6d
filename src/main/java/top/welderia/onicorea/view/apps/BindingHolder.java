/*
 * Base of the app grid's view holders: a RecyclerView holder that fills its own views from one
 * list item.
 */
package top.welderia.onicorea.view.apps;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindingHolder extends RecyclerView.ViewHolder {
    public BindingHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object data);
}
