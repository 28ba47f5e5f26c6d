package app.views;

import android.view.View;
import android.view.ViewGroup;

/** Finds a view by id below the children of a binding's root, as the view bindings do. */
public final class ViewFinder {
  private ViewFinder() {
  }

  public static View findChildViewById(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup rootViewGroup = (ViewGroup) rootView;
    for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
      View view = rootViewGroup.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }
}
