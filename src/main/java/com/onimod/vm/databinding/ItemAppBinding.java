/*
 * Typed access to one item_app row: bind takes an inflated row whose root is a LinearLayout and
 * fetches its detail, icon and name views by id.
 */
package com.onimod.vm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.onimod.vm.R;

/** View binding of item_app. */
public final class ItemAppBinding {
  private final LinearLayout rootView;

  public final TextView detail;

  public final ImageView icon;

  public final TextView name;

  private ItemAppBinding(LinearLayout rootView, TextView detail, ImageView icon, TextView name) {
    this.rootView = rootView;
    this.detail = detail;
    this.icon = icon;
    this.name = name;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemAppBinding bind(View rootView) {
    // Any missing id gives a null field rather than an error here. A root that is not a
    // LinearLayout fails with ClassCastException.
    return new ItemAppBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.detail),
        (ImageView) rootView.findViewById(R.id.icon),
        (TextView) rootView.findViewById(R.id.name));
  }
}
