/*
 * Feeds a RecyclerView with one community: an info row at position 0 showing its name, then one
 * row per unit loaded from the database. The constructor loads the community and its units when
 * the id is not negative, and with no community the adapter shows no rows. Positions passed to the
 * unit methods count the info row, so unit index is always position minus one. addUnit and
 * removeUnit change the in-memory list only, and clicks on unit rows reach the listener through
 * CommunityItemClickListener.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.ui.SimpleTextViewHolder;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private long communityId;
    private Community community;
    private List<DeviceInfo> units;
    final CommunityActivity.CommunityIdListener listener;

    CommunityAdapter (Context context, long communityId,  CommunityActivity.CommunityIdListener listener) {
        this.context = context;
        this.listener = listener;
        this.communityId = communityId;

        // A negative id skips loading, leaving community and units null, so getItemCount returns
        // 0.
        if (communityId >= 0) {
            this.community = SmartKeyDbHelper.getInstance(context).getCommunity(communityId);
            // A missing community also leaves units null and the adapter empty.
            if (this.community == null)
                return;
            this.units =
                    SmartKeyDbHelper.getInstance(context).getUnitsByCommunity(community.getId());
        }
    }

    public Community getCommunity() {
        return community;
    }

    /**
     * Takes an inner position and returns -1 for row 0, the info row, and when it runs past the end.
     */
    public long getUnitIdAt(int innerPosition) {
        // Position 1 maps to units index 0. With 3 units, position 4 gives -1.
        if (innerPosition > 0 && innerPosition - 1 < units.size())
            return units.get(innerPosition - 1).getId();
        else
            return -1;
    }

    @Override
    public int getItemCount() {
        if (community == null)
            return 0;

        // The community exists but has no unit list, so only the info row is shown.
        if (units == null)
            return 1;

        // One row per unit plus the info row.
        return units.size() + 1;
    }

    public int addUnit(DeviceInfo unit) {
        // Without a loaded list there is nowhere to insert, and -1 tells the caller so.
        if (units == null) {
            return -1;
        }
        int position = 0;
        // Stops at the first unit whose type is greater, so the new unit goes after every earlier
        // unit of equal or lower type. With types [1, 3, 5] and a new type 3, position becomes 2
        // and the method returns 3.
        while (position < units.size() && units.get(position).getType() <= unit.getType()) {
            position++;
        }
        units.add(position, unit);
        // Adds one so the result is an adapter position that counts the info row.
        return position + 1;
    }

    public void removeUnit(int innerPosition) {
        // Row 0 is the info row and holds no unit.
        if (innerPosition == 0) {
            return;
        }
        if (innerPosition - 1 < units.size()) {
            units.remove(innerPosition - 1);
        }
    }

    /**
     * Returns the largest getType value among the units, not an id, or -1 when there are none.
     */
    int getMaxUnitId() {
        int result = -1;
        if (units != null && !units.isEmpty()) {
            for (DeviceInfo unit : units) {
                if (unit.getType() > result) {
                    result = unit.getType();
                }
            }
        }
        return result;
    }

    /**
     * Only the community is reloaded; the units list is kept as it is.
     */
    void refresh(Context context) {
        this.community = SmartKeyDbHelper.getInstance(context).getCommunity(communityId);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the info row and 1 is a unit row, matching onCreateViewHolder.
        if (position == 0)
            return 0;
        return 1;
    }

    /**
     * Items are checked in list order and the first match decides. A unit with the same type gives
     * -1 even if a later one shares its name, a same name gives -2, and 0 means no conflict.
     */
    int checkUnitConflict(DeviceInfo unit) {
        if (units == null || units.isEmpty()) {
            return 0;
        }

        for (DeviceInfo item : units) {
            if (item.getType() == unit.getType()) {
                return -1;
            } else if (item.getName().equals(unit.getName())) {
                return -2;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_community_info, parent, false);
            return new CommunityInfoViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_simple, parent, false);
            return new SimpleTextViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class; unit rows read units at position minus one.
        if (holder instanceof CommunityInfoViewHolder) {
            ((CommunityInfoViewHolder) holder).nameView.setText(community.getName());
        } else if (holder instanceof SimpleTextViewHolder) {
            SimpleTextViewHolder viewHolder = (SimpleTextViewHolder) holder;
            viewHolder.text.setText(units.get(position - 1).getName());
            // The id is kept on the holder so a later click can report it.
            viewHolder.selectedId = units.get(position - 1).getId();
            viewHolder.icon.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind, replacing the one from the holder's
            // previous row.
            viewHolder.itemView.setOnClickListener(new CommunityItemClickListener(this, holder));
        }
    }

    public static class CommunityInfoViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        CommunityInfoViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.community_info_name);
        }
    }
}
