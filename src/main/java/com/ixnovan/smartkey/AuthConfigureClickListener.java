/*
 * Forwards a click on a user-auth row to the owning UserAuthAdapter's listener. The row's
 * selectedId is passed to onAuthConfigure, and the click does nothing while no listener is set.
 */
package com.ixnovan.smartkey;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnovan.smartkey.ui.ButtonViewHolder;

class AuthConfigureClickListener implements View.OnClickListener {
    final UserAuthAdapter owner;
    final RecyclerView.ViewHolder holder;

    AuthConfigureClickListener(UserAuthAdapter owner, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            // The holder must be a ButtonViewHolder, or this cast throws ClassCastException.
            ButtonViewHolder sh = (ButtonViewHolder) holder;
            owner.listener.onAuthConfigure(sh.selectedId);
        }
    }
}
