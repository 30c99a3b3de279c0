package com.ixnovan.smartkey;

import com.ixnovan.smartkey.ui.EditTextListItemView;

class NameChangeListener implements EditTextListItemView.TextChangedListener {

    final CommunityEditActivity activity;

    NameChangeListener(CommunityEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String name) {
        // Every text change, including an empty string, goes straight to the community.
        activity.community.setName(name);
    }
}
