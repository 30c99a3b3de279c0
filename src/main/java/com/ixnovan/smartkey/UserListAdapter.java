/*
 * RecyclerView adapter over a list of users, each shown as one text row with its nickname and a
 * visible icon; row clicks go to an ItemClickListener given the adapter and holder. addUser and
 * removeUser change the database and the list together, then notify only the changed position. The
 * database key for each user is getExpireTime, which is also stored as the row's selectedId.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.User;
import com.ixnovan.smartkey.ui.SimpleTextViewHolder;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  private List<User> users;
  private final Context context;
  final UserManageActivity.UserSelectListener manageListener;

  @Override
  public int getItemCount() {
    // A null list shows no rows.
    if (users == null) {
      return 0;
    }
    return users.size();
  }

  UserListAdapter(Context ctx, List<User> userList, UserManageActivity.UserSelectListener listener) {
    context = ctx;
    manageListener = listener;
    users = userList;
  }

  public void addUser(User theUser) {
    long userId = SmartKeyDbHelper.getInstance(context).insertUser(theUser);
    // Reloads the inserted user by its new id, so the list holds the database's copy. It is
    // appended at the end, hence the notification at size - 1.
    users.add(SmartKeyDbHelper.getInstance(context).getUser(userId));
    notifyItemInserted(users.size() - 1);
  }

  @Override
  public int getItemViewType(int position) {
    // Every row uses the same view type, so onCreateViewHolder ignores viewType.
    return 2;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.item_simple, parent, false);
    return new SimpleTextViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int p)
  {
    final SimpleTextViewHolder vh = (SimpleTextViewHolder)holder;
    // Reads the holder's current adapter position rather than p.
    final User user = users.get(holder.getAdapterPosition());
    vh.text.setText(user.getNickname());
    // The same value that removeUser passes to deleteUser.
    vh.selectedId = user.getExpireTime();
    vh.icon.setVisibility(View.VISIBLE);
    vh.itemView.setOnClickListener(new ItemClickListener(this, holder));
  }

  public void removeUser(int position) {
    if (users == null) {
      return;
    }
    // Out-of-range positions, including -1, are ignored.
    if (position < 0 || position >= users.size()) {
      return;
    }
    SmartKeyDbHelper.getInstance(context)
      .deleteUser(users.get(position).getExpireTime());
    // The database row goes first, then the list entry, then the notification, so the RecyclerView
    // sees the already shortened list.
    users.remove(position);
    notifyItemRemoved(position);
  }

}
