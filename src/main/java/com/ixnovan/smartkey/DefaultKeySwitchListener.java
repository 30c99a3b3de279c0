package com.ixnovan.smartkey;

import com.ixnovan.smartkey.ui.ExpireCheckViewHolder;

class DefaultKeySwitchListener implements ExpireCheckViewHolder.ExpireListener {
    final UserKeyAdapter owner;
    final ExpireCheckViewHolder item;

    DefaultKeySwitchListener(UserKeyAdapter userKeyAdapter, ExpireCheckViewHolder item) {
        owner = userKeyAdapter;
        this.item = item;
    }

    /**
     * checked is ignored, so tapping the current default changes nothing, even when unchecking it.
     * Any other key becomes the default. Either way notifyDataSetChanged() runs, so the boxes that
     * the row click flipped show the default again.
     */
    @Override
    public void onExpireChecked(boolean checked) {
        DataRefresher dataRefresher = DataRefresher.getInstance(owner.context);
        long defaultKeyId = dataRefresher.getDefaultKeyId();
        if (item.selectedId != defaultKeyId) {
            dataRefresher.setDefaultKey(owner.context, item.selectedId);
        }
        this.owner.notifyDataSetChanged();
    }
}
