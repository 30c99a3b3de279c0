/*
 * Sets and clears the activity's button field for ButterKnife. The constructor finds switchButton
 * in the source view and stores it on the target, and unbind drops it again.
 */
package com.ixnovan.smartkey;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

public class AuthConfigureActivity_ViewBinding implements Unbinder {
    private AuthConfigureActivity target;

    /**
     * Binds mSwitchButton from the switchButton view. onCreate uses it only after
     * ButterKnife.bind(this).
     */
    public AuthConfigureActivity_ViewBinding(AuthConfigureActivity target, View source) {
        this.target = target;
        target.mSwitchButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switchButton,
                "field 'mSwitchButton'", Button.class);
    }

    @Override
    public void unbind() {
        AuthConfigureActivity target = this.target;
        // target is cleared before the field, so a second unbind throws instead of touching the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitchButton = null;
    }
}
