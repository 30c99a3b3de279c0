package com.ixnovan.smartkey;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

public class AuthConfigureActivity_ViewBinding implements Unbinder {
    private AuthConfigureActivity target;

    /**
     * Binds mSwitchButton from the switchButton view. onCreate uses it only after
     * ButterKnife.a(this).
     */
    public AuthConfigureActivity_ViewBinding(AuthConfigureActivity target, View source) {
        this.target = target;
        target.mSwitchButton = butterknife.a.a_2.b(source, R.id.switchButton,
                "field 'mSwitchButton'", Button.class);
    }
}
