/*
 * RecyclerView adapter that edits a single Elevator in place. Row 0 is a header with the
 * elevator's number, name, bottom and top floor spinners and four address fields. Each further row
 * edits one FloorParameter with three address fields. The listeners attached here write back into
 * the same elevator object, which getElevator hands out. syncFloors resizes the floor list to
 * match the chosen floor range. selectPreset rewrites the CRS addresses from a preset row, and
 * syncFloors reuses that row when it adds floors later.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import java.util.ArrayList;

public class DeviceFragment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate row layouts, build the spinner adapter and reach the database.
     */
    final Context context;
    Elevator elevator;
    /**
     * The unit the elevator belongs to, looked up by group id; its tags are the floor names.
     */
    private DeviceInfo unit;
    /**
     * Floor names shown in both floor spinners; it stays null when no unit is found for the group
     * id.
     */
    private ArrayList<String> floorNames;

    // CRS address presets, one row per preset; the row is chosen with selectPreset
    private static int[][] presetAddresses = {
            {
                    CommonUtils.toSlot(0x2d, 1), CommonUtils.toSlot(0x2d, 2), CommonUtils.toSlot(0x2d, 3), CommonUtils.toSlot(0x2d, 4),
                    CommonUtils.toSlot(0x2e, 1), CommonUtils.toSlot(0x2e, 2), CommonUtils.toSlot(0x2e, 3), CommonUtils.toSlot(0x2e, 4),
                    CommonUtils.toSlot(0x2f, 1), CommonUtils.toSlot(0x2f, 2), CommonUtils.toSlot(0x2f, 3), CommonUtils.toSlot(0x2f, 4),
                    CommonUtils.toSlot(0x30, 1), CommonUtils.toSlot(0x30, 2), CommonUtils.toSlot(0x30, 3), CommonUtils.toSlot(0x30, 4),
                    CommonUtils.toSlot(0x31, 1), CommonUtils.toSlot(0x31, 2), CommonUtils.toSlot(0x31, 3), CommonUtils.toSlot(0x31, 4),
                    CommonUtils.toSlot(0x32, 1), CommonUtils.toSlot(0x32, 2), CommonUtils.toSlot(0x32, 3), CommonUtils.toSlot(0x32, 4),
                    CommonUtils.toSlot(0x36, 1), CommonUtils.toSlot(0x36, 2), CommonUtils.toSlot(0x36, 3), CommonUtils.toSlot(0x36, 4),
                    CommonUtils.toSlot(0x37, 1), CommonUtils.toSlot(0x37, 2), CommonUtils.toSlot(0x37, 3), CommonUtils.toSlot(0x37, 4),
                    CommonUtils.toSlot(0x23, 1), CommonUtils.toSlot(0x23, 2), CommonUtils.toSlot(0x23, 3), CommonUtils.toSlot(0x23, 4),
                    CommonUtils.toSlot(0x24, 1), CommonUtils.toSlot(0x24, 2), CommonUtils.toSlot(0x24, 3), CommonUtils.toSlot(0x24, 4),
                    CommonUtils.toSlot(0x25, 1), CommonUtils.toSlot(0x25, 2), CommonUtils.toSlot(0x25, 3), CommonUtils.toSlot(0x25, 4),
                    CommonUtils.toSlot(0x26, 1), CommonUtils.toSlot(0x26, 2), CommonUtils.toSlot(0x26, 3), CommonUtils.toSlot(0x26, 4),
                    CommonUtils.toSlot(0x27, 1), CommonUtils.toSlot(0x27, 2), CommonUtils.toSlot(0x27, 3), CommonUtils.toSlot(0x27, 4),
                    CommonUtils.toSlot(0x28, 1), CommonUtils.toSlot(0x28, 2), CommonUtils.toSlot(0x28, 3), CommonUtils.toSlot(0x28, 4),
                    CommonUtils.toSlot(0x29, 1), CommonUtils.toSlot(0x29, 2), CommonUtils.toSlot(0x29, 3), CommonUtils.toSlot(0x29, 4),
                    CommonUtils.toSlot(0x2a, 1), CommonUtils.toSlot(0x2a, 2), CommonUtils.toSlot(0x2a, 3), CommonUtils.toSlot(0x2a, 4)
            },
            {
                    CommonUtils.toSlot(0x23, 1), CommonUtils.toSlot(0x23, 2), CommonUtils.toSlot(0x23, 3), CommonUtils.toSlot(0x23, 4),
                    CommonUtils.toSlot(0x24, 1), CommonUtils.toSlot(0x24, 2), CommonUtils.toSlot(0x24, 3), CommonUtils.toSlot(0x24, 4),
                    CommonUtils.toSlot(0x25, 1), CommonUtils.toSlot(0x25, 2), CommonUtils.toSlot(0x25, 3), CommonUtils.toSlot(0x25, 4),
                    CommonUtils.toSlot(0x26, 1), CommonUtils.toSlot(0x26, 2), CommonUtils.toSlot(0x26, 3), CommonUtils.toSlot(0x26, 4),
                    CommonUtils.toSlot(0x27, 1), CommonUtils.toSlot(0x27, 2), CommonUtils.toSlot(0x27, 3), CommonUtils.toSlot(0x27, 4),
                    CommonUtils.toSlot(0x28, 1), CommonUtils.toSlot(0x28, 2), CommonUtils.toSlot(0x28, 3), CommonUtils.toSlot(0x28, 4),
                    CommonUtils.toSlot(0x29, 1), CommonUtils.toSlot(0x29, 2), CommonUtils.toSlot(0x29, 3), CommonUtils.toSlot(0x29, 4),
                    CommonUtils.toSlot(0x2a, 1), CommonUtils.toSlot(0x2a, 2), CommonUtils.toSlot(0x2a, 3), CommonUtils.toSlot(0x2a, 4),
                    CommonUtils.toSlot(0x2b, 1), CommonUtils.toSlot(0x2b, 2), CommonUtils.toSlot(0x2b, 3), CommonUtils.toSlot(0x2b, 4),
                    CommonUtils.toSlot(0x2c, 1), CommonUtils.toSlot(0x2c, 2), CommonUtils.toSlot(0x2c, 3), CommonUtils.toSlot(0x2c, 4),
                    CommonUtils.toSlot(0x2d, 1), CommonUtils.toSlot(0x2d, 2), CommonUtils.toSlot(0x2d, 3), CommonUtils.toSlot(0x2d, 4),
                    CommonUtils.toSlot(0x2e, 1), CommonUtils.toSlot(0x2e, 2), CommonUtils.toSlot(0x2e, 3), CommonUtils.toSlot(0x2e, 4),
                    CommonUtils.toSlot(0x2f, 1), CommonUtils.toSlot(0x2f, 2), CommonUtils.toSlot(0x2f, 3), CommonUtils.toSlot(0x2f, 4),
                    CommonUtils.toSlot(0x30, 1), CommonUtils.toSlot(0x30, 2)
            }
    };

    /**
     * Row of presetAddresses used by syncFloors and selectPreset. Row 0 holds 64 slots and row 1
     * holds 54, so floors past that count get no preset CRS address.
     */
    private int presetIndex = 0;
    DeviceFragment(Context context, Elevator elevator) {
        this.context = context;
        this.elevator = elevator;
        // Later code calls size and get on this list without null checks, so an empty list is put
        // in place here.
        if (this.elevator.getFloorParameters() == null) {
            this.elevator.setFloorParameters(new ArrayList<Elevator.FloorParameter>());
        }

        SmartKeyDbHelper db = SmartKeyDbHelper.getInstance(context);
        unit = db.getUnit(this.elevator.getGroupId());
        if (unit != null) {
            floorNames = unit.getTags();
        }
    }

    /**
     * Makes the floor list match the range from the bottom floor (status) to the top floor (port),
     * inclusive. For example, status 2 and port 5 give 4 floors. A list of 6 is cut back to its
     * first 4, and a list of 2 gets 2 new entries at indices 2 and 3. When port is below status,
     * nothing is changed and no refresh is sent.
     */
    final void syncFloors() {
        int port = elevator.getPort();
        int status = elevator.getStatus();
        if (port < status) {
            return;
        }
        int floors = port - status + 1;
        ArrayList<Elevator.FloorParameter> floorParameters = elevator.getFloorParameters();
        if (floorParameters.size() > floors) {
            // Clearing the subList view removes the extra trailing entries from the backing list
            // itself, so floors at the start keep their edited addresses.
            floorParameters.subList(floors, floorParameters.size()).clear();
        } else if (floorParameters.size() < floors) {
            for (int i = floorParameters.size(); i < floors; i++) {
                Elevator.FloorParameter floorParameter = new Elevator.FloorParameter();
                // New floors take the CRS address at the same index in the active preset row, but
                // only while the index is inside that row.
                if (i < presetAddresses[presetIndex].length) floorParameter.setCrsAddress(presetAddresses[presetIndex][i]);
                floorParameters.add(floorParameter);
            }
        }
        // A full refresh is needed because both the header and the set of floor rows may have
        // changed.
        notifyDataSetChanged();
    }

    // one header row plus one row per floor
    @Override
    public int getItemCount() {
        // The constructor ensures getFloorParameters is never null, so only the elevator itself is
        // checked here.
        if (elevator == null) return 0;
        return 1 + elevator.getFloorParameters().size();
    }

    // row 0 is the elevator header, the others are floors
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Listeners are attached only when a header holder is created. They write to the adapter's
        // elevator, not to a particular binding, so they need no rebinding.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_elevator_info_edit, parent, false);
            ElevatorInfoHolder holder = new ElevatorInfoHolder(view);
            holder.nameField.addTextChangedListener(new ElevatorNameWatcher(this));
            holder.numberField.addTextChangedListener(new ElevatorNumberWatcher(this));
            // One adapter serves both spinners, so a selection index in either spinner is an index
            // into floorNames.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, floorNames);
            holder.bottomFloorSpinner.setAdapter(adapter);
            holder.topFloorSpinner.setAdapter(adapter);

            holder.bottomFloorSpinner.setOnItemSelectedListener(new BottomFloorSelectListener(this, holder));
            holder.topFloorSpinner.setOnItemSelectedListener(new TopFloorSelectListener(this, holder));
            holder.crcAddressView.setOnClickListener(new CrcButtonClickListener(this));
            holder.hcrcAddressView.setOnClickListener(new HcrcButtonClickListener(this));
            holder.upAddressView.setOnClickListener(new UpButtonClickListener(this));
            holder.downAddressView.setOnClickListener(new DownButtonClickListener(this));

            return holder;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_floor_info_edit, parent, false);
            return new FloorInfoHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ElevatorInfoHolder) {
            ElevatorInfoHolder ei = (ElevatorInfoHolder) holder;
            // The header shows getType as the elevator number. Spinner selections are the stored
            // status and port values used as indices into floorNames.
            ei.numberField.setText(String.valueOf(elevator.getType()));
            ei.nameField.setText(elevator.getName());
            ei.bottomFloorSpinner.setSelection(elevator.getStatus());
            ei.topFloorSpinner.setSelection(elevator.getPort());
            // The four header fields show the address, bus, channel and delay values formatted as
            // slots.
            ei.crcAddressView.setText(CommonUtils.formatSlot(elevator.getAddress()));
            ei.hcrcAddressView.setText(CommonUtils.formatSlot(elevator.getBus()));
            ei.upAddressView.setText(CommonUtils.formatSlot(elevator.getChannel()));
            ei.downAddressView.setText(CommonUtils.formatSlot(elevator.getDelay()));
        } else if (holder instanceof FloorInfoHolder) {
            FloorInfoHolder fi = (FloorInfoHolder) holder;
            ArrayList<Elevator.FloorParameter> floorParameters = elevator.getFloorParameters();
            // Floor rows start at adapter position 1, so position minus one is the index into
            // floorParameters.
            Elevator.FloorParameter floorParameter = floorParameters.get(position - 1);
            // The floor's tag index is offset by the bottom floor. For example, with status 2,
            // adapter position 1 shows tag 2.
            int floorNumber = position - 1 + elevator.getStatus();
            // When the unit has fewer tags than the floor number, the name is left blank.
            if (unit.getTags().size() > floorNumber) {
                fi.nameView.setText(unit.getTags().get(floorNumber));
            } else {
                fi.nameView.setText("");
            }
            fi.secAddressView.setText(CommonUtils.formatSlot(floorParameter.getSecAddress()));
            fi.crsAddressView.setText(CommonUtils.formatSlot(floorParameter.getCrsAddress()));
            fi.cbAddressView.setText(CommonUtils.formatSlot(floorParameter.getCbAddress()));
            fi.floorParameter = elevator.getFloorParameters().get(fi.getAdapterPosition() - 3);
            // New click listeners are set on every bind because recycled holders move between
            // floors and each listener captures this holder.
            fi.crsAddressView.setOnClickListener(new CrsButtonClickListener(this, fi));
            fi.secAddressView.setOnClickListener(new SecButtonClickListener(this, fi));
            fi.cbAddressView.setOnClickListener(new CbButtonClickListener(this, fi));
        }
    }

    public Elevator getElevator() {
        return elevator;
    }

    /**
     * Values of preset at or above the number of preset rows are ignored. Otherwise every floor's
     * SEC, CRS and CB addresses are reset to 0. CRS is then refilled from the preset for the first
     * floors, up to the shorter of the floor count and the row length. For example, 60 floors with
     * row 1 leaves floors 54 to 59 with CRS 0.
     */
    public void selectPreset(int preset) {
        if (preset >= presetAddresses.length) return;

        // Stored so that floors added later by syncFloors draw from the same preset row.
        presetIndex = preset;
        ArrayList<Elevator.FloorParameter> floorParameters = elevator.getFloorParameters();
        for (int i = 0; i < floorParameters.size(); i++) {
            floorParameters.get(i).setSecAddress(0);
            floorParameters.get(i).setCrsAddress(0);
            floorParameters.get(i).setCbAddress(0);
        }

        for (int i = 0; i < floorParameters.size() && i < presetAddresses[preset].length; i++) {
            floorParameters.get(i).setCrsAddress(presetAddresses[preset][i]);
        }
        notifyDataSetChanged();
    }

    /**
     * Header row views, looked up once when the holder is created.
     */
    public static class ElevatorInfoHolder extends RecyclerView.ViewHolder {
        public final EditText numberField;
        public final EditText nameField;
        final Spinner bottomFloorSpinner;
        final Spinner topFloorSpinner;
        final TextView crcAddressView;
        final TextView hcrcAddressView;
        final TextView upAddressView;
        final TextView downAddressView;
        ElevatorInfoHolder(View itemView) {
            super(itemView);
            numberField = itemView.findViewById(R.id.editNumber);
            nameField = itemView.findViewById(R.id.editName);
            bottomFloorSpinner = itemView.findViewById(R.id.spinnerBottomFloor);
            topFloorSpinner = itemView.findViewById(R.id.spinnerTopFloor);
            crcAddressView = itemView.findViewById(R.id.textCrcAddress);
            hcrcAddressView = itemView.findViewById(R.id.textHcrcAddress);
            upAddressView = itemView.findViewById(R.id.textUpAddress);
            downAddressView = itemView.findViewById(R.id.textDownAddress);
        }
    }

    /**
     * Floor row views, plus the FloorParameter last assigned to this holder during binding.
     */
    public static class FloorInfoHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        final TextView secAddressView;
        final TextView crsAddressView;
        final TextView cbAddressView;
        Elevator.FloorParameter floorParameter;
        FloorInfoHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textName);
            secAddressView = itemView.findViewById(R.id.textSecAddress);
            crsAddressView = itemView.findViewById(R.id.textCrsAddress);
            cbAddressView = itemView.findViewById(R.id.textCbAddress);
        }
    }
}
