/*
 * Edits a community's name. It is started for a result with the community in the "CommunityValue"
 * extra. Text changes in the name row go to NameChangeListener. Confirm reads the name back from
 * the community field and returns the community under the same extra with RESULT_OK.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.ui.EditTextListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class CommunityEditActivity extends AppCompatActivity {

    @BindView(R.id.groupListView) QMUIGroupListView mGroupListView;

    /**
     * Confirm checks and returns this object, not the text currently in the view.
     */
    Community community;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qmuigrouplistview);
        ButterKnife.bind(this);
        setTitle(R.string.community_info_edit);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        community = intent.getParcelableExtra("CommunityValue");

        EditTextListItemView nameItem = new EditTextListItemView(this);
        nameItem.setEditHint(getString(R.string.community_name));
        nameItem.setEditText(community.getName());
        nameItem.setTextChangedListener(new NameChangeListener(this));

        QMUIGroupListView.Section administrationSection = QMUIGroupListView.newSection(this);
        administrationSection.setTitle(getString(R.string.community_options));
        administrationSection.addItemView(nameItem, null);
        administrationSection.addTo(mGroupListView);

        // Focuses the name input after the section is attached, so typing can start at once.
        nameItem.focusEdit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_button_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_confirm: {
                // An empty name keeps the screen open with an error dialog, and no result is set.
                // A community from a scan has no name until one is typed.
                if (community.getName() == null || community.getName().isEmpty()) {
                    new AlertDialog.Builder(this).setMessage(String.format(getString(R.string.can_not_be_empty), getString(R.string.community_name))).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("CommunityValue", community);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                return true;
            }
            // Home finishes without setResult, so the caller gets RESULT_CANCELED and stores
            // nothing.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen pauses, including when it finishes.
        CommonUtils.hideKeyboard(this);
    }
}
