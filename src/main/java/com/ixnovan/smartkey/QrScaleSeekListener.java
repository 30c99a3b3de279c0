/*
 * Seek bar handler for the QR code size. Each progress change updates the percent label, saves the
 * value, and redraws the QR pages.
 */
package com.ixnovan.smartkey;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

class QrScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;
    final TextView percentLabel;

    QrScaleSeekListener(MainActivity activity, TextView percentLabel) {
        this.activity = activity;
        this.percentLabel = percentLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        percentLabel.setText(String.format(Locale.getDefault(), "%d%%", progress));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Stored as a long under "QR_CODE_SCALE" on every change, not just when the drag ends.
        preferences.edit().putLong("QR_CODE_SCALE", progress).apply();

        // The pager is redrawn right away, so the new scale shows while the user drags.
        activity.qrFragment.refreshPager();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
