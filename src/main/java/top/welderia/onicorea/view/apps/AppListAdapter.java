/*
 * Holds the pre-inflated rows given at construction and the placeholder color that both app view
 * holders use for icons.
 */
package top.welderia.onicorea.view.apps;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.onimod.vm.R;

import top.welderia.onicorea.util.PreInflateRequest;

public final class AppListAdapter {

    public final PreInflateRequest preInflated;

    public AppListAdapter(PreInflateRequest preInflated) {
        this.preInflated = preInflated;
    }

    /** Makes the holder for a row: type 1 is an app without an icon. Pre-inflated rows go first. */
    public BindingHolder createHolder(ViewGroup parent, int viewType) {
        View view = preInflated != null && !preInflated.getViews().isEmpty()
                ? preInflated.getViews().removeFirst()
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        return viewType == 1 ? new PlaceholderViewHolder(view) : new AppViewHolder(view);
    }

    // Flat grey used for icon placeholders.
    public static final int PLACEHOLDER_COLOR = Color.parseColor("#CCCCCC");
}
