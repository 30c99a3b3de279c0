/*
 * A clickable text span that opens GuideActivity on the bundled eula.html asset, the same page
 * EulaLinkSpan opens.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class LicenseLinkSpan extends ClickableSpan {

    final InitialActivity activity;
    LicenseLinkSpan(InitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GuideActivity.class);
        intent.putExtra("Url", "file:///android_asset/eula.html");
        activity.startActivity(intent);
    }
}
