package com.ixnovan.smartkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Scanner;
import java.util.zip.CRC32;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class QrCodeDecoderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A factory code: time | key | CRC32, encrypted with the public half of the asset key. */
    private String communityCode(byte[] key, long crcFlip) throws Exception {
        InputStream in = activity.getAssets().open("factory-private.pem");
        String pem = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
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

    @Test
    public void communityCodeDecodesToItsKey() throws Exception {
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 1); // the CRC of this code has its top bit set (0xb36bef54)

        Bundle result = QrCodeDecoder.parseQrCode(activity, communityCode(key, 0));

        assertEquals(0, result.getInt("TYPE", -1));
        assertEquals("20240102030405", result.getString("TIME"));
        assertArrayEquals(key, result.getByteArray("KEY"));
    }

    @Test
    public void communityCodeWithWrongCrcIsRefused() throws Exception {
        Bundle result = QrCodeDecoder.parseQrCode(activity, communityCode(new byte[16], 1));

        assertFalse(result.containsKey("TYPE"));
    }
}
