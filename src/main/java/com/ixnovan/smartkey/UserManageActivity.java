/*
 * Lists the users of the current key's community and lets an administrator add or delete them. The
 * screen opens only when a default key exists whose type is 1 or 2. The users are then read from
 * the database by that key's code. A user returned under "UserValue" for request code 0 is
 * appended through UserListAdapter.addUser. A right swipe asks for confirmation and then passes
 * the position to UserDeleteClickListener.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.User;

import java.util.List;

public class UserManageActivity extends AppCompatActivity implements SwipeActionListener{
    private static final String TAG = UserManageActivity.class.getSimpleName();
    UserListAdapter userAdapter;

    /**
     * Callback carrying the uid of the user picked from the list.
     */
    public interface UserSelectListener {
        void onUserSelected(long uid);
    }

    /* receiver functions */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Only request code 0 with RESULT_OK is handled; other results are ignored.
        if (request != 0 || result != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        String res = data.getStringExtra("UserValue");
        Gson gson = new Gson();
        // Gson gives null for a null string, which is caught below before the adapter is touched.
        User user = gson.fromJson(res, User.class);
        if (user == null) {
            Log.e(TAG, "user is null from user edit activity");
            return;
        }

        userAdapter.addUser(user);
    }

    /* class implementations */
    SwipeDeleteCallback swipeCallback = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycler_button);

        setTitle(R.string.user_manage);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // load recycler view
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration did = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(did);

        // The key is checked after the list view is set up, so a rejected key closes an
        // already-built screen.
        KeyInfo key = DataRefresher.getInstance(this).getDefaultKey();
        if (key == null) {
            Log.e(TAG, "current key is null");
            finish();
            return;
        }

        // only keys of type 1 or 2 may manage users
        if (key.getType() != 1 && key.getType() != 2) {
            Log.e(TAG, "current key have no permission to edit user");
            finish();
            return;
        }

        // The key's code is the same value UserEditActivity compares with a user's create time.
        List<User> users = SmartKeyDbHelper.getInstance(this).getUsersByCommunity(key.getCode());
        userAdapter = new UserListAdapter(this, users, new UserOpenListener(this));
        recyclerView.setAdapter(userAdapter);

        // bind swipe callback
        this.swipeCallback = new SwipeDeleteCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this.swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // add custom decorator
        recyclerView.addItemDecoration(new UserManageListDecoration(this));

        // bind add button
        FloatingActionButton fab = findViewById(R.id.buttonAdd);
        fab.setOnClickListener(new AddUserClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; only the home button is handled below.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* implementations */
    @Override
    public void onRightSwiped(int pos) {
        // confirm
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(R.string.confirm);
        dlg.setMessage(R.string.confirm_delete);
        dlg.setPositiveButton(R.string.confirm, new UserDeleteClickListener(this, pos));
        dlg.setNegativeButton(R.string.cancel, null);
        dlg.show();
    }

    @Override
    public void onLeftSwiped(int pos0) {

    }
}
