/*
 * Drives a RecyclerView form for editing one user's access authorization for a unit. applyUserAuth
 * loads units and elevators through SmartKeyDbHelper into UnitGroup entries and restores the
 * selection from an existing UnitAuth. The list then shows a unit spinner, a select-all row, one
 * checkbox per elevator, a floor grid and expiry rows, whose count depends on unlimited.
 * getItemViewType and resolvePosition map positions to the same row types. Listeners made in
 * onBindViewHolder act on this adapter, and validateSelection and buildUnitAuth turn
 * selectedGroup, unlimited and expireCalendar into a result.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.User;
import com.ixnovan.smartkey.ui.CheckBoxViewHolder;
import com.ixnovan.smartkey.ui.DateTimeViewHolder;
import com.ixnovan.smartkey.ui.GridSelectHolder;
import com.ixnovan.smartkey.ui.SimpleTextViewHolder;
import com.ixnovan.smartkey.ui.SpinnerViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

public class AuthEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Holds one UnitGroup per usable unit, rebuilt by each applyUserAuth call; the spinner lists
     * them by unit name.
     */
    private ArrayList<UnitGroup> groups;
    /**
     * This is null until applyUserAuth succeeds. Only buildUnitAuth checks it for null; the row
     * methods and validateSelection read it directly.
     */
    UnitGroup selectedGroup;
    /**
     * True means no expiry. The date-time row is left out and buildUnitAuth writes expireTime 0.
     */
    boolean unlimited;
    Calendar expireCalendar;

    /**
     * Changing group changes the number of elevator rows, so the whole list is refreshed. Picking
     * the group already selected does nothing.
     */
    final void selectGroup(int index) {
        UnitGroup group = groups.get(index);
        if (group == selectedGroup) {
            return;
        }

        selectedGroup = group;
        notifyDataSetChanged();
    }

    // map an adapter position to its item type and the index inside that type
    final ItemPosition resolvePosition(int x) {
        // spinner
        if (x-- == 0) {
            return new ItemPosition(0, 0);
        }
        // select-all
        if (x-- == 0) {
            return new ItemPosition(1, 0);
        }
        // elevators
        if (x < selectedGroup.elevators.size()) {
            // Only elevator rows carry a usable index: the elevator's position in selectedGroup's
            // lists.
            return new ItemPosition(2, x);
        }
        // From here x counts rows after the elevators, and the fixed rows fall at the same
        // positions as in getItemViewType. With 3 elevators, for example, the floor grid is
        // position 6.
        x -= selectedGroup.elevators.size();
        // select-floor
        if (x-- == 0) {
            return new ItemPosition(3, x);
        }
        // floor-grid
        if (x-- == 0) {
            return new ItemPosition(4, x);
        }
        // expire time
        if (x-- == 0) {
            return new ItemPosition(5, x);
        }
        // unlimited
        if (x-- == 0) {
            return new ItemPosition(6, x);
        }
        // date time picker
        if (!unlimited) {
            if (x-- == 0) {
                return new ItemPosition(7, x);
            }
        }
        // Positions past the last row resolve to the spinner type.
        return new ItemPosition(0, 0);
    }

    /**
     * elevatorChecked runs parallel to elevators, and floorChecked to floorNames, index for index.
     * Floor index i stands for floor i-port when i < port, and i-port+1 otherwise, using the
     * unit's getPort.
     */
    static class UnitGroup {
        public DeviceInfo unit;

        ArrayList<Elevator> elevators;
        ArrayList<Boolean> elevatorChecked;

        ArrayList<String> floorNames;
        ArrayList<Boolean> floorChecked;

        private UnitGroup(){}

        public String toString() {
            return unit.getName();
        }
    }

    /**
     * The count is six fixed rows plus one per elevator, plus the date-time row when not
     * unlimited. Three elevators give 9 rows, or 10 with an expiry date. It reads selectedGroup,
     * so applyUserAuth must have returned 0 first.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        // spinner
        count ++;
        // select-all
        count ++;
        // elevators
        count += selectedGroup.elevators.size();
        // select-floor
        count ++;
        // floor-grid
        count ++;
        // expire time
        count ++;
        // unlimited
        count ++;
        // date time picker
        if (!unlimited) {
            count ++;
        }
        return count;
    }

    /**
     * Types 1 and 6 share the plain checkbox layout and elevator rows use the sub-checkbox layout.
     * Types 3 and 5 fall through to a simple text row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
            return new SpinnerViewHolder(view);
        }

        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_subcheckbox, parent, false);
            return new CheckBoxViewHolder(view);
        }

        if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recycler, parent, false);
            return new GridSelectHolder(view);

        }

        if (viewType == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_date_time_picker, parent, false);
            return new DateTimeViewHolder(view);
        }

        if (viewType == 6 || viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_checkbox, parent, false);
            return new CheckBoxViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_simple, parent, false);
        return new SimpleTextViewHolder(view);
    }

    /**
     * Codes are 0 spinner, 1 select-all, 2 elevator, 3 floor heading, 4 floor grid, 5 expiry
     * heading, 6 unlimited toggle and 7 date-time picker. Positions past the end give 0.
     */
    @Override
    public int getItemViewType(int position) {
        // spinner
        if (position == 0) {
            return 0;
        }
        // select-all
        position--;
        if (position == 0) {
            return 1;
        }
        // elevators
        position--;
        if (position < selectedGroup.elevators.size()) {
            return 2;
        }
        position -= selectedGroup.elevators.size();
        // select-floor
        if (position == 0) {
            return 3;
        }
        // floor-grid
        position--;
        if (position == 0) {
            return 4;
        }
        // expire time
        position--;
        if (position == 0) {
            return 5;
        }
        // unlimited
        position--;
        if (position == 0) {
            return 6;
        }
        // date time picker
        if (!unlimited) {
            position--;
            if (position == 0) {
                return 7;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row is resolved from the holder's current adapter position, not the position
        // argument. Each branch casts the holder to the class onCreateViewHolder built for that
        // type.
        ItemPosition ip = resolvePosition(holder.getAdapterPosition());

        if (ip.type == 0) {
            SpinnerViewHolder vh = (SpinnerViewHolder)holder;
            // A new ArrayAdapter over groups is made on each bind, and the spinner is set to the
            // index holding selectedGroup, compared by identity.
            ArrayAdapter<UnitGroup> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, groups);
            vh.spinner.setAdapter(adapter);
            for(int i=0; i<groups.size(); i++) {
                if (selectedGroup == groups.get(i)) {
                    vh.spinner.setSelection(i);
                }
            }
            vh.spinner.setOnItemSelectedListener(new ItemSelectedListener(this));
            return;
        }

        if (ip.type == 1) {
            CheckBoxViewHolder vh = (CheckBoxViewHolder)holder;
            // Select-all shows as checked only when every elevator of the group is checked.
            boolean allSelected = true;
            for(Boolean b : selectedGroup.elevatorChecked) {
                if (!b) {
                    allSelected = false;
                    break;
                }
            }
            vh.setCheckListener(new SelectAllItemsListener(this, holder));
            vh.checkBox.setChecked(allSelected);
            vh.contentView.setText(R.string.all_elevetors);
            return;
        }

        if (ip.type == 2) {
            CheckBoxViewHolder vh = (CheckBoxViewHolder)holder;
            // ip.index is the elevator's position in both elevators and elevatorChecked.
            vh.checkBox.setChecked(selectedGroup.elevatorChecked.get(ip.index));
            vh.contentView.setText(selectedGroup.elevators.get(ip.index).getName());
            vh.setCheckListener(new ItemCheckedListener(this, holder));
            return;
        }

        if (ip.type == 3) {
            SimpleTextViewHolder vh = (SimpleTextViewHolder)holder;
            vh.text.setText(R.string.choose_floor);
            return;
        }
        if (ip.type == 4) {
            GridSelectHolder vh = (GridSelectHolder)holder;
            // The grid gets the group's floor names and check flags, in the same index order that
            // the floor mapping uses.
            vh.setupGrid(4, selectedGroup.floorNames, selectedGroup.floorChecked);
            return;
        }
        if (ip.type == 5) {
            SimpleTextViewHolder vh = (SimpleTextViewHolder)holder;
            vh.text.setText(R.string.auth_edit_expire_time);
        }
        if (ip.type == 6) {
            CheckBoxViewHolder vh = (CheckBoxViewHolder)holder;
            vh.contentView.setText(R.string.auth_edit_unlimited);
            vh.checkBox.setChecked(unlimited);
            vh.setCheckListener(new ModeToggleListener(this));
            return;
        }
        if (ip.type == 7) {
            DateTimeViewHolder vh = (DateTimeViewHolder)holder;
            vh.bindDateTime(expireCalendar);
            vh.setDateTimeListener(new CalendarListener(this));
            return;
        }
    }

    /**
     * The adapter starts in unlimited mode, with the expiry set one year from now.
     */
    AuthEditAdapter(Context context) {
        this.context = context;
        this.unlimited = true;

        expireCalendar = Calendar.getInstance();
        expireCalendar.add(Calendar.YEAR, 1);
    }

    //  return value
    //   0 : ok
    //  -1 : no unit list
    //  -2 : no context or user
    //  -3 : no usable unit
    int applyUserAuth(User user, int unitIndex) {
        if (context == null || user == null) {
            return -2;
        }

        // first prepare
        if (groups == null) {
            groups = new ArrayList<>();
        }
        // The list object is reused and emptied, so a failed call leaves no groups from an earlier
        // call.
        groups.clear();

        ArrayList<DeviceInfo> units = SmartKeyDbHelper.getInstance(context).getUnitsByCommunity(user.getCreateTime());
        if (units == null) {
            return -1;
        }

        for(DeviceInfo unit : units) {
            // A unit with zero getChannel and zero getPort has no floors in the index mapping and
            // is skipped. Units without elevators or without floor tags are skipped too.
            if (unit.getChannel() == 0 && unit.getPort() == 0) {
                continue;
            }
            ArrayList<Elevator> elevators = SmartKeyDbHelper.getInstance(context).getElevatorsByUnit(unit.getId());
            if (elevators == null || elevators.size() == 0) {
                continue;
            }
            ArrayList<String> floors = unit.getTags();
            if (floors == null || floors.size() == 0) {
                continue;
            }

            Iterator<Elevator> iterator = elevators.iterator();
            while (iterator.hasNext()) {
                Elevator elevator = iterator.next();
                // An elevator's usable floor indexes run from getStatus to getPort inclusive, as
                // validateSelection checks. An elevator whose start is past its end has none and
                // is dropped.
                if (elevator.getStatus() > elevator.getPort()) {
                    iterator.remove();
                }
            }
            // A unit left with no elevator gives no group either.
            if (elevators.isEmpty()) {
                continue;
            }

            // add this unit as one group
            UnitGroup group = new UnitGroup();
            group.unit = unit;
            group.elevators = elevators;
            // New groups start with every elevator checked and no floor checked.
            group.elevatorChecked = new ArrayList<>(Collections.nCopies(elevators.size(), Boolean.TRUE));
            group.floorNames = floors;
            group.floorChecked = new ArrayList<>(Collections.nCopies(floors.size(), Boolean.FALSE));
            groups.add(group);
        }

        if (groups.isEmpty()) {
            return -3;
        }

        // select the first one
        selectedGroup = groups.get(0);
        // set the unit according to unitIndex
        int authSize = user.getAuthorization().unitAuths.size();
        boolean found = false;
        if (unitIndex >= 0 && unitIndex < authSize) {
            // An auth's uid is compared with the unit's getUpdateTime, the same value
            // buildUnitAuth writes as uid. A unitIndex out of range, or one with no match, keeps
            // the first group with its defaults.
            long uid = user.getAuthorization().unitAuths.get(unitIndex).uid;
            for(int i=0; i<groups.size(); i++) {
                if (groups.get(i).unit.getUpdateTime() == uid) {
                    selectedGroup = groups.get(i);
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            User.Authorization.UnitAuth unitAuth = user.getAuthorization().unitAuths.get(unitIndex);
            // unselect all elevators
            Collections.fill(selectedGroup.elevatorChecked, false);
            // Only elevators whose getUpdateTime appears in the auth are checked again. Auth
            // entries with no matching elevator are ignored.
            for(User.Authorization.ElevatorAuth ea : unitAuth.elevatorAuths) {
                for(int i=0; i<selectedGroup.elevators.size(); i++) {
                    if (selectedGroup.elevators.get(i).getUpdateTime() == ea.uid) {
                        selectedGroup.elevatorChecked.set(i, true);
                    }
                }
            }

            if (!unitAuth.elevatorAuths.isEmpty()) {
                // All elevators share one floor grid, and buildUnitAuth gives every elevator the
                // same list, so the first elevator's floors are enough to restore it.
                for(Integer floor : unitAuth.elevatorAuths.get(0).floors) {
                    // Floor 0 and floors outside -port..channel are skipped, which keeps the index
                    // inside floorChecked.
                    if (floor < -selectedGroup.unit.getPort() || floor == 0 || floor > selectedGroup.unit.getChannel()) {
                        continue;
                    }
                    // With port 2, floor -2 gives index 0, floor -1 gives 1, floor 1 gives 2 and
                    // floor 3 gives 4.
                    Integer index = (floor < 0) ? floor+selectedGroup.unit.getPort() : floor+selectedGroup.unit.getPort()-1;
                    selectedGroup.floorChecked.set(index, true);
                }
            }

            // expireTime is in seconds and 0 means unlimited; the calendar takes milliseconds.
            if (unitAuth.expireTime == 0) {
                unlimited = true;
            }else{
                unlimited = false;
                expireCalendar.setTimeInMillis(unitAuth.expireTime*1000);
            }
        } else {
            // Without a matching auth the mode is unlimited, and expireCalendar keeps its previous
            // value.
            unlimited = true;
        }
        return 0;
    }

    // build the unit auth object
    User.Authorization.UnitAuth buildUnitAuth() {
        User.Authorization.UnitAuth unitAuth = new User.Authorization.UnitAuth();
        // set uid
        if (selectedGroup == null) {
            // Returns null only when no group has been selected.
            return null;
        }
        unitAuth.uid = selectedGroup.unit.getUpdateTime();

        // set the expire time
        if (unlimited) {
            unitAuth.expireTime = 0;
        } else {
            unitAuth.expireTime = expireCalendar.getTimeInMillis()/1000;
        }
        // Guest time is fixed at one day, 86400 seconds.
        unitAuth.guestTime = 24*60*60;

        // Each checked elevator gets its own ElevatorAuth holding the same floor list from the
        // shared grid. Unchecked elevators are left out.
        for(int i=0; i<selectedGroup.elevatorChecked.size(); i++) {
            if (!selectedGroup.elevatorChecked.get(i)) {
                continue;
            }
            User.Authorization.ElevatorAuth ea = new User.Authorization.ElevatorAuth();
            ea.uid = selectedGroup.elevators.get(i).getUpdateTime();
            ea.floors = new ArrayList<>();
            for(int j=0; j<selectedGroup.floorChecked.size(); j++) {
                if (!selectedGroup.floorChecked.get(j)) {
                    continue;
                }
                // This is the inverse of the mapping in applyUserAuth. With port 2, index 0 gives
                // -2, 1 gives -1, 2 gives 1 and 4 gives 3.
                int floor = j< selectedGroup.unit.getPort() ? -selectedGroup.unit.getPort()+j :
                        j-selectedGroup.unit.getPort()+1;
                ea.floors.add(floor);
            }

            unitAuth.elevatorAuths.add(ea);
        }

        return unitAuth;
    }

    // validate the current selection
    int validateSelection() {
        //  return value
        //   0 : ok
        //  -1 : no elevator selected
        //  -2 : no floor selected
        //  -3 : elevator floor mismatch
        //  -4 : expire time wrong
        boolean hasElevatorSelected = false;
        // selectedGroup is read without a null check here, so applyUserAuth must have succeeded
        // first.
        for(Boolean b : selectedGroup.elevatorChecked) {
            if (b) {
                hasElevatorSelected = true;
                break;
            }
        }
        if (!hasElevatorSelected) {
            return -1;
        }

        boolean hasFloorSelected = false;
        for(Boolean b : selectedGroup.floorChecked) {
            if (b) {
                hasFloorSelected = true;
                break;
            }
        }
        if (!hasFloorSelected) {
            return -2;
        }

        boolean hasMatchedUp = false;
        for(int i=0; i<selectedGroup.elevatorChecked.size(); i++) {
            if (!selectedGroup.elevatorChecked.get(i)) {
                continue;
            }
            // At least one checked elevator must cover a checked floor index, meaning an index
            // from its getStatus to its getPort inclusive. An elevator covering 2..5 when only
            // index 1 is checked does not count.
            Elevator elevator = selectedGroup.elevators.get(i);
            if (elevator.getStatus() > elevator.getPort()) {
                continue;
            }
            for(int j=0; j<selectedGroup.floorChecked.size(); j++) {
                if (!selectedGroup.floorChecked.get(j)) {
                    continue;
                }
                if (j>=elevator.getStatus() && j<=elevator.getPort()) {
                    hasMatchedUp = true;
                    break;
                }
            }
            if (hasMatchedUp) {
                break;
            }
        }
        if (!hasMatchedUp) {
            return -3;
        }
        if (!unlimited) {
            // In limited mode, an expiry earlier than the current moment is rejected.
            if (expireCalendar.compareTo(Calendar.getInstance()) < 0 ) {
                return -4;
            }
        }

        return 0;
    }

    /**
     * Result of resolvePosition; type uses the same codes as getItemViewType.
     */
    static class ItemPosition {
        int type;
        int index;
        ItemPosition(int type, int index) {
            this.type = type;
            this.index = index;
        }
    }
}
