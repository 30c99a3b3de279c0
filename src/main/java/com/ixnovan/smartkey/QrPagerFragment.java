/*
 * Pages through the user's keys, mapping each page position to an entry of DataRefresher's key
 * list. This fragment is the content provider and floor-list callback for its child pages. A
 * DataRefresher listener re-runs updateSwitchButton on key changes and reloads the pages unless
 * suppressRefresh is set. expandedFloors holds the device ids whose floor list is showing; it is
 * loaded from preferences as JSON in onCreateView and written back by saveFloorStatus. Window
 * brightness follows pause, resume and hidden state.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.rd.PageIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class QrPagerFragment extends Fragment
  implements PanelRefresher.QrContentProvider, FloorPanelFragment.FloorPanelCallback, DataRefresher.KeyChangeListener
{
  /**
   * Assigned by ButterKnife.bind in onCreateView, together with the two fields below, and null
   * before that.
   */
  ViewPager mViewPager;
  Button mSwitchButton;
  PageIndicatorView mPageIndicator;

  private android.support.v4.app.FragmentStatePagerAdapter pagerAdapter;

  /**
   * When true, onChanged still updates the switch button but leaves the pages as they are.
   */
  boolean suppressRefresh = false;
  /**
   * Device ids of keys currently showing the floor list; its contents decide the switch button
   * label.
   */
  Set<Long> expandedFloors = new HashSet<Long>();

  private void loadFloorStatus() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    String json = prefs.getString("FloorPanelStatus", "[]");

    com.google.gson.Gson converter = new com.google.gson.Gson();

    // The Type from QrSelectionHolder tells Gson the set's element type.
    Type type = new QrSelectionHolder(this).getType();
    expandedFloors = converter.fromJson(json, type);
    // Gson returns null for a stored JSON null, in which case an empty set is used.
    if (expandedFloors == null) {
      expandedFloors = new HashSet<Long>();
    }
  }

  /**
   * Drops ids of keys no longer in DataRefresher's key list before saving, so the stored JSON
   * holds only ids of current keys.
   */
  final void saveFloorStatus() {
    ArrayList<KeyInfo> items = DataRefresher.getInstance(getContext()).getKeys();
    Iterator<Long> iterator = expandedFloors.iterator();
    while (iterator.hasNext()) {
      Long key = iterator.next();
      boolean found = false;
      for (KeyInfo info : items) {
        if (key == info.getDeviceId()) {
          found = true;
          break;
        }
      }
      if (!found) {
        // Removing through the iterator keeps the iteration valid; removing from the set directly
        // inside the loop would throw ConcurrentModificationException.
        iterator.remove();
      }
    }

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    com.google.gson.Gson converter = new com.google.gson.Gson();
    String json = converter.toJson(expandedFloors);
    // apply() writes the preference in the background without blocking the caller.
    prefs.edit().putString("FloorPanelStatus", json).apply();
  }

  private void updateSwitchButton() {
    KeyInfo info = DataRefresher.getInstance(getContext()).getDefaultKey();
    // Key types 1 and 2 never get a switch button; getQrContent gives those types a device code
    // instead of floors.
    if (info == null ||
        info.getType() == 1 ||
        info.getType() == 2) {
      mSwitchButton.setVisibility(View.GONE);
      return;
    }
    CommunityFloors floorsInfo = SmartKeyDbHelper.getInstance(getContext()).getUserKey(info.getDeviceId());
    // Only multi-floor user keys can switch. The label names the target: unlock while the floor
    // list is showing, the floor list otherwise.
    if (floorsInfo == null || !floorsInfo.isMultiFloor()) {
      mSwitchButton.setVisibility(View.GONE);
    }
    else {
      mSwitchButton.setVisibility(View.VISIBLE);
      if (expandedFloors.contains(info.getDeviceId())) {
        mSwitchButton.setText(R.string.switch_to_unlock);
      }
      else {
        mSwitchButton.setText(R.string.switch_to_floor_list);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Brightness is set to 0 here and back to 1 in onResume().
    CommonUtils.setWindowBrightness(getActivity(), 0);
  }

  @Override
  public void onResume() {
    super.onResume();
    DataRefresher.getInstance(getContext()).addListener(this);
    // indexOf gives -1 when the default key is not in the list.
    int index = DataRefresher.getInstance(getContext()).getKeys().indexOf(DataRefresher.getInstance(getContext()).getDefaultKey());
    mViewPager.setCurrentItem(index, false);
    // A hidden tab is still resumed, so brightness is raised only when the fragment is shown.
    CommonUtils.setWindowBrightness(getActivity(), isHidden() ? 0 : 1);
  }

  /**
   * The main screen switches tabs by hiding and showing, which pauses nothing, so the page and the
   * brightness also follow the tab: shown again, it opens on the default key chosen meanwhile.
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      int index = DataRefresher.getInstance(getContext()).getKeys().indexOf(DataRefresher.getInstance(getContext()).getDefaultKey());
      mViewPager.setCurrentItem(index, false);
    }
    CommonUtils.setWindowBrightness(getActivity(), hidden ? 0 : 1);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstancestate) {
    View view = inflater.inflate(R.layout.fragment_qr_pager, container, false);
    ButterKnife.bind(this, view);
    loadFloorStatus();
    DataRefresher.getInstance(getContext()).addListener(this);
    int index = DataRefresher.getInstance(getContext()).getKeys().indexOf(DataRefresher.getInstance(getContext()).getDefaultKey());
    // The adapter is created after expandedFloors is loaded, so the first pages see the saved
    // status.
    pagerAdapter = new QrPagerAdapter(this, getChildFragmentManager());
    mViewPager.setAdapter(pagerAdapter);
    mViewPager.setCurrentItem(index, false);
    mViewPager.addOnPageChangeListener(new QrPageChangeListener(this));

    mSwitchButton.setOnClickListener(new SwitchButtonClickListener(this));
    updateSwitchButton();

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Added again by onCreateView, so only a live view follows key changes.
    DataRefresher.getInstance(getContext()).removeListener(this);
  }

  @Override
  public void onFloorSelected(int floor) {
    Intent intent = new Intent(getContext(), QrPopupActivity.class);
    intent.putExtra("FloorIndex", floor);
    startActivity(intent);
  }

  @Override
  public void onChanged() {
    updateSwitchButton();
    if (suppressRefresh) {
      return;
    }
    pagerAdapter.notifyDataSetChanged();
  }

  /**
   * A position past the end gets an empty content, with no code and so no image and no brightness
   * boost. Types 1 and 2 get a device code and an administrator or super administrator subtitle.
   * Other keys get a user code built from the stored user key with floor argument -1, the
   * community and unit as subtitle, and its expiry flag.
   */
  @Override
  public PanelRefresher.QrContent getQrContent(int position) {
    PanelRefresher.QrContent content = new PanelRefresher.QrContent();
    ArrayList<KeyInfo> items = DataRefresher.getInstance(getContext()).getKeys();
    if (position >= items.size()) {
      return content;
    }
    KeyInfo info = items.get(position);
    content.title = info.getTitle();
    content.guest = false;
    if (info.getType() == 1 ||
        info.getType() == 2) {
      content.code = QrKeyCodec.buildDeviceCode(getContext(), info);
      int id = R.string.administrator;
      if (info.getType() == 2) {
        id = R.string.super_administrator;
      }
      content.subtitle = getString(id);
    }
    else {
      CommunityFloors floorsInfo = SmartKeyDbHelper.getInstance(getContext()).getUserKey(info.getDeviceId());
      // A key whose user key is no longer stored gets no code, like a position past the end.
      if (floorsInfo == null) {
        return content;
      }
      content.code = QrKeyCodec.buildUserCode(floorsInfo, -1);
      content.subtitle = floorsInfo.getCommunityName() + " " + floorsInfo.getUnitName();
      content.expired = floorsInfo.isExpired();
    }
    return content;
  }

  @Override
  public ArrayList<String> getFloorItems(int position) {
    ArrayList<KeyInfo> items = DataRefresher.getInstance(getContext()).getKeys();
    if (position >= items.size()) {
      return new ArrayList<String>();
    }
    KeyInfo info = items.get(position);
    if (info.getType() == 1 ||
        info.getType() == 2) {
      return new ArrayList<String>();
    }
    CommunityFloors floorInfo = SmartKeyDbHelper.getInstance(getContext()).getUserKey(info.getDeviceId());
    return floorInfo.getFloorList();
  }

  public void refreshPager() {
    pagerAdapter.notifyDataSetChanged();
  }
}
