/*
 * Scanner screen that reads QR codes either live from the camera, through zxing's CaptureManager
 * bound to the barcode view, or from a gallery image. The gallery path picks an image under
 * request 1, loads it and decodes it in QrImageDecodeTask. It then finishes with FROM_IMAGE and
 * SCAN_RESULT extras, the form QrCodeHelper.onActivityResult reads. capture is created in
 * onCreate, and onResume, onPause, onSaveInstanceState and onDestroy forward to it, so they rely
 * on onCreate having run. Permission results for storage (2) and camera (3) arrive in
 * onRequestPermissionsResult.
 */
package com.ixnovan.smartkey;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.zxing.Result;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.ref.WeakReference;

public class ScannerActivity extends Activity {
    private CaptureManager capture;
    private KProgressHUD progressHud;
    private DecoratedBarcodeView barcodeView;

    /**
     * Static and holding only a weak reference, so a pending decode does not keep a closed
     * activity alive; a result arriving after the activity is gone is dropped.
     */
    private static class QrImageDecodeTask extends AsyncTask<Bitmap, Integer, Result> {
        private WeakReference<ScannerActivity> activityRef;

        QrImageDecodeTask(ScannerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Result doInBackground(Bitmap... bitmaps) {
            Result result = QrCodeHelper.decodeQrCode(bitmaps[0]);

            return result;
        }

        @Override
        protected void onPostExecute(Result rawResult) {
            ScannerActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // On failure the scanner stays open, with the message shown and the progress
            // dismissed; progressHud is set before the task starts, so it is not null here.
            if (rawResult == null) {
                Toast.makeText(activity, activity.getString(R.string.cannot_find_qr_code), Toast.LENGTH_LONG).show();

                activity.progressHud.dismiss();

                return;
            }

            // On success the decoded text is returned to the caller with RESULT_OK and the screen
            // closes.
            Intent data = new Intent();
            data.putExtra("FROM_IMAGE", true);
            data.putExtra("SCAN_RESULT", rawResult.getText());
            activity.setResult(RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * The picked image comes back in onActivityResult under request code 1.
     */
    final void pickImageFromGallery() {
        //Intent to pick image
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /**
     * Writes the flag with commit into a private preferences file, so it is stored before the
     * method returns.
     */
    final void saveCameraDenied(int flag) {
        SharedPreferences preferences = getSharedPreferences("sp_camera_denied", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("camera_denied", flag);
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored, so data is only read after a successful pick.
        if (RESULT_OK != resultCode) {
            return;
        }

        if (requestCode == 1)
        {
            //data.getData returns the content URI for the selected Image
            Uri selectedImage = data.getData();

            //start progress
            progressHud = KProgressHUD.create(this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setLabel(getString(R.string.scanning));
            progressHud.setCancellable(false);
            progressHud.show();

            // The bitmap is loaded on the UI thread; only decoding runs in the task. If loading
            // throws, the progress is dismissed, a message is shown and no task runs.
            AsyncTask<Bitmap, Integer, Result> task = new QrImageDecodeTask(this);
            Bitmap bitmap;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
            } catch (Exception e) {
                progressHud.dismiss();
                CommonUtils.showMessage(this, "Failed to open image");
                return;
            }
            task.execute(bitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scanner);

        // Kept as a field because onKeyDown forwards keys to it.
        barcodeView = findViewById(R.id.zxing_barcode_scanner);

        ImageButton btnClose = findViewById(R.id.imageButtonClose);
        // The button background is made fully transparent, so only its icon shows.
        btnClose.getBackground().setAlpha(0);
        btnClose.setOnClickListener(new ScannerCloseListener(this));
        // Above API 23 the theme-aware Resources.getDrawable is used; otherwise ResourcesCompat gets
        // the same arguments.
        Drawable dw =
                android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                        ? this.getResources().getDrawable(R.drawable.ic_close_white_32dp, this.getTheme()): ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_close_white_32dp, this.getTheme());
        btnClose.setImageDrawable(dw);

        Button btnScanGallery = findViewById(R.id.buttonFromGallery);
        // The gallery button goes through a storage-permission listener; a grant reported under
        // request 2 then opens the picker.
        btnScanGallery.setOnClickListener(new StoragePermissionClickListener(this));
        dw = android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                        ? this.getResources().getDrawable(R.drawable.ic_photo_library_white_48dp, this.getTheme()): ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_photo_library_white_48dp, this.getTheme());
        btnScanGallery.setCompoundDrawablesWithIntrinsicBounds(dw, null, null, null);

        // request camera permission
        saveCameraDenied(0x50); // 'P'
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without camera permission a request is made under code 3; the scanning setup below
            // still runs in the meantime.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 3);
        }

        capture = new CaptureManager(this, barcodeView);
        // The launching intent from IntentIntegrator sets formats and prompt; decode() starts
        // looking for a code, which CaptureManager returns to the caller when found.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets each key first; only keys it does not consume reach the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        capture.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Request 2 is the storage permission for the gallery: a grant opens the picker, and a
        // denial shows a message.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();
            } else {
                CommonUtils.showMessage(this, R.string.msg_image_permission);
            }
        } else if (requestCode == 3) {
            // -1 is PackageManager.PERMISSION_DENIED; a denied camera shows a dialog whose OK
            // button uses ScannerExitListener.
            if (grantResults.length > 0 && grantResults[0] == -1)
            {
                AlertDialog.Builder d = new AlertDialog.Builder(this);
                d.setTitle(R.string.app_name);
                d.setMessage(R.string.msg_camera_permission);
                d.setPositiveButton(R.string.alertdialog_ok,
                        new ScannerExitListener(this));
                d.show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        capture.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // CaptureManager saves its own state too, which initializeFromIntent receives back in
        // onCreate.
        capture.onSaveInstanceState(outState);
    }
}
