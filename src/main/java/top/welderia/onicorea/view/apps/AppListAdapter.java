/*
 * Holds the image loader given at construction and the placeholder color that both app view
 * holders use for icons.
 */
package top.welderia.onicorea.view.apps;

import android.graphics.Color;

import top.welderia.onicorea.util.PreInflateRequest;

public final class AppListAdapter extends m1.e_2 {

    public final PreInflateRequest imageLoader;

    public AppListAdapter(PreInflateRequest imageLoader) {
        this.imageLoader = imageLoader;
    }

    // Flat grey used for icon placeholders.
    public static final int PLACEHOLDER_COLOR = Color.parseColor("#CCCCCC");
}
