/*
 * Shows the options allowed for the default key's session type in a vertical list. loadOptions
 * fills a list shared with the adapter, onCreateView builds the list around it, and
 * onHiddenChanged refills it when the fragment is shown again. Taps go to OptionSelectHandler,
 * which reads the session field set here. A result with request code 0 carries a user as JSON that
 * is stored in the database and then opened in UserActivity.
 */
package com.ixnovan.smartkey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.User;

import java.util.ArrayList;

public class OptionListFragment extends Fragment {
    static final String TAG = "OptionListFragment";

    /**
     * Set by loadOptions and read by OptionSelectHandler; null when no default key exists.
     */
    KeyInfo session;
    private ArrayList<String> options = new ArrayList<>();

    private void loadOptions() {
        // Cleared first so repeated loads never duplicate entries; on either early return the list
        // stays empty.
        options.clear();

        Context context;
        // Without a context, session is not reassigned and keeps its previous value.
        if ((context = getContext()) == null) return;
        session = DataRefresher.getInstance(context).getDefaultKey();
        if (session == null) return;

        // Type 1 gets two options, type 2 adds the community option for three, and any other type
        // gets none.
        switch (session.getType()) {
            case 1:
                options.add(getString(R.string.user_manage));
                options.add(getString(R.string.time_calibrate));
                break;
            case 2:
                options.add(getString(R.string.user_manage));
                options.add(getString(R.string.time_calibrate));
                options.add(getString(R.string.community_options));
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.w(TAG, "onDetach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        Log.w(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_option_list, container, false);
        // Runs before the adapter is made, so the first layout already has the options.
        loadOptions();

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new OptionListAdapter(options,
                    new OptionSelectHandler(this)));
            // Orientation 1 is the vertical constant, matching the vertical layout manager.
            recyclerView.addItemDecoration(new android.support.v7.widget.DividerItemDecoration(context, 1));
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 comes from the add-user option. A null intent, RESULT_CANCELED or
        // a missing UserValue ends here with nothing saved.
        if (requestCode == 0) {
            if (null == data) return;
            if (resultCode == Activity.RESULT_CANCELED) return;

            String userValue = data.getStringExtra("UserValue");
            if (null == userValue) return;

            User user = new com.google.gson.Gson().fromJson(userValue, User.class);
            // The new row is read back by the returned id; a null read means the insert did not
            // take.
            long id = SmartKeyDbHelper.getInstance(getContext()).insertUser(user);
            User temp = SmartKeyDbHelper.getInstance(getContext()).getUser(id);
            if (temp == null) {
                Log.e(TAG, "add user failed");
                return;
            }

            Intent intent = new Intent(getContext(), UserActivity.class);
            intent.putExtra("UserId", temp.getExpireTime());
            startActivity(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.w(TAG, "onAttach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.w(TAG, "onHiddenChanged " + hidden);
        super.onHiddenChanged(hidden);

        // Rebuilt whenever the fragment becomes visible again, so a changed session type changes
        // the options; the list's adapter is told, since it shares the options.
        if (!hidden) {
            loadOptions();
            ((RecyclerView) getView()).getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.w(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    public interface OptionSelectListener {
        void onOptionSelected(String text);
    }
}
