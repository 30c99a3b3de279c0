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

import b.a.b.g_2;
import b.a.b.h_2;

import com.ixnovan.smartkey.database.AccessRecord;
import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that draw and read QR codes and route scan results. Request 100 carries a scanned
 * code, and 0x65 carries the edited community back.
 */
public class QrCodeHelper {
    private static final String TAG = "Sa";

    /**
     * Copies the bit matrix into an ARGB_8888 bitmap, one pixel per cell: set cells black, the
     * rest white.
     */
    private static Bitmap matrixToBitmap(b.a.b.c.b_2 matrix) {
        int w = matrix.f();
        int h = matrix.d();

        int[] pixels = new int[w * h];
        for (int i = 0; i < h; i++) {
            // Rows are stored back to back, so cell (j, i) lands at i * w + j. For w = 100, cell
            // (3, 2) goes to index 203.
            int offset = i * w;
            for (int j = 0; j < w; j++)
                pixels[offset + j] = matrix.b(j, i) ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Returns null when encoding throws, so callers must check the result. Text is encoded as
     * UTF-8 with a margin hint of 1.
     */
    static Bitmap encodeQrCode(String content, int width, int height) {
        Hashtable<g_2, Object> hints = new Hashtable<>();
        hints.put(g_2.ERROR_CORRECTION, b.a.b.j.a.o.M);
        hints.put(g_2.CHARACTER_SET, "utf-8");
        hints.put(g_2.MARGIN, 1);

        try {
            b.a.b.c.b_2 bitMatrix = new b.a.b.m().a(content, b.a.b.a_2.QR_CODE, width, height, hints);

            return matrixToBitmap(bitMatrix);
        } catch (b.a.b.x e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for a null bitmap, or when reading fails or finds nothing. Only the QR format
     * is tried, and text is read as UTF-8.
     */
    static b.a.b.s decodeQrCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Map<b.a.b.e_2, Object> decodeHints = new Hashtable<>();
        decodeHints.put(b.a.b.e_2.CHARACTER_SET, "utf-8");
        List<b.a.b.a_2> formats = new ArrayList<>();
        formats.add(b.a.b.a_2.QR_CODE);
        decodeHints.put(b.a.b.e_2.POSSIBLE_FORMATS, formats);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];
        // One int per pixel, read row by row with a stride equal to the width.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        b.a.b.p source = new b.a.b.p(width, height, pixels);
        b.a.b.c.j binarizer = new b.a.b.c.j(source);
        b.a.b.c_2 binaryBitmap = new b.a.b.c_2(binarizer);
        b.a.b.j.a_2 reader = new b.a.b.j.a_2();

        try {
            return reader.a(binaryBitmap, decodeHints);
        } catch (b.a.b.n | b.a.b.d_2 | h_2 e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * onActivityResult here only processes request code 100, so callers must pass 100 for the scan
     * to be handled.
     */
    static void startScan(Activity activity, int requestCode) {
        b.a.b.e.a.a_2 integrator = new b.a.b.e.a.a_2(activity);
        integrator.a(ScannerActivity.class);
        integrator.a(new String[] {
                "QR_CODE"
        });
        integrator.a("Scan something");
        integrator.b(false);
        integrator.a(false);
        integrator.a(requestCode);
        integrator.d();
    }

    /**
     * Only request codes 100 and 0x65 are handled. Any other code, a non-OK result or null data is
     * ignored.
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
            // FROM_IMAGE set. Camera scans are read through b.a.b.e.a.a_2 instead.
            boolean fromImage = data.getBooleanExtra("FROM_IMAGE", false);
            if (fromImage) {
                qrCode = data.getStringExtra("SCAN_RESULT");
            } else {
                qrCode = b.a.b.e.a.a_2.a(resultCode, data).a();
            }

            Bundle bundle = QrCodeDecoder.parseQrCode(activity, qrCode);
            // -1 when no TYPE is present; it falls to default and nothing happens.
            int type = bundle.getInt("TYPE", -1);

            switch (type) {
                // Type 0 carries a raw byte key. The user completes the community in
                // CommunityEditActivity, and the result returns under request 0x65.
                case 0x00: {
                    Community c = new Community();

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

                // Type 0x0b carries a key as JSON. A stored key with the same community id and key
                // id is replaced; otherwise the key is inserted.
                case 0x0b: {
                    String strKey = bundle.getString("KEY");
                    b.a.a.p jsonParser = new b.a.a.p();
                    CommunityFloors newKey = jsonParser.a(strKey, CommunityFloors.class);
                    CommunityFloors existKey = null;

                    ArrayList<CommunityFloors> userKeys = SmartKeyDbHelper.getInstance(activity).getUserKeys();
                    if (userKeys != null && !userKeys.isEmpty()) {
                        for (CommunityFloors k : userKeys) {
                            if (k.getCommunityId() == newKey.getCommunityId() && k.getKeyId() == newKey.getKeyId()) {
                                existKey = k;
                                break;
                            }
                        }
                    }

                    if (null != existKey) {
                        // Reusing the stored record id makes the update hit the existing row
                        // instead of adding a duplicate.
                        newKey.setRecordId(existKey.getRecordId());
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

            // The extra is cast to Community, matching what the type 0 branch sent to
            // CommunityEditActivity.
            Parcelable p = data.getParcelableExtra("CommunityValue");
            if (null != p) {
                Community community = (Community)p;
                addCommunity(activity, community);
            }
        }
    }

        /**
         * Inserts the community, then an AccessRecord pointing at its id. Either failure shows
         * add_failed. If the second insert fails, the community row is deleted so it is not left
         * without its record. The reload still runs after that deletion.
         */
        private static void addCommunity(Activity activity, Community community) {
        // getName() must not be null. An empty name or missing data aborts with only a log line
        // and no dialog.
        if (community.getName().isEmpty() || community.getData() == null) {
            Log.e(TAG, "key or name not exist");
            return;
        }

        long cid;

        try {
            cid = SmartKeyDbHelper.getInstance(activity).insertCommunity(community);
        } catch (SQLiteException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.a(R.string.add_failed);
            AlertDialog dialog = builder.a();
            dialog.show();

            Log.e(TAG, "add community error: " + e.getMessage());
            return;
        }

        // A negative id is treated as a failed insert.
        if (cid < 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.a(R.string.add_failed);
            AlertDialog dialog = builder.a();
            dialog.show();

            Log.e(TAG, "add community error: can't find community added");
            return;
        }

        AccessRecord admin = new AccessRecord();
        // The new community id is stored through setStartTime.
        admin.setStartTime(cid);
        admin.setStatus(0);

        try {
            SmartKeyDbHelper.getInstance(activity).insertAdministrator(admin);
        } catch (SQLiteException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.a(R.string.add_failed);
            AlertDialog dialog = builder.a();
            dialog.show();

            Log.e(TAG, "add administrator error: " + e.getMessage());
            // undo insert community action
            SmartKeyDbHelper.getInstance(activity).deleteCommunity(cid);
        }

        DataRefresher.getInstance(activity).reload(activity);
    }
}
