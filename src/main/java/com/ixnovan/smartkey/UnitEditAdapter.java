/*
 * Adapter for the unit edit screen. Row 0 is a section label, row 1 is the unit's form, row 2 is a
 * second label, and each row from 3 on edits one floor name. floorNames holds the generated
 * default names, and savedFloorNames holds the user's names from the unit's tags. Both lists share
 * the same row order. When the underground (port) or overground (channel) count changes,
 * updateFloors grows or shrinks both lists at the right end and reports only the changed rows.
 * Text changes go to watcher objects that hold this adapter.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.ui.EditTextViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UnitEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    final DeviceInfo unit;
    /**
     * The user's floor names, index-aligned with floorNames.
     */
    final ArrayList<String> savedFloorNames;
    private List<String> floorNames;

    private static class SectionHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        SectionHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.section_text);
        }
    }

    private static class UnitEditHolder extends RecyclerView.ViewHolder {
        public final EditText number, name;
        final EditText overground, underground;

        UnitEditHolder(View itemView) {
            super(itemView);

            this.number = itemView.findViewById(R.id.editUnitNumber);
            this.name = itemView.findViewById(R.id.editUnitName);
            this.overground = itemView.findViewById(R.id.editUnitOverground);
            this.underground = itemView.findViewById(R.id.editUnitUnderground);
        }
    }

    /**
     * Builds names deepest floor first, with no floor 0. Underground 2 and overground 3 give -2,
     * -1, 1, 2, 3.
     */
    private void loadFloors(Context context, int underground, int overground) {
        if (this.floorNames == null) {
            this.floorNames = new ArrayList<>();
        }
        this.floorNames.clear();

        String name;
        for (int i = -underground; i < 0; i++) {
            name = String.format(context.getString(R.string.unit_floor_name), CommonUtils.ordinalSuffix(i));
            this.floorNames.add(name);
        }

        for (int i = 1; i <= overground; i++) {
            name = String.format(context.getString(R.string.unit_floor_name), CommonUtils.ordinalSuffix(i));
            this.floorNames.add(name);
        }
    }

    final void updateFloors(int newUnderground, int newOverground) {
        // Update floors
        int oldUnderground = unit.getPort();
        int oldOverground = unit.getChannel();

        // The rows are recalculated only when a count actually changed.
        if (newUnderground == oldUnderground && newOverground == oldOverground) return;

        loadFloors(context, newUnderground, newOverground);

        // New basement floors are the deepest, so they go to the front, at row 3. For old 1 and
        // new 3, the defaults for -3 and -2 are prepended.
        if (newUnderground > oldUnderground) {
            this.savedFloorNames.addAll(0, new ArrayList<>(this.floorNames.subList(0, newUnderground - oldUnderground)));
            notifyItemRangeInserted(3, newUnderground - oldUnderground);
        } else if (newUnderground < oldUnderground) {
            this.savedFloorNames.subList(0, oldUnderground - newUnderground).clear();
            notifyItemRangeRemoved(3, oldUnderground - newUnderground);
        }

        if (newOverground > oldOverground) {
            int itemCount = this.savedFloorNames.size();
            // New upper floors are appended after all existing rows, taking the last defaults from
            // the rebuilt list.
            this.savedFloorNames.addAll(new ArrayList<>(this.floorNames.subList(this.floorNames.size() - (newOverground - oldOverground), this.floorNames.size())));
            notifyItemRangeInserted(3 + itemCount, newOverground - oldOverground);
        } else if (newOverground < oldOverground) {
            // The basement part is already adjusted, so trimming savedFloorNames to the new total
            // drops the extra top floors.
            int itemCount = this.floorNames.size();
            this.savedFloorNames.subList(this.floorNames.size(), this.savedFloorNames.size()).clear();
            notifyItemRangeRemoved(3 + itemCount, oldOverground - newOverground);
        }

        // The new counts are stored only at the end, because the steps above compare them with the
        // old values read at the start.
        unit.setChannel(newOverground);
        unit.setPort(newUnderground);
    }

    UnitEditAdapter(Context context, DeviceInfo unit) {
        this.context = context;
        this.unit = unit;

        loadFloors(context, this.unit.getPort(), this.unit.getChannel());

        // A unit without tags starts with a copy of the default names.
        if (this.unit.getTags() == null) {
            this.unit.setTags(new ArrayList<>(this.floorNames));
            this.savedFloorNames = this.unit.getTags();
        } else {
            this.savedFloorNames = this.unit.getTags();
            // Missing names are filled with defaults from the tail. With 3 saved names and 5
            // floors, the defaults for the 4th and 5th floors are appended.
            if (this.savedFloorNames.size() < this.floorNames.size()) {
                // Fill in default names for floors that have no saved name yet
                ArrayList<String> newNames = new ArrayList<String>(this.floorNames.subList(this.savedFloorNames.size(), this.floorNames.size()));
                this.savedFloorNames.addAll(newNames);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Three fixed rows precede the floor rows.
        return this.floorNames.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows 0 and 2 share the section layout, row 1 is the form, and the rest are floor
        // editors.
        if (position == 0) {
            return 0;
        } else if (1 == position) {
            return 1;
        } else if (2 == position) {
            return 0;
        }

        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case 0: {
                View v = LayoutInflater.from(context).inflate(R.layout.item_section, parent, false);
                vh = new SectionHolder(v);
                break;
            }
            case 1: {
                View v = LayoutInflater.from(context).inflate(R.layout.item_unit_info_edit, parent, false);
                vh = new UnitEditHolder(v);
                break;
            }
            default: {
                View v = LayoutInflater.from(context).inflate(R.layout.item_text_edit, parent, false);
                vh = new EditTextViewHolder(v);
                break;
            }
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            SectionHolder sectionHolder = (SectionHolder) holder;
            sectionHolder.label.setText(R.string.unit_info);
        } else if (position == 1) {
            UnitEditHolder unitEditHolder = (UnitEditHolder) holder;

            unitEditHolder.number.setText(String.valueOf(unit.getType()));
            unitEditHolder.number.addTextChangedListener(new UnitNumberWatcher(this));

            unitEditHolder.name.setText(unit.getName());
            unitEditHolder.name.addTextChangedListener(new UnitNameWatcher(this));

            // Each field's text is set before its watcher is attached, so filling the fields does
            // not fire the new watcher.
            unitEditHolder.overground.setText(String.valueOf(unit.getChannel()));
            unitEditHolder.underground.setText(String.valueOf(unit.getPort()));

            unitEditHolder.underground.addTextChangedListener(new UndergroundWatcher(this));
            unitEditHolder.overground.addTextChangedListener(new OvergroundWatcher(this));
        } else if (position == 2) {
            SectionHolder sectionHolder = (SectionHolder) holder;
            sectionHolder.label.setText(R.string.floor_list);
        } else {
            EditTextViewHolder etv = (EditTextViewHolder) holder;
            // Each floor row shows the default name as a label and the saved name as editable
            // text. Both use index position - 3.
            etv.text.setText(this.floorNames.get(position - 3));
            etv.editText.setText(this.savedFloorNames.get(position - 3));
            etv.editText.addTextChangedListener(new FloorNameWatcher(this, holder));
        }
    }
}
