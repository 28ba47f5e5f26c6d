/*
 * View holder for one app row with an image view, a name text view, and a third text view that
 * m3.a_2.a receives with info.c. The constructor sets the icon scale type and attaches an
 * AppPreDrawListener. r fills the views from the data object and falls back to the placeholder
 * icon and the unknown-app string when a value is null or a step throws.
 */
package top.welderia.onicorea.view.apps;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.emoji2.text.v_2;

import com.onimod.vm.R;

public final class AppViewHolder extends m1.d_2 {
    public final v_2 binding;
    /**
     * Set by r only after every view is filled, and AppPreDrawListener reads it to decide when to
     * unregister.
     */
    public boolean bound;

    public AppViewHolder(View itemView) {
        super(itemView);
        binding = v_2.h(itemView);
        // A failure here skips only the scale type and the listener, because the binding is
        // already assigned.
        try {
            ((ImageView) binding.c).setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.getViewTreeObserver().addOnPreDrawListener(
                    new AppPreDrawListener(this, itemView));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void r(Object data) {
        // data must be an s3.a_2, and because this cast sits outside the try, any other type
        // throws.
        s3.a_2 info = (s3.a_2) data;
        View itemView = this.a;
        v_2 b = binding;
        try {
            Drawable icon = info.b;
            try {
                ((ImageView) b.c).setImageDrawable(icon != null
                        ? icon : placeholderDrawable());
            } catch (Exception e) {
                e.getMessage();
                ((ImageView) b.c).setImageDrawable(placeholderDrawable());
            }
            ((TextView) b.d).setText(info.a != null
                    ? info.a
                    : itemView.getContext().getString(R.string.oni_unknown_app));
            m3.a_2.a((TextView) b.b, info.c);
            bound = true;
        } catch (Exception e) {
            e.getMessage();
            // On any failure bound stays false and the row is reset to the placeholder icon, the
            // unknown-app name and an empty string passed to m3.a_2.a.
            try {
                ((ImageView) b.c).setImageDrawable(placeholderDrawable());
                ((TextView) b.d).setText(itemView.getContext().getString(R.string.oni_unknown_app));
                m3.a_2.a((TextView) b.b, "");
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
    }

    public static ColorDrawable placeholderDrawable() {
        try {
            return new ColorDrawable(AppListAdapter.PLACEHOLDER_COLOR);
        } catch (Exception e) {
            e.getMessage();
            return new ColorDrawable(0xFF888888);
        }
    }
}
