/*
 * Holds the purchase screen's views as final fields, filled once by the public constructor.
 * Nothing here inflates or looks up views, so whoever builds it must pass every view in the
 * declared order, and getRoot hands back the FrameLayout root.
 */
package com.onimod.vm.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** View binding of fragment_account; BuyFragment looks its views up and builds it. */
public final class FragmentAccountBinding {
  private final FrameLayout rootView;

  /**
   * DispatchRunnable kind 22 shows this panel through showOnly when fetching or parsing the packs
   * fails, and shows buyPick instead when they parse.
   */
  public final LinearLayout buyError;

  public final TextView buyGo;

  public final LinearLayout buyLoading;

  public final TextView buyMsg;

  public final LinearLayout buyPacks;

  public final ScrollView buyPick;

  public final TextView buyRetry;

  public final TextView buyTitle;

  public final LinearLayout paidCard;

  public final TextView paidDiscord;

  public final TextView segAll;

  public final TextView segLife;

  public final TextView segMonth;

  public final TextView segOne;

  /**
   * Arguments are stored unchecked: a null view stays in its field and only fails when a caller
   * touches it, and two TextView arguments swapped by mistake still compile.
   */
  public FragmentAccountBinding(FrameLayout rootView, LinearLayout buyError, TextView buyGo,
      LinearLayout buyLoading, TextView buyMsg, LinearLayout buyPacks, ScrollView buyPick,
      TextView buyRetry, TextView buyTitle, LinearLayout paidCard, TextView paidDiscord,
      TextView segAll, TextView segLife, TextView segMonth, TextView segOne) {
    this.rootView = rootView;
    this.buyError = buyError;
    this.buyGo = buyGo;
    this.buyLoading = buyLoading;
    this.buyMsg = buyMsg;
    this.buyPacks = buyPacks;
    this.buyPick = buyPick;
    this.buyRetry = buyRetry;
    this.buyTitle = buyTitle;
    this.paidCard = paidCard;
    this.paidDiscord = paidDiscord;
    this.segAll = segAll;
    this.segLife = segLife;
    this.segMonth = segMonth;
    this.segOne = segOne;
  }

  public FrameLayout getRoot() {
    return rootView;
  }
}
