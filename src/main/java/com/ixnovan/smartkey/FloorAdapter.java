/*
 * Shows floor names as a list of buttons, one row per string, and reports taps by position.
 * setFloors swaps in the whole list and redraws it. Each bind gives the name view a
 * FloorClickListener, which reads the holder's position at tap time and passes it to the
 * ItemChosenCallback.
 */
package com.ixnovan.smartkey;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovan.smartkey.ui.FloorViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FloorAdapter extends RecyclerView.Adapter<FloorViewHolder> {
    private List<String> floors;
    final FloorPanelFragment.ItemChosenCallback listener;

    FloorAdapter(FloorPanelFragment.ItemChosenCallback listener) {
        // Starting with an empty list keeps getItemCount at 0 until setFloors runs.
        floors = new ArrayList<>();
        this.listener = listener;
    }

    void setFloors(List<String> floors) {
        this.floors = floors;
        notifyDataSetChanged();
    }

    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup
                                                      viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_floor_button, viewGroup, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FloorViewHolder
                                         floorViewHolder, int i) {
        floorViewHolder.floorName.setText(floors.get(i));
        // A new listener is made on each bind and tied to the holder rather than to i, so a reused
        // row reports its current position.
        floorViewHolder.floorName.setOnClickListener(new FloorClickListener(this, floorViewHolder));
    }

    @Override
    public int getItemCount() {
        return floors.size();
    }
}
