/*
 * Displays one QR panel, filled from a QrContentProvider found at attach time: a title, a
 * subtitle, an optional guest time range with a share button, and either a QR bitmap or an expired
 * notice. onResume starts a Timer whose RefreshTimerTask posts message 0 to RefreshHandler at once
 * and then every 60 s, and the handler calls refreshContent. ImageLoadTask encodes the QR bitmap
 * off the main thread, sized from scale and a stored percentage; no code is drawn while scale is
 * 0. Brightness follows visibility and whether the provider currently returns a non-empty code.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows content from a provider: the host activity, or else the parent fragment when that is one.
 * While visible it refreshes every minute and can drive window brightness.
 */
public class PanelRefresher extends Fragment
{
  private final static String TAG = "PanelRefresher";

  /**
   * Plain data a provider returns for one panel. startTime and endTime are read only when guest is
   * true, and a null code leaves the image empty.
   */
  public static class QrContent {
    public String code;
    public String title;
    public String subtitle;
    public boolean guest;
    public Date startTime;
    public Date endTime;
    public boolean expired;
  }

  /**
   * Called on every refresh and every backlight update, so it may be asked many times for the same
   * code. A null result skips drawing and keeps the backlight off.
   */
  public interface QrContentProvider {
    QrContent getQrContent(int code);
  }

  /**
   * Encodes the code into a bitmap on a background thread and sets it on the image view on the
   * main thread. It holds the fragment weakly and drops the result if the bitmap, the fragment or
   * its view is gone.
   */
  private static class ImageLoadTask extends AsyncTask<String, Integer, Bitmap>
  {
    private WeakReference<PanelRefresher> fragment;
    private int size;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
      String content = strings[0];
      // Width and height are both size, so the bitmap is square.
      return QrCodeHelper.encodeQrCode(content, size, size);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
      if (result == null) {
        return;
      }
      PanelRefresher owner = fragment.get();
      if (owner == null) {
        return;
      }
      android.view.View view = owner.getView();
      if (view == null) {
        return;
      }
      ImageView imageView = view.findViewById(R.id.imageView);
      imageView.setImageBitmap(result);
      // CENTER shows the bitmap unscaled, so the size computed in refreshContent decides how large
      // the code appears.
      imageView.setScaleType(ImageView.ScaleType.CENTER);
      // Brightness is re-evaluated once a code is actually on screen.
      owner.updateBacklight();
    }

    /**
     * Returns false and runs nothing for a null fragment, null or empty content, or size 0. An
     * AsyncTask executes only once, so refreshContent creates a new task on each refresh.
     */
    boolean start(PanelRefresher theFragment, String content, int size1) {
      if (theFragment == null || content == null || content.isEmpty() || size1 == 0) {
        return false;
      }
      fragment = new WeakReference<>(theFragment);
      size = size1;
      execute(content);
      return true;
    }

  }

  /**
   * Base dimension in pixels for the QR bitmap. While it is 0, refreshContent clears the image
   * instead of encoding.
   */
  int scale = 0;
  /**
   * Held weakly so the panel does not keep its host reachable. It is null when no provider was
   * found at attach time or after onDetach.
   */
  private WeakReference<QrContentProvider> callback;
  private Timer refreshTimer;

  /**
   * Set only by onResume and onPause. shouldStartBacklight allows brightness only in
   * STATE_VISIBLE.
   */
  private int visibleState = STATE_INVISIBLE;

  private static final int STATE_INVISIBLE = 0;
  private static final int STATE_VISIBLE = 1;

  /**
   * Used from the timer thread by RefreshTimerTask. Messages are handled on the looper of the
   * thread that constructs the fragment.
   */
  final RefreshHandler handler = new RefreshHandler(this);

  /**
   * The arguments survive fragment re-creation. Code is passed to the provider, and
   * ManageBacklight decides whether updateBacklight touches the window at all.
   */
  public static PanelRefresher newInstance(int code, boolean manageBacklight) {
    PanelRefresher fragment = new PanelRefresher();
    Bundle args = new Bundle();
    args.putInt("Code", code);
    args.putBoolean("ManageBacklight", manageBacklight);
    fragment.setArguments(args);
    return fragment;
  }

  public static PanelRefresher newInstanceWithBacklight(int code) {
    return newInstance(code, true);
  }

  @Override
  public void onDetach() {
    // Once the callback is cleared, refreshContent and shouldStartBacklight return early.
    callback = null;
    super.onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();
    visibleState = STATE_INVISIBLE;
    // Stops further refreshes. A cancelled Timer cannot be scheduled again, which is why onResume
    // always builds a new one.
    refreshTimer.cancel();
    refreshTimer = null;
    // visibleState is already invisible here, so a managing fragment sets brightness to 0.
    updateBacklight();
  }

  @Override
  public void onResume() {
    super.onResume();
    visibleState = STATE_VISIBLE;
    TimerTask task = new RefreshTimerTask(this);
    refreshTimer = new Timer();
    // Delay 0 and period 60000 ms give a first refresh right away, then one per minute.
    refreshTimer.schedule(task, 0, 60000);
    updateBacklight();
  }

  @Override
  public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle saveInstancestate) {
    return inflater.inflate(R.layout.fragment_qr, container, false);
  }

  @Override
  public void onAttach(Context context) {
    // The host activity takes priority over the parent fragment. If neither is a provider, callback
    // stays null and nothing is drawn.
    if (context instanceof QrContentProvider) {
      callback = new WeakReference<QrContentProvider>((QrContentProvider)context);
    }
    else if (getParentFragment() instanceof QrContentProvider) {
      callback = new WeakReference<QrContentProvider>((QrContentProvider)getParentFragment());
    }
    super.onAttach(context);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    android.view.View view = getView();
    if (view == null) {
      Log.e(TAG, "get null view");
      return;
    }
    ImageView imageView = view.findViewById(R.id.imageView);
    // Registered once the view exists, on the same image view that refreshContent later fills.
    imageView.getViewTreeObserver().addOnPreDrawListener(new ImageSizeListener(this));
  }

  @Override
  public void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public void refreshContent() {
    android.view.View view = getView();
    Bundle args = getArguments();
    // Any missing piece (provider, view or arguments) makes this refresh a no-op, and the next
    // timer tick tries again.
    if (callback == null || callback.get() == null || view == null || args == null) {
      return;
    }
    int code = args.getInt("Code");
    QrContent content = callback.get().getQrContent(code);
    if (content == null) {
      Log.e(TAG, "get null QrContent");
      return;
    }
    TextView textTitle = view.findViewById(R.id.textTitle);
    TextView textSubtitle = view.findViewById(R.id.textSubtitle);
    textTitle.setText(content.title != null ? content.title : "");
    textSubtitle.setText(content.subtitle != null ? content.subtitle : "");
    // Guest panels show the validity window and a share button. startTime and endTime must be
    // non-null here, since they go straight to DateFormat.format.
    if (content.guest) {
      view.findViewById(R.id.guest_info).setVisibility(View.VISIBLE);
      DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
      String startTime = format.format(content.startTime);
      String endTime = format.format(content.endTime);
      TextView startLine = view.findViewById(R.id.text_time_line_0);
      TextView endLine = view.findViewById(R.id.text_time_line_1);
      startLine.setText(startTime);
      endLine.setText(endTime);
      view.findViewById(R.id.share).setOnClickListener(new ShareClickListener(this));
    }

    ImageView imageView = view.findViewById(R.id.imageView);
    TextView infoText = view.findViewById(R.id.infoText);
    // An expired key hides the image entirely and shows the expired text in its place.
    if (content.expired) {
      imageView.setVisibility(View.GONE);
      infoText.setVisibility(View.VISIBLE);
      infoText.setText(R.string.key_info_expired);
    }
    else {
      imageView.setVisibility(View.VISIBLE);
      infoText.setVisibility(View.GONE);
      if (content.code == null || scale == 0) {
        imageView.setImageDrawable(null);
      } else {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Percentage of scale, 60 when never stored.
        long percent = preferences.getLong("QR_CODE_SCALE", 60);
        ImageLoadTask task = new ImageLoadTask();
        // Example: scale 1000 and percent 60 give 1000 * 60 / 100 = 600 pixels per side.
        int size = (int)percent * scale / 100;
        task.start(this, content.code, size);
      }
    }
  }

  /**
   * True only when the panel is visible, the arguments and a live provider exist, and the
   * provider's content for Code has a non-empty code; expired content still counts.
   */
  private boolean shouldStartBacklight(Bundle args) {
    if (visibleState != STATE_VISIBLE || args == null) {
      return false;
    }
    if (callback == null || callback.get() == null) {
      return false;
    }
    QrContent content = callback.get().getQrContent(args.getInt("Code"));
    if (content == null || content.code == null || content.code.isEmpty()) {
      return false;
    }
    return true;
  }

  private void updateBacklight() {
    Bundle args = getArguments();
    // The window brightness is left untouched when this fragment does not manage it
    if (args != null && !args.getBoolean("ManageBacklight")) {
      return;
    }
    // With null arguments the early return above is skipped and shouldStartBacklight returns
    // false, so the window is set to 0.
    boolean startBacklight = shouldStartBacklight(args);
    if (startBacklight) {
      CommonUtils.setWindowBrightness(getActivity(), 1);
    }
    else {
      CommonUtils.setWindowBrightness(getActivity(), 0);
    }
  }

  /**
   * Moves timer ticks onto the handler's thread. It holds the fragment weakly so queued messages
   * do not keep it reachable, and it reacts only to what 0.
   */
  static class RefreshHandler extends android.os.Handler {

    private final WeakReference<PanelRefresher> fragmentRef;

    RefreshHandler(PanelRefresher fragment) {
      fragmentRef = new WeakReference<PanelRefresher>(fragment);
    }

    @Override
    public void handleMessage(android.os.Message msg) {
      System.out.println(msg);

      if (fragmentRef.get() == null) {
        return;
      }
      PanelRefresher owner = fragmentRef.get();
      if (msg.what == 0) {
        owner.refreshContent();
      }
    }
  }
}
