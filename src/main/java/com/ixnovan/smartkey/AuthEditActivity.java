/*
 * Lets the user edit one unit authorization of a user and returns the result to the caller.
 * onCreate decodes the user from the UserValue JSON extra and passes it, with the AuthPos index,
 * to AuthEditAdapter, which fills a RecyclerView. The confirm action asks the adapter to validate
 * the selection and turns each error code into a message. On success it returns the built UnitAuth
 * as JSON under UnitAuthValue with RESULT_OK.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.User;

public class AuthEditActivity extends AppCompatActivity {
    private static final String TAG = AuthEditActivity.class.getSimpleName();

    private AuthEditAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        setTitle(R.string.auth_edit);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String userValue = intent.getStringExtra("UserValue");
        // Gson gives null for a missing extra, which the check below catches.
        User user = new Gson().fromJson(userValue, User.class);
        // -1 when the extra is absent; applyUserAuth receives it unchanged.
        int pos = intent.getIntExtra("AuthPos", -1);

        if (user == null) {
            Log.e(TAG, "user is null");
            finish();
            return;
        }

        adapter = new AuthEditAdapter(this);
        // A negative result means the adapter could not load the authorization. Finishing without
        // setResult leaves the caller with RESULT_CANCELED.
        if (adapter.applyUserAuth(user, pos) < 0) {
            finish();
            return;
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // divider with vertical orientation (1)
        recyclerView.addItemDecoration(new android.support.v7.widget.DividerItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the confirm button whose id action_confirm is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.action_button_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_confirm:
                // 0 when the selection is valid, a negative error code otherwise
                int code = adapter.validateSelection();
                int msg;

                // Example: code -2 picks at_least_one_floor, which is shown below while the screen
                // stays open.
                switch (code) {
                    case -1:
                        msg = R.string.at_least_one_elevator;
                        break;

                    case -2:
                        msg = R.string.at_least_one_floor;
                        break;

                    case -3:
                        msg = R.string.msg_auth_no_valid_floor_selected;
                        break;

                    case -4:
                        msg = R.string.auth_edit_expire_time_invalid;
                        break;

                    case 0:
                        User.Authorization.UnitAuth unitAuth = adapter.buildUnitAuth();
                        if (unitAuth != null) {
                            Intent intent = new Intent();
                            // The result goes back as a JSON string, the same form in which the
                            // user arrived.
                            intent.putExtra("UnitAuthValue", new Gson()
                                    .toJson(unitAuth));
                            setResult(RESULT_OK, intent);
                            finish();
                            return true;
                        }
                        // no auth could be built: report an unknown error
                    default:
                        msg = R.string.unknown_error;
                }

                // Every error path ends here. Returning true consumes the click and keeps the
                // activity open so the selection can be corrected.
                CommonUtils.showMessage((Context) this, msg);
                return true;

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
