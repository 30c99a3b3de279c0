/*
 * Static QR helpers that encode text into a black-and-white bitmap, decode a bitmap back to a
 * zxing Result, launch the scanner screen and handle the results it returns. onActivityResult
 * turns a scanned string into a Bundle through QrCodeDecoder and acts on its TYPE. A type 0x00 key
 * opens CommunityEditActivity under request 0x65, whose result comes back into the same method and
 * is stored by addCommunity. A type 0x0b key is JSON for a CommunityFloors record that is inserted
 * or updated in place. Database work goes through SmartKeyDbHelper.getInstance, and each completed
 * change is followed by a DataRefresher reload.
 */
package com.ixnovan.smartkey;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.ixnovan.smartkey.database.AccessRecord;
import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class QrCodeHelper {
    private static final String TAG = "QrCodeHelper";

    /**
     * Paints each matrix module as one pixel into a row-major array, set bits black and clear bits
     * white; for a 3-wide matrix the module at column 1, row 2 lands at index 2*3+1 = 7.
     */
    private static Bitmap matrixToBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();

        int[] pixels = new int[w * h];
        for (int i = 0; i < h; i++) {
            int offset = i * w;
            for (int j = 0; j < w; j++)
                pixels[offset + j] = matrix.get(j, i) ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Returns null if zxing cannot encode the content, so callers must check for it. Medium error
     * correction, UTF-8 text and a one-module quiet zone are requested.
     */
    static Bitmap encodeQrCode(String content, int width, int height) {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);

        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            return matrixToBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for a null bitmap or when no readable QR code is found; only the QR format is
     * tried.
     */
    static Result decodeQrCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Map<DecodeHintType, Object> decodeHints = new Hashtable<>();
        decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, formats);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Every ARGB pixel is copied so RGBLuminanceSource can derive luminance, and
        // HybridBinarizer then thresholds it into the black-and-white image the reader works on.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        HybridBinarizer binarizer = new HybridBinarizer(source);
        BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
        QRCodeReader reader = new QRCodeReader();

        try {
            return reader.decode(binaryBitmap, decodeHints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens ScannerActivity through IntentIntegrator, limited to QR codes, with the beep off and
     * rotation allowed; the result arrives in the activity's onActivityResult under the given
     * requestCode.
     */
    static void startScan(Activity activity, int requestCode) {
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setCaptureActivity(ScannerActivity.class);
        integrator.setDesiredBarcodeFormats(new String[] {
                "QR_CODE"
        });
        integrator.setPrompt("Scan something");
        integrator.setBeepEnabled(false);
        integrator.setOrientationLocked(false);
        integrator.setRequestCode(requestCode);
        integrator.initiateScan();
    }

    /**
     * Only request 100 (a finished scan) and 0x65 (the community edit screen) are handled; any
     * other code, a non-OK result or missing data is ignored.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            if (data == null) {
                return;
            }

            String qrCode;

            // A code read from a gallery image comes back as plain text under "SCAN_RESULT" with
            // FROM_IMAGE set. Camera scans are read through IntentIntegrator instead.
            boolean fromImage = data.getBooleanExtra("FROM_IMAGE", false);
            if (fromImage) {
                qrCode = data.getStringExtra("SCAN_RESULT");
            } else {
                qrCode = IntentIntegrator.parseActivityResult(resultCode, data).getContents();
            }

            // The bundle carries TYPE and KEY; a missing TYPE reads as -1 and falls to the default
            // branch, which does nothing.
            Bundle bundle = QrCodeDecoder.parseQrCode(activity, qrCode);
            int type = bundle.getInt("TYPE", -1);

            switch (type) {
                case 0x00: {
                    Community c = new Community();

                    // A type 0x00 key is raw bytes, and without them nothing is opened; otherwise
                    // the Community holding them goes to CommunityEditActivity, and its edited
                    // copy returns under request 0x65.
                    byte[] key = bundle.getByteArray("KEY");
                    if (null == key) {
                        Log.e(TAG, "onActivityResult: key is null");
                    } else {
                        c.setData(key);

                        Intent i = new Intent(activity, CommunityEditActivity.class);
                        i.putExtra("CommunityValue", c);
                        activity.startActivityForResult(i, 0x65);
                    }
                    break;
                }

                case 0x0b: {
                    String strKey = bundle.getString("KEY");
                    Gson jsonParser = new Gson();
                    CommunityFloors newKey = jsonParser.fromJson(strKey, CommunityFloors.class);
                    CommunityFloors existKey = null;

                    // A key matches an existing one when both its community uid and its own uid
                    // are equal, and the first match wins; a null or empty list means no match, so
                    // the key is inserted.
                    ArrayList<CommunityFloors> userKeys = SmartKeyDbHelper.getInstance(activity).getUserKeys();
                    if (userKeys != null && !userKeys.isEmpty()) {
                        for (CommunityFloors k : userKeys) {
                            if (k.getCommunityUid() == newKey.getCommunityUid() && k.getUid() == newKey.getUid()) {
                                existKey = k;
                                break;
                            }
                        }
                    }

                    // A known key updates its row, reusing that row's record id, and shows a
                    // message; a new key is inserted without a message.
                    if (null != existKey) {
                        newKey.setRecordId(existKey.getId());
                        SmartKeyDbHelper.getInstance(activity).updateUserKey(newKey);
                        DataRefresher.getInstance(activity).reload(activity);

                        CommonUtils.showMessage(activity, R.string.msg_key_updated);
                    } else {
                        SmartKeyDbHelper.getInstance(activity).insertUserKey(newKey);
                        DataRefresher.getInstance(activity).reload(activity);
                    }
                    break;
                }

                default: {
                    break;
                }
            }
        } else if (requestCode == 0x65) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            if (data == null) {
                return;
            }

            // The edited Community comes back under the same CommunityValue extra it was sent
            // with.
            Parcelable p = data.getParcelableExtra("CommunityValue");
            if (null != p) {
                Community community = (Community)p;
                addCommunity(activity, community);
            }
        }
    }

        /**
         * Saves a community and then an administrator record tied to it. A blank name or null key
         * data aborts with only a log entry. Insert failures, whether thrown or signalled by a
         * negative id, show an add_failed dialog and stop before any reload.
         */
        private static void addCommunity(Activity activity, Community community) {
        if (community.getName().isEmpty() || community.getData() == null) {
            Log.e(TAG, "key or name not exist");
            return;
        }

        long cid;

        try {
            cid = SmartKeyDbHelper.getInstance(activity).insertCommunity(community);
        } catch (SQLiteException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.add_failed);
            AlertDialog dialog = builder.create();
            dialog.show();

            Log.e(TAG, "add community error: " + e.getMessage());
            return;
        }

        if (cid < 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.add_failed);
            AlertDialog dialog = builder.create();
            dialog.show();

            Log.e(TAG, "add community error: can't find community added");
            return;
        }

        // The new community id is passed to setStartTime, and status is set to 0, before the
        // record is inserted.
        AccessRecord admin = new AccessRecord();
        admin.setStartTime(cid);
        admin.setStatus(0);

        // If this insert fails, the community row just added is deleted again, so the community is
        // not kept without this record.
        try {
            SmartKeyDbHelper.getInstance(activity).insertAdministrator(admin);
        } catch (SQLiteException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.add_failed);
            AlertDialog dialog = builder.create();
            dialog.show();

            Log.e(TAG, "add administrator error: " + e.getMessage());
            // undo insert community action
            SmartKeyDbHelper.getInstance(activity).deleteCommunity(cid);
        }

        // Reached both after success and after the rollback path, so displayed data is reloaded
        // from the database either way.
        DataRefresher.getInstance(activity).reload(activity);
    }
}
