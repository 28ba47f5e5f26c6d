/*
 * View holder that binds its views the same way as AppViewHolder but always shows a new flat
 * PLACEHOLDER_COLOR icon and ignores any drawable in the data.
 */
package top.welderia.onicorea.view.apps;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.emoji2.text.v_2;

import com.onimod.vm.R;

public final class PlaceholderViewHolder extends m1.d_2 {
    public final v_2 binding;

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
        binding = v_2.h(itemView);
    }

    @Override
    public final void r(Object data) {
        s3.a_2 info = (s3.a_2) data;
        v_2 b = binding;
        // There is no fallback here: an exception leaves the views already set as they are, and no
        // bound flag exists.
        try {
            ((ImageView) b.c).setImageDrawable(new ColorDrawable(AppListAdapter.PLACEHOLDER_COLOR));
            ((TextView) b.d).setText(info.a != null
                    ? info.a
                    : this.a.getContext().getString(R.string.oni_unknown_app));
            m3.a_2.a((TextView) b.b, info.c);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
