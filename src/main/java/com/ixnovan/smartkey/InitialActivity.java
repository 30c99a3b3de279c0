/*
 * Runs the first-launch screen: a ViewPager of three full-screen background images followed by a
 * page with the scan button and an underlined manual link. onCreate picks plain or bold images
 * from the screen's width-to-height ratio. It then reads the ACCEPT_EULA preference once and shows
 * one of two non-cancelable EULA dialogs, each with a clickable span over the policy text. Results
 * with request codes 100 and 101 go to QrCodeHelper, and the screen hands over to MainActivity
 * once a default key exists.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;

public class InitialActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; null before that call and after the binding is
     * unbound.
     */
    ViewPager viewPager;

    /**
     * Pages in pager order: the three images added in onCreate, then the buttons page last.
     */
    ArrayList<View> pageViews = new ArrayList<>();

    /**
     * Request code whose result, whatever its resultCode, starts GuideActivity.
     */
    private final int guideRequest = 1;

    /**
     * Shows the dialog only when acceptedEula is true; onCreate passes the stored preference, and
     * the false case is built inline there with different actions.
     */
    public void showEulaDialog(boolean acceptedEula) {
        if (acceptedEula) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            boolean accept = preferences.getBoolean("ACCEPT_EULA", false);

            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setTitle(R.string.eula);
            builder.addAction(getString(R.string.disagree), new DialogCancelListener(this));
            builder.addAction(getString(R.string.agree), new EulaReshownAcceptListener(this, preferences));

            SpannableStringBuilder ssb = new SpannableStringBuilder();

            SpannableString ss = new SpannableString("隐私政策和用户协议");
            EulaLinkSpan their = new EulaLinkSpan(this);
            // The EulaLinkSpan covers the whole link text, from 0 to its length, so a tap anywhere
            // on it reaches the span.
            ss.setSpan(their, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append("请您务必审慎阅读、充分理解“隐私政策和用户协议”各条款，包括但不限于：为了");
            ssb.append("向您提供服务，我们需要收集您的设备信息等个人信息\n");

            ssb.append("您可阅读");
            ssb.append(ss);
            ssb.append("了解详细信息。如您同意，请点击“同意”");

            // The placeholder message is set before the build; the text the user reads is set
            // afterwards on the TextView from builder.getTextView().
            builder.setMessage((CharSequence) "dummy");
            QMUIDialog d = builder.create();
            // Back presses and outside taps do not close it, so the user has to pick one of the
            // two actions.
            d.setCancelable(false);

            TextView text = builder.getTextView();
            text.setText(ssb, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod is what makes the span respond to taps; without it the link text
            // shows but clicks are ignored.
            text.setMovementMethod(LinkMovementMethod.getInstance());

            d.show();
        }
    }

    /**
     * Builds a pager page that fills its parent and crops the image to cover it without
     * distortion.
     */
    ImageView createPageImage(int imageId) {
        ImageView view = new ImageView(this);
        view.setImageResource(imageId);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    /**
     * Uses the same dummy-then-replace message pattern as the EULA dialog, with text from a string
     * resource and actions that quit or dismiss.
     */
    public void showWelcomeDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle(getString(R.string.welcome_use_zl_control));
        builder.addAction(getString(R.string.refuse_and_quit), new ExitDialogListener(this));
        builder.addAction(getString(R.string.go_and_agree), new DialogDismissListener(this));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.private_resure_text));
        builder.setMessage((CharSequence) "dummy");
        QMUIDialog d = builder.create();
        d.setCancelable(false);
        TextView text = builder.getTextView();
        text.setText(ssb, TextView.BufferType.SPANNABLE);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        d.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        // Must follow setContentView, since the binding looks up viewPager in the inflated layout.
        ButterKnife.bind(this);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the pager as parent only for its layout params; false keeps it detached so
        // the pager can add it as a page.
        View buttonsView = inflater.inflate(R.layout.initial_button_view, viewPager, false);
        ImageView backgroundImage = buttonsView.findViewById(R.id.backgroundImage);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);

        // A 720x1280 display gives 0.5625, which picks the bold set; 1080x2340 gives about 0.4615,
        // which picks the plain set.
        double ratio = (double) point.x / point.y;
        // 屏幕宽高比较大时使用 bold 背景图
        if (ratio >= 0.47891156462585033) {
            pageViews.add(createPageImage(R.mipmap.bg_1_bold));
            pageViews.add(createPageImage(R.mipmap.bg_2_bold));
            pageViews.add(createPageImage(R.mipmap.bg_3_bold));
            // The fourth image goes behind the buttons page instead of into a page of its own.
            backgroundImage.setImageResource(R.mipmap.bg_4_bold);
        } else {
            pageViews.add(createPageImage(R.mipmap.bg_1));
            pageViews.add(createPageImage(R.mipmap.bg_2));
            pageViews.add(createPageImage(R.mipmap.bg_3));
            backgroundImage.setImageResource(R.mipmap.bg_4);
        }

        pageViews.add(buttonsView);

        ImageButton scanButton = buttonsView.findViewById(R.id.buttonScan);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // 扫码配置
        scanButton.setOnClickListener(new ScanLaunchClickListener(this));

        TextView manualText = buttonsView.findViewById(R.id.textManual);
        manualText.setPaintFlags(manualText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(this);
        // The adapter is set only after all four pages are in pageViews.
        viewPager.setAdapter(pagerAdapter);

        manualText.setOnClickListener(new InternetPermissionClickListener(this));

        // Read once here: true shows the dialog from showEulaDialog, false the inline one below,
        // so exactly one appears.
        boolean accept = preferences.getBoolean("ACCEPT_EULA", false);
        showEulaDialog(accept);

        if (!accept) {

            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setTitle(R.string.eula);
            // Unlike showEulaDialog, disagree goes to RetryDialogListener, agree to
            // EulaAcceptListener, and the link uses a LicenseLinkSpan.
            builder.addAction(getString(R.string.disagree), new RetryDialogListener(this));
            builder.addAction(getString(R.string.agree), new EulaAcceptListener(this, preferences));

            SpannableStringBuilder ssb = new SpannableStringBuilder();

            SpannableString ss = new SpannableString("隐私政策和用户协议");
            LicenseLinkSpan their = new LicenseLinkSpan(this);
            ss.setSpan(their, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append("请您务必审慎阅读、充分理解“隐私政策和用户协议”各条款，包括但不限于：为了");
            ssb.append("向您提供服务，我们需要收集您的设备信息等个人信息\n");

            ssb.append("您可阅读");
            ssb.append(ss);
            ssb.append("了解详细信息。如您同意，请点击“同意”");

            builder.setMessage((CharSequence) "dummy");
            QMUIDialog d = builder.create();
            d.setCancelable(false);

            TextView text = builder.getTextView();
            text.setText(ssb, TextView.BufferType.SPANNABLE);
            text.setMovementMethod(LinkMovementMethod.getInstance());

            d.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 and 101 go to QrCodeHelper. If key info is stored afterwards, MainActivity opens
        // with CLEAR_TOP and this screen finishes; otherwise the user stays here.
        if (requestCode == 100 || requestCode == 101) {
            QrCodeHelper.onActivityResult(this, requestCode, resultCode, data);

            // Checked after QrCodeHelper has run, so a key stored by this scan already counts.
            KeyInfo key = DataRefresher.getInstance(this).getDefaultKey();
            if (key != null) {
                Intent main = new Intent(this, MainActivity.class);
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
                finish();
            }
        } else if (requestCode == guideRequest) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
