/*
 * Typed access to one item_library row: bind takes the inflated row, casts its root to
 * LinearLayout and fetches the badge, icon and title views by id.
 */
package com.onimod.vm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.onimod.vm.R;

/** View binding of item_library. */
public final class ItemLibraryBinding {
  private final LinearLayout rootView;

  public final TextView badge;

  public final ImageView icon;

  public final TextView title;

  private ItemLibraryBinding(LinearLayout rootView, TextView badge, ImageView icon, TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.icon = icon;
    this.title = title;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemLibraryBinding bind(View rootView) {
    // findViewById searches the row root and its children. A missing id leaves that field null,
    // and a view of another class than the cast throws ClassCastException.
    return new ItemLibraryBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.badge),
        (ImageView) rootView.findViewById(R.id.icon),
        (TextView) rootView.findViewById(R.id.title));
  }
}
