/*
 * View holder that binds its views the same way as AppViewHolder but always shows a new flat
 * PLACEHOLDER_COLOR icon and ignores any drawable in the data.
 */
package top.welderia.onicorea.view.apps;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.onimod.vm.R;
import com.onimod.vm.databinding.ItemAppBinding;

import model.AppInfo;

public final class PlaceholderViewHolder extends BindingHolder {
    public final ItemAppBinding binding;

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
        binding = ItemAppBinding.bind(itemView);
    }

    @Override
    public final void bind(Object data) {
        AppInfo info = (AppInfo) data;
        // There is no fallback here: an exception leaves the views already set as they are, and no
        // bound flag exists.
        try {
            binding.icon.setImageDrawable(new ColorDrawable(AppListAdapter.PLACEHOLDER_COLOR));
            binding.name.setText(info.getLabel() != null
                    ? info.getLabel()
                    : this.itemView.getContext().getString(R.string.oni_unknown_app));
            binding.detail.setText(info.getPackageName());
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
