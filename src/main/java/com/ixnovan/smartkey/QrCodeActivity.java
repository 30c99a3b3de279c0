/*
 * Standalone screen that shows one QR code taken from intent extras. onCreate copies the extras
 * into a single QrContent and places a brightness-managing PanelRefresher, for which this activity
 * is the provider. getQrContent returns that same content whatever code it is asked for. The up
 * arrow finishes the activity.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Date;

public class QrCodeActivity extends AppCompatActivity
  implements PanelRefresher.QrContentProvider
{
  private PanelRefresher.QrContent content;

  @Override
  public PanelRefresher.QrContent getQrContent(int code) {
    return content;
  }

  @Override
  protected void onCreate(Bundle saveInstanceState)
  {
    super.onCreate(saveInstanceState);
    setContentView(R.layout.activity_qrcode);

    Intent intent = getIntent();

    // Falls back to a fixed title when the extra is absent.
    String title = intent.getStringExtra("ActivityTitle");
    if (title == null) {
      title = "Qr Code";
    }
    setTitle(title);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    content = new PanelRefresher.QrContent();
    content.code = intent.getStringExtra("QrCode");
    content.title = intent.getStringExtra("QrTitle");
    content.subtitle = intent.getStringExtra("QrSubTitle");
    content.guest = intent.getBooleanExtra("QrIsGuest", false);
    // Start and end are read only for guest codes, which is also the only case where
    // PanelRefresher formats them.
    if (content.guest) {
      content.startTime = (Date)intent.getSerializableExtra("QrStart");
      content.endTime = (Date)intent.getSerializableExtra("QrEnd");
    }

    // Code 0 does not matter here, because getQrContent ignores its argument.
    PanelRefresher code = PanelRefresher.newInstanceWithBacklight(0);
    FragmentManager f = getSupportFragmentManager();
    FragmentTransaction c = f.beginTransaction();
    c.replace(R.id.qrFragment, code);
    c.commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }
}
