/*
 * Full-screen popup showing the default key's QR code for a single floor. onCreate reads
 * FloorIndex from the intent, hooks the close button, and adds a brightness-managing
 * PanelRefresher. As that fragment's provider, the activity builds the content from the default
 * key's stored user key and the floor at floorIndex, ignoring the position it is given.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import java.util.ArrayList;

public class QrPopupActivity extends AppCompatActivity implements PanelRefresher.QrContentProvider {

  /**
   * Index into the user key's floor list. It is set from FloorIndex before the fragment is added,
   * so the first refresh already uses it.
   */
  private int floorIndex = 0;

  @Override
  public PanelRefresher.QrContent getQrContent(int position) {
    PanelRefresher.QrContent content = new PanelRefresher.QrContent();
    KeyInfo info = DataRefresher.getInstance(this).getDefaultKey();
    // With no default key the content is empty, so no code is drawn.
    if (info == null) {
      return new PanelRefresher.QrContent();
    }
    CommunityFloors floorInfo = SmartKeyDbHelper.getInstance(QrPopupActivity.this).getUserKey(info.getDeviceId());

    // floorIndex must lie within the floor list, since floors.get throws IndexOutOfBoundsException
    // otherwise.
    content.title = info.getTitle() + " " + floorInfo.getUnitName();
    ArrayList<String> floors = floorInfo.getFloorList();
    content.subtitle = floors.get(floorIndex);
    content.guest = false;
    content.code = QrKeyCodec.buildUserCode(floorInfo, floorIndex);

    return content;
  }

  ImageView mCloseButton;

  @Override
  protected void onCreate(Bundle saveInstanceState) {
    super.onCreate(saveInstanceState);
    setContentView(R.layout.activity_qr_popup);

    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(layoutParams);

    this.setTheme(R.style.myTransparent);

    // Binding searches the window's content, so it must follow setContentView; mCloseButton is
    // null until then.
    ButterKnife.bind(this);

    mCloseButton.setOnClickListener(new CloseClickListener(this));

    Intent intent = getIntent();
    floorIndex = intent.getIntExtra("FloorIndex", 0);

    PanelRefresher fragment = PanelRefresher.newInstanceWithBacklight(0);
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.qrView, fragment);
    transaction.commit();
  }
}
