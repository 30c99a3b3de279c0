/*
 * Shows one user's details and unit authorizations and sends edits to two editor screens. The user
 * is read from the database by the "UserId" extra, wrapped in UserAuthAdapter, and that adapter is
 * wrapped in a HeaderRecyclerAdapter with two section headers. Both editors receive the whole user
 * as Gson JSON under "UserValue". Their results return through onActivityResult, which changes the
 * shared user field, writes it with updateUser and redraws the adapter. A right swipe asks for
 * confirmation and then hands the position to UnitAuthRemoveListener.
 */
package com.ixnovan.smartkey;

import android.content.Context;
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
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.User;

import java.util.ArrayList;

public class UserActivity extends AppCompatActivity implements SwipeActionListener {
    /*
    UserActivity: 显示用户的权限列表
     */
    UserAuthAdapter infoAdapter;
    HeaderRecyclerAdapter sectionAdapter;
    User user;

    /* event handlers */
    @Override
    public void onRightSwiped(int pos) {
        // Position 0 is never offered for deletion.
        if (pos == 0) {
            return;
        }

        // pop up confirmation dialog
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(R.string.confirm);
        dlg.setMessage(R.string.confirm_delete);
        dlg.setPositiveButton(R.string.confirm, new UnitAuthRemoveListener(this, pos));
        dlg.setNegativeButton(R.string.cancel, null);
        dlg.show();
    }

    @Override
    public void onLeftSwiped(int pos) {
    }

    /**
     * Refuses to open the editor while the database holds no elevators. When editing is true, it
     * looks up the index of the authorization whose uid equals unitUid. AuthPos -1 means a new
     * authorization, and it also results when no uid matches. Example: uids 7 and 9 with unitUid 9
     * give AuthPos 1.
     */
    void openAuthEditor(boolean editing, long unitUid) {
        if (SmartKeyDbHelper.getInstance(this).countElevators() <= 0) {
            CommonUtils.showMessage((Context) this, R.string.cannot_find_elevator);
            return;
        }

        int pos = -1;
        if (editing) {
            ArrayList<User.Authorization.UnitAuth> authList = user.getAuthorization().unitAuths;
            for (int i = 0; i < authList.size(); i++) {
                if (authList.get(i).uid == unitUid) {
                    pos = i;
                    break;
                }
            }
        }

        Intent intent = new Intent(this, AuthEditActivity.class);
        Gson gson = new Gson();
        // The editor gets the whole user as JSON, not just the one authorization.
        String userValue = gson.toJson(user);
        intent.putExtra("UserValue", userValue);
        intent.putExtra("AuthPos", pos);
        startActivityForResult(intent, REQUEST_AUTH_EDIT);
    }

    /* receiver functions */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Both editor results arrive here and are told apart by the request codes declared below.
        switch (request) {
            case REQUEST_AUTH_EDIT:
                if (result == RESULT_OK && data != null) {
                    String auth = data.getStringExtra("UnitAuthValue");
                    if (auth != null) {
                        Gson gson = new Gson();
                        User.Authorization.UnitAuth authValue = gson.fromJson(auth, User.Authorization.UnitAuth.class);

                        // put the auth value into user auth list
                        int pos = -1;
                        // The returned authorization is matched by unit uid: an existing uid is
                        // replaced in place, keeping list order, and a new uid is appended at the
                        // end.
                        for (int i = 0; i < user.getAuthorization().unitAuths.size(); i++) {
                            User.Authorization.UnitAuth unitAuth = user.getAuthorization().unitAuths.get(i);
                            if (authValue.uid == unitAuth.uid) {
                                pos = i;
                                break;
                            }
                        }

                        if (pos != -1) {
                            user.getAuthorization().unitAuths.set(pos, authValue);
                        } else {
                            user.getAuthorization().unitAuths.add(authValue);
                        }

                        // update to db
                        SmartKeyDbHelper.getInstance(this).updateUser(user);

                        // refresh rebuilds the adapter's unit-name list, which has to track
                        // unitAuths after it changes in place.
                        infoAdapter.refresh();
                    }
                }
                break;
            case REQUEST_USER_EDIT:
                if (result == RESULT_OK && data != null) {
                    String userValue = data.getStringExtra("UserValue");
                    Gson gson = new Gson();
                    // The edited JSON replaces the user object outright, so later edits start from
                    // this copy; setUser rebuilds the names before the redraw.
                    user = gson.fromJson(userValue, User.class);
                    SmartKeyDbHelper.getInstance(this).updateUser(user);
                    infoAdapter.setUser(this, user);
                    infoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /* class implementations */
    private final static int REQUEST_AUTH_EDIT = 0;
    /**
     * Request codes for the two editors; onActivityResult relies on them being distinct.
     */
    private final static int REQUEST_USER_EDIT = 2;
    SwipeDeleteCallback swipeCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycler_button);
        setTitle(R.string.user_options);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // load recycler view
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration did = new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(did);

        // load user info
        Intent intent = getIntent();
        long uid = intent.getLongExtra("UserId", -1);
        // uid is -1 when the extra is missing. UserAuthAdapter's constructor reads this user's
        // authorization list, so a user must be found.
        user = SmartKeyDbHelper.getInstance(this).getUser(uid);
        infoAdapter = new UserAuthAdapter(this, user, new UnitAccessListener(this));
        ArrayList<HeaderRecyclerAdapter.Header> headers = new ArrayList<>();
        headers.add(new HeaderRecyclerAdapter.Header(0, getString(R.string.user_info)));
        headers.add(new HeaderRecyclerAdapter.Header(1, getString(R.string.auth_list)));

        // add headers list to the section adapter
        HeaderRecyclerAdapter.Header[] headersArray = new HeaderRecyclerAdapter.Header[headers.size()];
        sectionAdapter =
                new HeaderRecyclerAdapter(
                        this, R.layout.item_section, R.id.section_text, infoAdapter);
        sectionAdapter.setHeaders(headers.toArray(headersArray));
        recyclerView.setAdapter(sectionAdapter);

        // bind swipe callback
        this.swipeCallback = new SwipeDeleteCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this.swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // add item decorations
        recyclerView.addItemDecoration(new UserListDecoration(this));

        // bind add button
        FloatingActionButton fab = findViewById(R.id.buttonAdd);
        fab.setOnClickListener(new UserClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_button_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                // Opens the user editor with the current user as JSON; its result arrives under
                // REQUEST_USER_EDIT.
                Intent intent = new Intent(this, UserEditActivity.class);
                Gson gson = new Gson();
                String userValue = gson.toJson(user);
                intent.putExtra("UserValue", userValue);
                startActivityForResult(intent, REQUEST_USER_EDIT);
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
