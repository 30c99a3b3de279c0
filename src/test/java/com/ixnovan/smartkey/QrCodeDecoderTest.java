package com.ixnovan.smartkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QrCodeDecoderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void communityCodeDecodesToItsKey() throws Exception {
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 1); // the CRC of this code has its top bit set (0xb36bef54)

        Bundle result = QrCodeDecoder.parseQrCode(activity, TestSupport.communityCode(activity, key, 0));

        assertEquals(0, result.getInt("TYPE", -1));
        assertEquals("20240102030405", result.getString("TIME"));
        assertArrayEquals(key, result.getByteArray("KEY"));
    }

    @Test
    public void communityCodeWithWrongCrcIsRefused() throws Exception {
        Bundle result = QrCodeDecoder.parseQrCode(activity, TestSupport.communityCode(activity, new byte[16], 1));

        assertFalse(result.containsKey("TYPE"));
    }

    @Test
    public void emptyOrUndecodableBodyIsShownAsInvalid() {
        for (String content : new String[]{"skey://", "skey://%%%", "skey://AA=="}) {
            ShadowToast.reset();
            assertTrue(QrCodeDecoder.parseQrCode(activity, content).isEmpty());
            assertEquals(content, activity.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());
        }
    }
}
