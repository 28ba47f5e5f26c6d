/*
 * Holds the settings screen's views: the rows, the two chips, the version texts and the spec
 * TextViews. All are final fields set by the public constructor, and getRoot returns the
 * ScrollView root. The class does no inflating or lookup of its own.
 */
package com.onimod.vm.databinding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** View binding of fragment_setting. */
public final class FragmentSettingBinding {
  private final ScrollView rootView;
  public final TextView keysChip;
  public final TextView languageChip;
  public final LinearLayout rowLanguage;
  public final LinearLayout rowLogoutKeys;
  public final LinearLayout rowNewDevice;
  public final LinearLayout rowOrphans;
  public final LinearLayout rowVersion;
  public final TextView specAbi;
  public final TextView specAndroid;
  public final TextView specBrand;
  public final TextView specDevId;
  public final TextView specModel;
  public final TextView specRam;
  public final TextView specScreen;
  public final TextView versionAction;
  public final TextView versionSub;

  /**
   * All seventeen views arrive positionally, and many share a type, so two TextViews or two
   * LinearLayouts passed in the wrong order still compile and bind the wrong view. Nothing here
   * checks for null.
   */
  public FragmentSettingBinding(ScrollView rootView,
      TextView keysChip,
      TextView languageChip,
      LinearLayout rowLanguage,
      LinearLayout rowLogoutKeys,
      LinearLayout rowNewDevice,
      LinearLayout rowOrphans,
      LinearLayout rowVersion,
      TextView specAbi,
      TextView specAndroid,
      TextView specBrand,
      TextView specDevId,
      TextView specModel,
      TextView specRam,
      TextView specScreen,
      TextView versionAction,
      TextView versionSub) {
    this.rootView = rootView;
    this.keysChip = keysChip;
    this.languageChip = languageChip;
    this.rowLanguage = rowLanguage;
    this.rowLogoutKeys = rowLogoutKeys;
    this.rowNewDevice = rowNewDevice;
    this.rowOrphans = rowOrphans;
    this.rowVersion = rowVersion;
    this.specAbi = specAbi;
    this.specAndroid = specAndroid;
    this.specBrand = specBrand;
    this.specDevId = specDevId;
    this.specModel = specModel;
    this.specRam = specRam;
    this.specScreen = specScreen;
    this.versionAction = versionAction;
    this.versionSub = versionSub;
  }

  public ScrollView getRoot() {
    return rootView;
  }
}
