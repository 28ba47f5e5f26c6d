/*
 * View holder for one app row with an image view, a name text view, and a third text view that
 * shows the package name. The constructor sets the icon scale type and attaches an
 * AppPreDrawListener. bind fills the views from the data object and falls back to the placeholder
 * icon and the unknown-app string when a value is null or a step throws.
 */
package top.welderia.onicorea.view.apps;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.onimod.vm.R;
import com.onimod.vm.databinding.ItemAppBinding;

import model.AppInfo;

public final class AppViewHolder extends BindingHolder {
    public final ItemAppBinding binding;
    /**
     * Set by bind only after every view is filled, and AppPreDrawListener reads it to decide when to
     * unregister.
     */
    public boolean bound;

    public AppViewHolder(View itemView) {
        super(itemView);
        binding = ItemAppBinding.bind(itemView);
        // A failure here skips only the scale type and the listener, because the binding is
        // already assigned.
        try {
            binding.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.getViewTreeObserver().addOnPreDrawListener(
                    new AppPreDrawListener(this, itemView));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void bind(Object data) {
        // data must be an AppInfo, and because this cast sits outside the try, any other type
        // throws.
        AppInfo info = (AppInfo) data;
        try {
            Drawable icon = info.getIcon();
            try {
                binding.icon.setImageDrawable(icon != null
                        ? icon : placeholderDrawable());
            } catch (Exception e) {
                e.getMessage();
                binding.icon.setImageDrawable(placeholderDrawable());
            }
            binding.name.setText(info.getLabel() != null
                    ? info.getLabel()
                    : itemView.getContext().getString(R.string.oni_unknown_app));
            binding.detail.setText(info.getPackageName());
            bound = true;
        } catch (Exception e) {
            e.getMessage();
            // On any failure bound stays false and the row is reset to the placeholder icon, the
            // unknown-app name and an empty package line.
            try {
                binding.icon.setImageDrawable(placeholderDrawable());
                binding.name.setText(itemView.getContext().getString(R.string.oni_unknown_app));
                binding.detail.setText("");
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
