/*
 * Feeds a RecyclerView that shows one elevator. Row 0 holds the elevator's details and each later
 * row holds one of its controllers, so adapter position p always reads controllers index p-1. The
 * constructor reads the elevator, its controllers and the unit named by the elevator's group id
 * from SmartKeyDbHelper once. After that, addController and removeController edit only the
 * in-memory list and call no notify method, so the caller must signal the change. Controller rows
 * store the controller's database id in the holder and get a ControllerItemClickListener bound to
 * this adapter and holder.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnovan.smartkey.database.Controller;
import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.ui.SimpleTextViewHolder;

import java.util.ArrayList;

public class ElevatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    final ElevatorActivity.ControllerIdCallback listener;

    private Elevator elevator;
    private ArrayList<Controller> controllers;
    /**
     * Loaded only when the elevator exists; its tag list supplies the floor labels in the header
     * row.
     */
    private DeviceInfo unit;

    ElevatorAdapter(Context context, long elevatorId, ElevatorActivity.ControllerIdCallback listener) {
        this.context = context;
        elevator = SmartKeyDbHelper.getInstance(context).getElevator(elevatorId);
        controllers = SmartKeyDbHelper.getInstance(context).getControllers(elevatorId);
        if (elevator != null) {
            unit = SmartKeyDbHelper.getInstance(context).getUnit(elevator.getGroupId());
        }
        this.listener = listener;
    }

    // add controller into controllers list, keeping it sorted by number
    public int addController(Controller ec) {
        if (controllers == null) {
            return -1;
        }

        int i;
        for (i = 0; i < controllers.size(); i++) {
            if (controllers.get(i).getNumber() > ec.getNumber()) {
                break;
            }
        }

        // add to the position
        controllers.add(i, ec);
        return i + 1;
    }

    int getMaxControllerId() {
        if (controllers == null || controllers.isEmpty()) {
            return -1;
        }

        // Starting at -1 means an empty scan, or a list holding only numbers below -1, gives -1.
        int max = -1;
        for (Controller c : controllers) {
            if (c.getNumber() > max) {
                max = c.getNumber();
            }
        }

        return max;
    }

    /**
     * Returns -1 when some controller already uses the same number, and 0 otherwise, including
     * when the list is null or empty.
     */
    int checkDuplicate(Controller controller) {
        if (controllers == null || controllers.isEmpty()) {
            return 0;
        }

        for (Controller c : controllers) {
            if (c.getNumber() == controller.getNumber()) {
                return -1;
            }
        }

        return 0;
    }

    public Elevator getElevator() {
        return elevator;
    }

    /**
     * Reloads only the elevator, by its own id, so elevator must be non-null here; controllers and
     * unit stay as first loaded.
     */
    void reloadElevator(Context context) {
        elevator = SmartKeyDbHelper.getInstance(context).getElevator(elevator.getId());
    }

    /**
     * Takes an adapter position, not a list index. Position 0 is the header and is ignored, as is
     * any position past the last controller. Example: pos 2 removes list index 1.
     */
    public void removeController(int pos) {
        if (pos == 0 || controllers == null || pos-1 >= controllers.size()) {
            return;
        }

        controllers.remove(pos-1);
    }

    @Override
    public int getItemCount() {
        // Without an elevator nothing is shown, not even the header, since binding row 0 reads
        // elevator fields.
        if (elevator == null) {
            return 0;
        }

        // A missing controller list still shows the header row.
        if (controllers == null) {
            return 1;
        }

        return (1 + controllers.size());
    }

    // position 0 shows the elevator info, the rest show controllers
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_elevator_info, parent, false);
            return new ElevatorInfoHolder(view);
        } else {
            View view =
                    LayoutInflater.from(context).inflate(R.layout.item_simple, parent, false);
            return new SimpleTextViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chooses by holder class, which follows from getItemViewType giving type 0 only for
        // position 0.
        if (holder instanceof ElevatorInfoHolder) {
            ElevatorInfoHolder infoHolder = (ElevatorInfoHolder) holder;
            infoHolder.numberText.setText(String.valueOf(elevator.getType()));
            infoHolder.nameText.setText(elevator.getName());

            // Floor labels come from the unit's tag list, indexed by the elevator's status for the
            // bottom floor and by its port for the top floor. An index past the list shows no name.
            ArrayList<String> tags = unit.getTags();
            CharSequence lowest = elevator.getStatus() < tags.size() ? tags.get(elevator.getStatus()) : "";
            infoHolder.bottomFloorText.setText(lowest);
            CharSequence highest = elevator.getPort() < tags.size() ? tags.get(elevator.getPort()) : "";
            infoHolder.topFloorText.setText(highest);

            infoHolder.crcAddText.setText(CommonUtils.formatSlot(elevator.getAddress()));
            infoHolder.hcrcAddText.setText(CommonUtils.formatSlot(elevator.getBus()));
            infoHolder.upAddText.setText(CommonUtils.formatSlot(elevator.getChannel()));
            infoHolder.downAddText.setText(CommonUtils.formatSlot(elevator.getDelay()));
        } else if (holder instanceof SimpleTextViewHolder) {
            SimpleTextViewHolder userHolder = (SimpleTextViewHolder) holder;
            // Position minus one skips the header; selectedId keeps the controller's id for the
            // click listener.
            Controller controller = controllers.get(position-1);
            userHolder.selectedId = controller.getId();
            // The label is the localized controller word, a space and the number; for example,
            // number 3 gives that word followed by " 3".
            String name = context.getString(R.string.controller);
            name += " ";
            name += String.valueOf(controller.getNumber());

            userHolder.text.setText(name);
            userHolder.icon.setVisibility(View.VISIBLE);

            userHolder.itemView.setOnClickListener(
                    new ControllerItemClickListener(this, holder));
        }
    }

    /**
     * Maps an adapter position to a controller id the same way binding does; positions past the
     * last controller give -1.
     */
    long getControllerId(int position) {
        if ((position-1) < controllers.size()) {
            return controllers.get(position-1).getId();
        } else {
            return -1;
        }
    }

    /* view holders */
    public static class ElevatorInfoHolder extends RecyclerView.ViewHolder {
        public final TextView numberText;
        public final TextView nameText;
        final TextView bottomFloorText;
        final TextView topFloorText;
        final TextView crcAddText;
        final TextView hcrcAddText;
        final TextView upAddText;
        final TextView downAddText;

        /**
         * Looks each view up once from item_elevator_info, so binding only has to set text.
         */
        ElevatorInfoHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.textNumber);
            nameText = itemView.findViewById(R.id.textName);
            bottomFloorText = itemView.findViewById(R.id.textBottomFloor);
            topFloorText = itemView.findViewById(R.id.textTopFloor);
            crcAddText = itemView.findViewById(R.id.textCrcAdd);
            hcrcAddText = itemView.findViewById(R.id.textHcrcAdd);
            upAddText = itemView.findViewById(R.id.textUpAdd);
            downAddText = itemView.findViewById(R.id.textDownAdd);
        }
    }
}
