/*
 * Edits one user's name, sex, phone and address, then returns the whole user as Gson JSON under
 * "UserValue" with RESULT_OK. The screen closes at once unless the default key exists, is
 * privileged, and has a code equal to the user's create time. A missing "UserValue" extra starts a
 * new user whose create time and community uid are set to the key's code, so that check passes. On
 * confirm, an empty name keeps the screen open. Sex maps to role 1 for female and 0 otherwise, and
 * the address box is stored in the token field.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.User;

public class UserEditActivity extends AppCompatActivity {
    private static final String TAG = UserEditActivity.class.getSimpleName();
    private User user;

    private EditText nameEdit;
    private Spinner sexSpinner;
    private EditText telephoneEdit;
    private EditText addressEdit;

    /* class implementations */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_edit);
        setTitle(R.string.edit_user);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        KeyInfo key = DataRefresher.getInstance(this).getDefaultKey();
        if (key == null) {
            Log.e(TAG, "key is null");
            finish();
            return;
        }

        if (!key.isPrivileged()) {
            Log.e(TAG, "key is not administrator");
            finish();
            return;
        }

        // view user info
        Gson gson = new Gson();
        String userValue = getIntent().getStringExtra("UserValue");
        if (userValue != null) {
            user = gson.fromJson(userValue, User.class);
        } else {
            user = new User();
            // Tying a new user to the current key's code is what lets the community check below
            // pass.
            user.setCreateTime(key.getCode());
            user.getAuthorization().communityUid = user.getCreateTime();
        }

        // A passed-in user from another community closes the screen with no result.
        if (user.getCreateTime() != key.getCode()) {
            Log.e(TAG, "community id not match!");
            finish();
            return;
        }

        nameEdit = findViewById(R.id.editName);
        sexSpinner = findViewById(R.id.spinnerSex);
        telephoneEdit = findViewById(R.id.editTelephone);
        addressEdit = findViewById(R.id.editAddress);

        nameEdit.setText(user.getNickname());

        // bind sex list
        String sexChoiceList[] = new String[2];
        // Index 0 is male and index 1 is female; setSelection below and the role check on confirm
        // both depend on this order.
        sexChoiceList[0] = getString(R.string.sex_male);
        sexChoiceList[1] = getString(R.string.sex_female);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sexChoiceList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sexSpinner.setAdapter(adapter);
        // show the user's current sex
        sexSpinner.setSelection(user.getRole() == 1 ? 1 : 0);

        telephoneEdit.setText(user.getPhone());
        addressEdit.setText(user.getToken());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_button_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_confirm:
                // The name is stored before the check, so an empty name is kept on the object, but
                // no result is set and the screen stays open.
                user.setNickname(nameEdit.getText().toString());
                if (user.getNickname().isEmpty()) {
                    CommonUtils.showMessage(this, String.format(getString(R.string.can_not_be_empty), getString(R.string.user_name)));
                    return true;
                }

                // Compares the selected label text with the female label; any other choice gives
                // role 0.
                if (sexSpinner.getSelectedItem().toString().equals(getString(R.string.sex_female))) {
                    user.setRole(1);
                } else {
                    user.setRole(0);
                }

                user.setPhone(telephoneEdit.getText().toString());
                user.setToken(addressEdit.getText().toString());

                Gson gson = new Gson();
                Intent intent = new Intent();
                // The JSON carries every field of the user, including authorizations that came in
                // with it.
                intent.putExtra("UserValue", gson.toJson(user));
                setResult(RESULT_OK, intent);
                finish();
                return true;
            case android.R.id.home:
                // Leaving by the home button sets no result, so the caller receives Android's
                // default RESULT_CANCELED.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
