/*
 * Gives typed access to the apps screen layout. inflate builds the view tree from fragment_apps
 * and may attach it to a parent. bind then fetches the five child views by id under the
 * RelativeLayout root.
 */
package com.onimod.vm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.onimod.vm.R;

/** View binding of fragment_apps. */
public final class FragmentAppsBinding {
  private final RelativeLayout rootView;

  public final TextView emptyView;

  public final RecyclerView recyclerView;

  public final TextView tipsClose;

  public final LinearLayout tipsLayout;

  public final TextView tutorial;

  private FragmentAppsBinding(RelativeLayout rootView, TextView emptyView, RecyclerView recyclerView,
      TextView tipsClose, LinearLayout tipsLayout, TextView tutorial) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.tipsClose = tipsClose;
    this.tipsLayout = tipsLayout;
    this.tutorial = tutorial;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentAppsBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static FragmentAppsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand, so this method always returns the layout's
    // own root rather than the parent. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAppsBinding bind(View rootView) {
    // findViewById returns null for a missing id, and the casts pass that null through, so a
    // layout lacking one of these ids leaves that field null here. A root that is not a
    // RelativeLayout throws ClassCastException.
    return new FragmentAppsBinding((RelativeLayout) rootView,
        (TextView) rootView.findViewById(R.id.emptyView),
        (RecyclerView) rootView.findViewById(R.id.recyclerView),
        (TextView) rootView.findViewById(R.id.tipsClose),
        (LinearLayout) rootView.findViewById(R.id.tipsLayout),
        (TextView) rootView.findViewById(R.id.tutorial));
  }
}
