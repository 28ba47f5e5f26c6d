/*
 * Before each frame of an app item view, checks the holder's bound flag and detaches itself once
 * that flag is set.
 */
package top.welderia.onicorea.view.apps;

import android.view.View;
import android.view.ViewTreeObserver;

public final class AppPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final AppViewHolder holder;
    public final View itemView;

    public AppPreDrawListener(AppViewHolder holder, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final boolean onPreDraw() {
        if (holder.bound) {
            itemView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Returns true whether or not the holder is bound, so no frame is ever skipped.
        return true;
    }
}
