package com.ixnovan.smartkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Start screen, consent dialogs, guide and scanner, each driven from where the user starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartScreenTest.DecodingImageMedia.class)
public class StartScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric hands out a blank 100x100 bitmap for any picked image; this decodes the image's
     * bytes the way the platform does, which throws for bytes that are no image.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingImageMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) throw new IOException("not an image: " + uri);
                return bitmap;
            }
        }
    }

    private InitialActivity launch() {
        return Robolectric.buildActivity(InitialActivity.class).setup().get();
    }

    private static int color(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void startScreenIsFullScreenPagerEndingWithScanPage() {
        InitialActivity activity = launch();

        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        View last = activity.pageViews.get(3);
        assertTrue(last.findViewById(R.id.buttonScan).hasOnClickListeners());
        TextView manual = last.findViewById(R.id.textManual);
        assertEquals(app.getString(R.string.manual), manual.getText().toString());
        assertTrue((manual.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // The default 320x470 screen is wide enough for the bold set.
        assertEquals(0xff5c1273, color(last.findViewById(R.id.backgroundImage)));
        assertEquals(0xff1a4fb0, color((ImageView) activity.pageViews.get(0)));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void narrowScreenUsesPlainImages() {
        InitialActivity activity = launch();

        assertEquals(0xff8e24aa, color(activity.pageViews.get(3).findViewById(R.id.backgroundImage)));
        assertEquals(0xff4285f4, color((ImageView) activity.pageViews.get(0)));
    }

    @Test
    public void firstLaunchConsentAgreeStoresAcceptance() {
        InitialActivity activity = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertFalse(shadowOf(consent).isCancelable());

        clickLink(consent);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("file:///android_asset/eula.html", guide.getStringExtra("Url"));

        click(consent, R.string.agree);
        assertFalse(consent.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ACCEPT_EULA", false));
    }

    @Test
    public void firstLaunchDisagreeAsksAgainOrQuits() {
        InitialActivity activity = launch();
        Dialog consent = ShadowDialog.getLatestDialog();

        click(consent, R.string.disagree);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertNotSame(consent, welcome);
        click(welcome, R.string.go_and_agree);
        assertFalse(welcome.isShowing());
        assertTrue(consent.isShowing());

        click(consent, R.string.disagree);
        click(ShadowDialog.getLatestDialog(), R.string.refuse_and_quit);
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ACCEPT_EULA", false));
    }

    @Test
    public void acceptedConsentShowsOtherVariant() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ACCEPT_EULA", true).commit();
        InitialActivity activity = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertFalse(shadowOf(consent).isCancelable());

        clickLink(consent);
        assertEquals("file:///android_asset/eula.html", shadowOf(activity).getNextStartedActivity().getStringExtra("Url"));

        click(consent, R.string.disagree);
        assertFalse(consent.isShowing());
        assertSame(consent, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void manualTextOpensGuideOnManualPageAndUrlExtraWins() throws Exception {
        // Normal permissions are granted at install time.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        InitialActivity activity = launch();
        activity.pageViews.get(3).findViewById(R.id.textManual).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNull(intent.getStringExtra("Url"));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/manual.html", shadowOf(guide.webView).getLastLoadedUrl());
        intent.putExtra("Url", "file:///android_asset/eula.html");
        guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/eula.html", shadowOf(guide.webView).getLastLoadedUrl());
        app.getAssets().open("manual.html").close();
        app.getAssets().open("eula.html").close();
    }

    @Test
    public void pickedImageWithQrCodeReturnsScanResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScannerActivity scanner = openScanner();
        scanner.findViewById(R.id.buttonFromGallery).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(scanner).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertFalse(Intent.ACTION_PICK.equals(shadowOf(scanner).getNextStartedActivity().getAction()));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        scanner.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Bitmap code = QrCodeHelper.encodeQrCode("skey://picked", 240, 240);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        code.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);

        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scanner.isFinishing());
        ShadowActivity shadow = shadowOf(scanner);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("FROM_IMAGE", false));
        assertEquals("skey://picked", shadow.getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void imageWithoutCodeKeepsScannerOpen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScannerActivity scanner = openScanner();
        scanner.findViewById(R.id.buttonFromGallery).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blank.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/8");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);

        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(scanner.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.cannot_find_qr_code), ShadowToast.getTextOfLatestToast());

        // A file that is no image at all: the progress goes away as well.
        Uri text = Uri.parse("content://media/external/images/media/9");
        shadowOf(app.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("no image".getBytes()));
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(text));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scanner.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedCameraLeavesForMainScreen() {
        ScannerActivity scanner = openScanner();
        scanner.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_camera_permission), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-100, shadowOf(scanner).getResultCode());
        assertEquals(MainActivity.class.getName(),
                shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scanner.isFinishing());
    }

    /**
     * Taps the scan button of the start screen and opens the scanner it asks for.
     */
    private ScannerActivity openScanner() {
        InitialActivity activity = launch();
        activity.pageViews.get(3).findViewById(R.id.buttonScan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, scan.requestCode);
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
    }

    private static void click(Dialog dialog, int textId) {
        String text = dialog.getContext().getString(textId);
        assertTrue(text, findAndClick(dialog.getWindow().getDecorView(), text));
    }

    private static boolean findAndClick(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findAndClick(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void clickLink(Dialog dialog) {
        TextView message = findLinkText(dialog.getWindow().getDecorView());
        Spanned text = (Spanned) message.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
    }

    private static TextView findLinkText(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            if (text.getSpans(0, text.length(), ClickableSpan.class).length > 0) return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findLinkText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
