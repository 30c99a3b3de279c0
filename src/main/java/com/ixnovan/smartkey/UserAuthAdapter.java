/*
 * Lists one user for a RecyclerView. Row 0 shows the user's details, and each further row shows
 * one unit authorization, with row p reading unitAuths index p-1. unitNames is a parallel list
 * built by setUser, one name per authorization in the same order, so it must be rebuilt through
 * setUser or refresh whenever that list changes. Each authorization row carries the unit uid in
 * ButtonViewHolder.selectedId. It gets two listeners bound to this adapter, one on the button and
 * one on the whole row.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.User;
import com.ixnovan.smartkey.ui.ButtonViewHolder;

import java.util.ArrayList;

public class UserAuthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * May be null; AuthItemClickListener checks for that before calling it.
     */
    UserInfoListener listener;

    private User user;
    private ArrayList<String> unitNames;

    UserAuthAdapter(Context context, User user, UserInfoListener listener) {
        this.context = context;
        this.listener = listener;
        this.unitNames = new ArrayList<>();
        setUser(context, user);
    }

    /**
     * The user must be non-null. When no unit has an authorization's uid, the entry is an empty
     * name, so indexes still line up. No notify is sent here; refresh adds it.
     */
    void setUser(Context context, User user) {
        this.user = user;
        unitNames.clear();
        for (User.Authorization.UnitAuth auth : user.getAuthorization().unitAuths) {
            DeviceInfo unit = SmartKeyDbHelper.getInstance(context).getUnitByUid(auth.uid);
            if (unit == null) {
                unitNames.add("");
            } else {
                unitNames.add(unit.getName());
            }
        }
    }

    void refresh() {
        setUser(context, user);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (user == null) {
            return 0;
        } else {
            // One info row plus one per authorization; for example, three authorizations give 4
            // rows.
            return (1 + user.getAuthorization().unitAuths.size());
        }
    }

    // position 0 shows the user info, the rest show unit authorizations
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
                    .inflate(R.layout.item_user_info, parent, false);
            return new UserInfoHolder(view);
        } else {
            View view =
                    LayoutInflater.from(context).inflate(R.layout.item_text_button, parent, false);
            return new ButtonViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserInfoHolder) {
            UserInfoHolder userHolder = (UserInfoHolder) holder;
            userHolder.nameText.setText(String.valueOf(user.getNickname()));
            // Role 1 shows as female and every other value as male, matching the spinner order in
            // UserEditActivity.
            if (user.getRole() == 1) {
                userHolder.sexText.setText(R.string.sex_female);
            } else {
                userHolder.sexText.setText(R.string.sex_male);
            }

            userHolder.telephoneText.setText(user.getPhone());
            // The address row shows the token field, which UserEditActivity fills from its address
            // box.
            userHolder.addressText.setText(user.getToken());
        } else if (holder instanceof ButtonViewHolder) {
            ButtonViewHolder userHolder = (ButtonViewHolder) holder;
            // Position minus one skips the info row; selectedId keeps the unit uid for both
            // listeners.
            userHolder.text.setText(unitNames.get(position-1));
            userHolder.selectedId = user.getAuthorization().unitAuths.get(position-1).uid;
            userHolder.button.setText(R.string.configure);
            userHolder.button.setOnClickListener(
                    new AuthConfigureClickListener(this, holder));
            userHolder.itemView.setOnClickListener(
                    new AuthItemClickListener(this, holder));
        }
    }

    /**
     * View Holder for item design
     */
    public static class UserInfoHolder extends RecyclerView.ViewHolder {
        public final TextView nameText, sexText, telephoneText, addressText;

        public UserInfoHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.user_info_name);
            sexText = itemView.findViewById(R.id.user_info_sex);
            telephoneText = itemView.findViewById(R.id.user_info_telephone);
            addressText = itemView.findViewById(R.id.user_info_address);
        }
    }

    /**
     * Both callbacks receive the unit uid of the tapped authorization row.
     */
    public interface UserInfoListener {
        void onAuthEdit(long uint);
        void onAuthConfigure(long uint);
    }
}
