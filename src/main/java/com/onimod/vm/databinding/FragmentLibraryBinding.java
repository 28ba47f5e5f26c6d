/*
 * Gives typed access to the library screen layout: the list, the search field, the three sort
 * labels and the empty text. inflate builds fragment_library, optionally adds it to a parent, and
 * bind collects the children by id.
 */
package com.onimod.vm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.onimod.vm.R;

/** View binding of fragment_library. */
public final class FragmentLibraryBinding {
  private final RelativeLayout rootView;

  public final TextView emptyText;

  public final RecyclerView recycler;

  public final EditText searchInput;

  public final TextView sortAz;

  public final TextView sortHot;

  public final TextView sortNew;

  private FragmentLibraryBinding(RelativeLayout rootView, TextView emptyText, RecyclerView recycler,
      EditText searchInput, TextView sortAz, TextView sortHot, TextView sortNew) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.recycler = recycler;
    this.searchInput = searchInput;
    this.sortAz = sortAz;
    this.sortHot = sortHot;
    this.sortNew = sortNew;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentLibraryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false, and the view is added afterwards, so the returned binding wraps
    // the inflated RelativeLayout and never the parent. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLibraryBinding bind(View rootView) {
    // The lookups search the whole tree under the root. An id absent from the layout leaves its
    // field null instead of failing, while a view of another class than the cast throws
    // ClassCastException.
    return new FragmentLibraryBinding((RelativeLayout) rootView,
        (TextView) rootView.findViewById(R.id.emptyText),
        (RecyclerView) rootView.findViewById(R.id.recycler),
        (EditText) rootView.findViewById(R.id.searchInput),
        (TextView) rootView.findViewById(R.id.sortAz),
        (TextView) rootView.findViewById(R.id.sortHot),
        (TextView) rootView.findViewById(R.id.sortNew));
  }
}
