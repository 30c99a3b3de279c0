package com.ixnovan.smartkey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.DeviceInfo;
import com.ixnovan.smartkey.database.Elevator;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.TestDatabase;
import com.ixnovan.smartkey.database.User;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;
import java.util.zip.CRC32;

import javax.crypto.Cipher;

/**
 * What the screen tests share: fresh singletons, a factory community code, a user key link, the field of a group list,
 * the text of a shown code.
 */
final class TestSupport {
    private TestSupport() {
    }

    /** Robolectric keeps static fields between tests: both singletons start afresh on an empty database. */
    static SmartKeyDbHelper freshSingletons(Context context) throws Exception {
        Field instance = DataRefresher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return TestDatabase.fresh(context);
    }

    /**
     * A factory community code: time(14) | key(16) | CRC32(4) with crcFlip xor-ed into the CRC,
     * RSA-encrypted with the public half of the asset key.
     */
    static String communityCode(Context context, byte[] key, long crcFlip) throws Exception {
        String pem = new Scanner(context.getAssets().open("factory-private.pem"), "UTF-8").useDelimiter("\\A").next();
        RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) RsaUtil.parsePrivateKey(pem);
        byte[] plain = Arrays.copyOf("20240102030405".getBytes(Charset.forName("UTF-8")), 34);
        System.arraycopy(key, 0, plain, 14, 16);
        CRC32 crc = new CRC32();
        crc.update(plain, 0, 30);
        System.arraycopy(CommonUtils.longToBytes4(crc.getValue() ^ crcFlip), 0, plain, 30, 4);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent())));
        byte[] encrypted = cipher.doFinal(plain);
        byte[] data = new byte[encrypted.length + 2];
        System.arraycopy(encrypted, 0, data, 2, encrypted.length);
        return "skey://" + Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * A link to a key for the given floors of a unit B1, 1F, 2F, 3F with one elevator, as an
     * administrator shares it with a user.
     */
    static String userKeyLink(Context context, SmartKeyDbHelper db, String community, long expireTime,
                              boolean permanent, Integer... floors) {
        long communityId = db.insertCommunity(new Community(0, community, new byte[16], 0));
        long unitId = db.insertUnit(new DeviceInfo(0, 1, "1栋", communityId, 1, 3,
                new ArrayList<>(Arrays.asList("B1", "1F", "2F", "3F")), 0));
        long unitUid = db.getUnit(unitId).getUpdateTime();
        long elevatorId = db.insertElevator(new Elevator(0, unitId, 1, "A", 0, 3, 0, 0, 0, 0,
                new ArrayList<Elevator.FloorParameter>(), 0));
        User user = new User();
        user.setNickname("张三");
        user.setCreateTime(communityId);
        User.Authorization.UnitAuth unitAuth = new User.Authorization.UnitAuth();
        unitAuth.uid = unitUid;
        unitAuth.expireTime = expireTime;
        unitAuth.guestTime = 7200;
        User.Authorization.ElevatorAuth elevatorAuth = new User.Authorization.ElevatorAuth();
        elevatorAuth.uid = db.getElevator(elevatorId).getUpdateTime();
        elevatorAuth.floors.addAll(Arrays.asList(floors));
        unitAuth.elevatorAuths.add(elevatorAuth);
        user.getAuthorization().unitAuths.add(unitAuth);
        return QrKeyCodec.buildSkeyLink(context, db.getUser(db.insertUser(user)), unitUid, permanent);
    }

    static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The text of the QR code an image view shows. The app draws nothing but the code, so it is read whole: the
     * corner search misses a few in a hundred clean codes, whose data holds a run that looks like a corner.
     */
    static String shownCode(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        try {
            return new QRCodeReader().decode(binary, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        } catch (ReaderException e) {
            throw new AssertionError("no QR code is shown", e);
        }
    }
}
