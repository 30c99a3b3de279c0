package com.ixnovan.smartkey;

import android.view.View;
import android.widget.AdapterView;

/**
 * The unit spinner of AuthEditAdapter: the picked unit becomes the edited group. The first call,
 * made when the spinner is bound, picks the current group again and so changes nothing.
 */
class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final AuthEditAdapter adapter;

    ItemSelectedListener(AuthEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectGroup(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
