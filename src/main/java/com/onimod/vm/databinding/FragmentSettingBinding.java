package com.onimod.vm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.onimod.vm.R;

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

  public static FragmentSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSettingBinding bind(View rootView) {
    return new FragmentSettingBinding((ScrollView) rootView,
        (TextView) rootView.findViewById(R.id.keysChip),
        (TextView) rootView.findViewById(R.id.languageChip),
        (LinearLayout) rootView.findViewById(R.id.rowLanguage),
        (LinearLayout) rootView.findViewById(R.id.rowLogoutKeys),
        (LinearLayout) rootView.findViewById(R.id.rowNewDevice),
        (LinearLayout) rootView.findViewById(R.id.rowOrphans),
        (LinearLayout) rootView.findViewById(R.id.rowVersion),
        (TextView) rootView.findViewById(R.id.specAbi),
        (TextView) rootView.findViewById(R.id.specAndroid),
        (TextView) rootView.findViewById(R.id.specBrand),
        (TextView) rootView.findViewById(R.id.specDevId),
        (TextView) rootView.findViewById(R.id.specModel),
        (TextView) rootView.findViewById(R.id.specRam),
        (TextView) rootView.findViewById(R.id.specScreen),
        (TextView) rootView.findViewById(R.id.versionAction),
        (TextView) rootView.findViewById(R.id.versionSub));
  }
}
