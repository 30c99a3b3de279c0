/*
 * Single-choice picker screen: it shows the Items string list with a check on the Selection index,
 * titled by the Title extra, and on confirm returns the chosen index and text. Every row shares
 * one SpinnerItemClickListener given this activity, and selection and itemViews are
 * package-visible, so other classes in the package can read and change them. The home button
 * finishes without setting a result.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.ixnovan.smartkey.ui.CheckableListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

import java.util.ArrayList;

public class SpinnerActivity extends AppCompatActivity {

    QMUIGroupListView mGroupListView;
    private ArrayList<String> items;
    int selection;
    ArrayList<CheckableListItemView> itemViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qmuigrouplistview);

        // Binds mGroupListView from the layout; it must run before buildGroupList adds the section
        // to it.
        ButterKnife.bind(this);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        items = intent.getStringArrayListExtra("Items");
        // A missing Items extra becomes an empty list, which builds an empty section; a missing
        // Selection is -1, so no row is checked.
        if (items == null) {
            items = new ArrayList<>();
        }
        selection = intent.getIntExtra("Selection", -1);
        String title = intent.getStringExtra("Title");
        setTitle(null == title ? "" : title);

        buildGroupList();
    }

    private void buildGroupList() {
        QMUIGroupListView.Section section = QMUIGroupListView.newSection(this);

        SpinnerItemClickListener listener = new SpinnerItemClickListener(this);
        for (int i = 0; i < items.size(); ++i) {
            CheckableListItemView itemView = new CheckableListItemView(this);
            // Only the row whose index equals selection starts checked; for example, selection 2
            // checks the third row.
            itemView.setChecked(selection == i ? Boolean.valueOf(true) : Boolean.valueOf(false));
            itemView.setText(items.get(i));
            section.addItemView(itemView, listener);

            itemViews.add(itemView);
        }

        section.addTo(mGroupListView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.action_button_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish(); return true;
            }
            case R.id.action_confirm: {
                // The result is the launching intent with the answer added, so the caller's
                // original extras come back too; with selection -1 the item is an empty string.
                Intent intent = getIntent();
                intent.putExtra("SelectedIndex", selection);
                intent.putExtra("SelectedItem", selection >= 0 ? items.get(selection) : "");

                setResult(RESULT_OK, intent);
                finish();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
