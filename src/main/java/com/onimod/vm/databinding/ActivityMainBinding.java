/*
 * Wraps the inflated activity_main layout, whose root view is itself the ViewPager2, and gives
 * typed access to it.
 */
package com.onimod.vm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager2.widget.ViewPager2;
import com.onimod.vm.R;

/** View binding of activity_main. */
public final class ActivityMainBinding {
  private final ViewPager2 rootView;

  public final ViewPager2 viewPager;

  private ActivityMainBinding(ViewPager2 rootView, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  public ViewPager2 getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  public static ActivityMainBinding bind(View rootView) {
    // The same view is passed for both fields, so viewPager and getRoot return one object; a root
    // of any other class fails here with ClassCastException.
    return new ActivityMainBinding((ViewPager2) rootView, (ViewPager2) rootView);
  }
}
