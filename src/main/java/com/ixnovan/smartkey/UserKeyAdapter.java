/*
 * Lists every key in DataRefresher's shared list, one row each, with a check box that marks the
 * default key. Each bind builds a label and shows the expiry time for user keys that have one. It
 * also attaches a DefaultKeySwitchListener, so tapping a row makes that key the default. removeKey
 * deletes through DataRefresher and redraws the whole list.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.ui.ExpireCheckViewHolder;

import java.util.ArrayList;
import java.util.Calendar;

public class UserKeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "UserKeyAdapter";

    final Context context;
    private ArrayList<KeyInfo> items;

    UserKeyAdapter(Context context) {
        this.context = context;
        // This is DataRefresher's live list, not a copy. reload and removeKey there change what
        // this adapter counts, but notifyDataSetChanged is still needed for the view to follow.
        this.items = DataRefresher.getInstance(context).getKeys();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every row is inflated from item_user_key.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpireCheckViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_key, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpireCheckViewHolder viewHolder = (ExpireCheckViewHolder) holder;
        KeyInfo keyInfo = this.items.get(position);

        long defaultKeyId = DataRefresher.getInstance(this.context).getDefaultKeyId();
        String content;

        // Example: a user key titled "Tower A" with description "Unit 3" reads "Tower A - Unit 3";
        // administrator keys show a role name after the title instead.
        if (keyInfo.getType() == 0) {
            content = keyInfo.getTitle() + " - " + keyInfo.getDescription();
        } else {
            if (keyInfo.getType() == 2) {
                content = keyInfo.getTitle() + " - " + this.context.getString(R.string.super_administrator);
            } else {
                content = keyInfo.getTitle() + " - " + this.context.getString(R.string.administrator);
            }
        }

        viewHolder.contentView.setText(content);

        if (keyInfo.getType() == 0) {
            CommunityFloors userKey = SmartKeyDbHelper.getInstance(this.context).getUserKey(keyInfo.getDeviceId());
            if (userKey == null) {
                Log.d(TAG, "onBindViewHolder: can not get UserKey");
                // When the user key is not in the database, only the label has been updated for
                // this row.
                return;
            }

            // The expiry is stored in seconds, with 0 meaning none, and is multiplied by 1000 to
            // get milliseconds for Calendar.
            if (userKey.getExpireTime() != 0) {
                Calendar expireTime = Calendar.getInstance();
                expireTime.setTimeInMillis(userKey.getExpireTime() * 1000);
                content = CommonUtils.formatDate(expireTime) + " " + CommonUtils.formatTime(expireTime);
                content = String.format(this.context.getString(R.string.key_expiration), content);
                viewHolder.expireTime.setText(content);
                viewHolder.expireTime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.expireTime.setVisibility(View.GONE);
            }
        } else {
            viewHolder.expireTime.setVisibility(View.GONE);
        }

        // DefaultKeySwitchListener compares this id with the current default when the row is
        // tapped.
        viewHolder.selectedId = keyInfo.getComposedId();

        if (defaultKeyId == keyInfo.getComposedId()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        // A new listener is made on each bind with this holder, so it reads the selectedId just
        // set.
        viewHolder.setExpireListener(new DefaultKeySwitchListener(this, viewHolder));
    }

    /**
     * DataRefresher removes the key from the shared list and may move the default.
     * notifyDataSetChanged() then refreshes.
     */
    void removeKey(int position) {
        // The composed id is read before removal, because the shared list shrinks inside
        // DataRefresher.removeKey.
        DataRefresher.getInstance(context).removeKey(context, this.items.get(position).getComposedId());
        notifyDataSetChanged();
    }
}
