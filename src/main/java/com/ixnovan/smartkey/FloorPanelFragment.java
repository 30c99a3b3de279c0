package com.ixnovan.smartkey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Pager page listing one button per floor of the key at the page position. A tap is reported to
 * the callback as the floor index.
 */
public class FloorPanelFragment extends Fragment {

  public interface ItemChosenCallback {
    void onItemChosen(int pos);
  }

  public interface FloorPanelCallback {
    void onFloorSelected(int floor);
    ArrayList<String> getFloorItems(int position);
  }

  WeakReference<FloorPanelCallback> listenerRef;

  public static FloorPanelFragment newInstance(int position) {
    FloorPanelFragment fragment = new FloorPanelFragment();
    Bundle args = new Bundle();
    args.putInt("Position", position);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    // As in PanelRefresher: the host activity first, else the parent fragment.
    if (context instanceof FloorPanelCallback) {
      listenerRef = new WeakReference<FloorPanelCallback>((FloorPanelCallback)context);
    }
    else if (getParentFragment() instanceof FloorPanelCallback) {
      listenerRef = new WeakReference<FloorPanelCallback>((FloorPanelCallback)getParentFragment());
    }
    super.onAttach(context);
  }

  @Override
  public void onDetach() {
    listenerRef = null;
    super.onDetach();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    RecyclerView view = (RecyclerView)inflater.inflate(R.layout.fragment_floor_panel, container, false);
    view.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
    FloorAdapter adapter = new FloorAdapter(new FloorChosenListener(this));
    view.setAdapter(adapter);
    if (listenerRef != null && listenerRef.get() != null && getArguments() != null) {
      adapter.setFloors(listenerRef.get().getFloorItems(getArguments().getInt("Position")));
    }
    return view;
  }
}
