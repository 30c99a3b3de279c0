/*
 * Tab fragment whose only job is to host an OptionListFragment in its manage_layout container. The
 * child is found by its class name as tag, or created once. It is added to the child fragment
 * manager when not yet added, and shown on every view creation. Hiding or showing this tab applies
 * the same state to the child.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ManageFragment extends Fragment {
    private static final String TAG = "ManageFragment";

    private OptionListFragment manageListFragment;

    @Override
    public void onDetach() {
        Log.i(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // After recreation, the child manager may already hold the list fragment under its class
        // name. Reusing it avoids adding a second copy.
        if (manageListFragment == null) {
            manageListFragment = (OptionListFragment) getChildFragmentManager().findFragmentByTag(OptionListFragment.class.getName());
            if (manageListFragment == null) {
                manageListFragment = new OptionListFragment();
            }
        }

        FragmentTransaction trans = getChildFragmentManager().beginTransaction();

        // The view is created repeatedly while the child stays added, so the child is added only
        // once.
        if (!manageListFragment.isAdded()) {
            trans.add(R.id.manage_layout, manageListFragment, manageListFragment.getClass().getName());
        }
        trans.show(manageListFragment);
        // Allowing state loss lets the commit go through even after the host has saved its state.
        trans.commitAllowingStateLoss();

        return inflater.inflate(R.layout.fragment_manage, container, false);
    }

    /**
     * The main screen hides and shows this tab; the option list is hidden and shown with it, so that
     * its own onHiddenChanged reloads the options for the current default key.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        (hidden ? trans.hide(manageListFragment) : trans.show(manageListFragment)).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        Log.i(TAG, "onAttach");
        super.onAttach(context);
    }
}
