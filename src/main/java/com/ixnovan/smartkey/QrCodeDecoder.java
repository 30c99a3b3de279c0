package com.ixnovan.smartkey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.CRC32;

public class QrCodeDecoder {
    private static final String TAG = "QrCodeDecoder";

    /**
     * On success the Bundle holds MINIMUM_VERSION, TYPE and KEY, plus TIME for format 0; TYPE is
     * 11 for both formats 11 and 12.
     */
    static Bundle parseQrCode(Activity activity, String content) {
        if (!content.startsWith("skey://")) {
            CommonUtils.showMessage((Context) activity, R.string.invalid_qr_code);
            return new Bundle();
        }

        byte[] data;
        try {
            data = Base64.decode(content.substring(7), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        // An empty or undecodable body, or one too short for its format byte, is invalid too.
        if (data.length < 2) {
            CommonUtils.showMessage((Context) activity, R.string.invalid_qr_code);
            return new Bundle();
        }

        Bundle result = new Bundle();

        // Set before the format checks, but each failure returns a new Bundle, so it survives only
        // on success.
        result.putInt("MINIMUM_VERSION", data[0]);
        switch (data[0]) {
            case 0: {
                // Byte 1 is skipped; the RSA input starts at byte 2.
                byte[] stage2 = decryptWithRsa(activity, Arrays.copyOfRange(data, 2, data.length));
                if (stage2 == null) {
                    Log.i(TAG, "decode rsa failed");
                    return new Bundle();
                } else if (stage2.length != 34) {
                    Log.i(TAG, "decode rsa data size not match");
                    return new Bundle();
                }
                long crc = CommonUtils.bytesToUnsignedInt(Arrays.copyOfRange(stage2, 30, stage2.length));
                byte[] stage3 = Arrays.copyOfRange(stage2, 0, 30);
                CRC32 crc2 = new CRC32();
                crc2.update(stage3);
                // The CRC32 of the first 30 bytes must equal the stored value, or the code is
                // rejected.
                if (crc2.getValue() != crc) {
                    Log.i(TAG, "decode rsa data crc not match");
                    return new Bundle();
                }
                // Payload bytes 0 to 13 are a time string in the platform charset, and bytes 14 to
                // 29 are the 16-byte key.
                byte[] time = Arrays.copyOfRange(stage3, 0, 14);
                byte[] key = Arrays.copyOfRange(stage3, 14, stage3.length);

                result.putInt("TYPE", 0);
                result.putString("TIME", new String(time));
                result.putByteArray("KEY", key);
                break;
            }
            case 11:
            case 12:
                QrKeyCodec.ParseResult pr = QrKeyCodec.parseQrContent(data);
                switch (pr.code) {
                    case -1:
                        // Code -1 means expired, 0 means valid, and any other code means invalid.
                        CommonUtils.showMessage((Context) activity, R.string.qr_code_expired);
                        return new Bundle();
                    case 0:
                        result.putInt("TYPE", 11);
                        result.putString("KEY", new Gson().toJson(pr.value));
                        break;
                    default:
                        CommonUtils.showMessage((Context) activity, R.string.invalid_qr_code);
                        return new Bundle();
                }
                break;
            default:
                // Unknown formats get a dialog with an OK button instead of the short message used
                // for the other failures.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.invalid_qr_code);
                builder.setPositiveButton(R.string.alertdialog_ok, null);
                builder.create().show();
                return new Bundle();
        }

        return result;
    }

    /**
     * Returns the decrypted bytes, or null when the asset is empty or missing, or when reading,
     * parsing or decryption throws.
     */
    private static byte[] decryptWithRsa(Context context, byte[] rawData) {
        try {
            InputStream stream = context.getAssets().open("factory-private.pem");
            if (stream.available() == 0) return null;
            byte[] keyData = new byte[stream.available()];
            stream.read(keyData);
            stream.close();
            String pem = new String(keyData, Charset.forName("UTF-8"));
            return RsaUtil.decrypt(rawData, RsaUtil.parsePrivateKey(pem));
        } catch (FileNotFoundException e) {
            Log.e("URI", e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e("URI", e.getMessage());
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
