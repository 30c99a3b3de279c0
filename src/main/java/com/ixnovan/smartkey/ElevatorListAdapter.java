/*
 * Adapter for a unit's screen. Row 0 shows the unit's details, and each later row shows one
 * elevator loaded from the database for that unit. The elevator list is kept sorted by type, and
 * that type also serves as the elevator number in the duplicate and maximum checks. Adapter
 * positions are list indexes plus one because of the info row, and the add, lookup and remove
 * methods all use that offset.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.ui.SimpleTextViewHolder;

import java.util.List;

public class ElevatorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private long unitId;
    private final Context context;
    private List<Elevator> elevators;
    private DeviceInfo unit;

    /**
     * Receives the id of a tapped elevator; may be null, in which case taps do nothing.
     */
    final UnitActivity.ElevatorIdCallback listener;

    public static class UnitInfoHolder extends RecyclerView.ViewHolder {
        public final TextView number, name, overground, underground;

        public UnitInfoHolder(View itemView) {
            super(itemView);
            this.number = itemView.findViewById(R.id.unit_info_number);
            this.name = itemView.findViewById(R.id.unit_info_name);
            this.overground = itemView.findViewById(R.id.unit_info_overground);
            this.underground = itemView.findViewById(R.id.unit_info_underground);
        }
    }

    ElevatorListAdapter(Context context, long unitId, UnitActivity.ElevatorIdCallback listener) {
        this.context = context;
        this.listener = listener;

        this.unitId = unitId;
        // A negative id or a missing unit leaves unit and elevators null, so the list shows no
        // rows.
        if (unitId < 0) return;

        this.unit = SmartKeyDbHelper.getInstance(context).getUnit(unitId);
        if (unit == null) return;

        this.elevators = SmartKeyDbHelper.getInstance(context).getElevatorsByUnit(unit.getId());
    }

    @Override
    public int getItemCount() {
        // Without a unit there is nothing to show; without an elevator list only the info row
        // appears.
        if (unit == null) {
            return 0;
        } else if (elevators == null) {
            return 1;
        }

        return 1 + elevators.size();
    }

    /**
     * Scans in list order and returns on the first match. The result is -1 for a clashing type
     * (number), -2 for a clashing name, and 0 when neither occurs. For example, for [type 1 "A",
     * type 2 "B"] and a new type 2 named "A", the first item matches by name and returns -2.
     */
    int checkDuplicate(Elevator elevator) {
        if (elevators == null || elevators.isEmpty()) return 0;

        for (Elevator item : elevators) {
            if (item.getType() == elevator.getType()) {
                return -1;
            } else if (item.getName().equals(elevator.getName())) {
                return -2;
            }
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case 0: {
                View v = LayoutInflater.from(context).inflate(R.layout.item_unit_info, parent, false);
                vh = new UnitInfoHolder(v);
                break;
            }
            default: {
                View v = LayoutInflater.from(context).inflate(R.layout.item_simple, parent, false);
                vh = new SimpleTextViewHolder(v);
                break;
            }
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UnitInfoHolder) {
            UnitInfoHolder sectionHolder = (UnitInfoHolder) holder;
            // The info row shows type as the number, channel as the overground count and port as
            // the underground count.
            sectionHolder.number.setText(String.valueOf(unit.getType()));
            sectionHolder.name.setText(unit.getName());
            sectionHolder.overground.setText(String.valueOf(unit.getChannel()));
            sectionHolder.underground.setText(String.valueOf(unit.getPort()));
        } else if (holder instanceof SimpleTextViewHolder) {
            SimpleTextViewHolder simpleTextViewHolder = (SimpleTextViewHolder) holder;
            // Elevator rows are offset by one because row 0 is the unit info.
            simpleTextViewHolder.text.setText(elevators.get(position - 1).getName());
            simpleTextViewHolder.selectedId = elevators.get(position - 1).getId();
            simpleTextViewHolder.icon.setVisibility(View.VISIBLE);

            simpleTextViewHolder.itemView.setOnClickListener(new ElevatorItemClickListener(this, holder));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the info view; every other row is a simple text row.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Reloads only the unit. The elevator list stays as it is.
     */
    void refresh(Context context) {
        this.unit = SmartKeyDbHelper.getInstance(context).getUnit(unitId);
    }

    int maxElevatorNumber() {
        // Returns -1 when there are no elevators, otherwise the largest type.
        if (this.elevators == null || this.elevators.isEmpty()) return -1;

        int number = -1;
        for (Elevator elevator : this.elevators) {
            if (elevator.getType() > number) number = elevator.getType();
        }

        return number;
    }

    public int addElevator(Elevator elevator) {
        if (this.elevators == null) return -1;

        // Inserts after all elevators of equal or lower type, keeping the list sorted. For types
        // [1,3,5], adding 3 stops at index 2 and returns adapter position 3.
        int position = 0;
        while (position < this.elevators.size() && this.elevators.get(position).getType() <= elevator.getType()) ++position;
        this.elevators.add(position, elevator);

        return position + 1;
    }

    /**
     * Converts an adapter position to a list index. Indexes past the end give -1.
     */
    long elevatorIdAt(int position) {
        int index = position - 1;
        if (index < this.elevators.size()) return this.elevators.get(index).getId();

        return -1;
    }

    public void removeElevator(int position) {
        // Position 0 is the info row and is never removed.
        if (position == 0) return;

        int elevatorIndex = position - 1;
        if (elevatorIndex < this.elevators.size()) this.elevators.remove(elevatorIndex);
    }

    public DeviceInfo getUnit() {
        return this.unit;
    }
}
