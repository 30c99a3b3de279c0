/*
 * Binds InitialActivity's viewPager from the layout and clears it on unbind; the binding holds its
 * target until then.
 */
package com.ixnovan.smartkey;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

public class InitialActivity_ViewBinding implements Unbinder {
    private InitialActivity target;

    public InitialActivity_ViewBinding(InitialActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not a ViewPager.
        target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        InitialActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
    }
}
