package com.ixnovan.smartkey;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Static helpers shared by the screens and the QR codecs. Multi-byte numbers are big-endian (most
 * significant byte first), the same for encoding and decoding.
 */
public class CommonUtils {
    private static final SecureRandom random = new SecureRandom();

    // Filler bytes in the guest code; the length is fixed so the device can skip them.
    private static final int RANDOM_BYTES_LENGTH = 8;

    private CommonUtils() {
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 1 turns the window to full brightness while a QR code shows; any other value gives the
     * brightness back to the system setting.
     */
    public static void setWindowBrightness(Activity activity, float brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness >= 1
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }

    /**
     * The number with its English ordinal suffix: 1st, 2nd, 3rd, 4th, 11th, 21st, -1st.
     */
    public static String ordinalSuffix(int n) {
        int abs = Math.abs(n);
        String suffix;
        if (abs % 100 >= 11 && abs % 100 <= 13) {
            suffix = "th";
        } else if (abs % 10 == 1) {
            suffix = "st";
        } else if (abs % 10 == 2) {
            suffix = "nd";
        } else if (abs % 10 == 3) {
            suffix = "rd";
        } else {
            suffix = "th";
        }
        return n + suffix;
    }

    /**
     * Packs a board number and an output bit (1 to 4) into one address, as AddressEditDialog does.
     */
    public static int toSlot(int board, int bit) {
        return (board << 2) + (bit - 1);
    }

    /**
     * The display form of a toSlot address: the board in two digits, a dash and the bit.
     */
    public static String formatSlot(int address) {
        return String.format(Locale.US, "%02d-%d", address >> 2, (address & 3) + 1);
    }

    public static String formatDate(Calendar calendar) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.getTime());
    }

    public static String formatTime(Calendar calendar) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.getTime());
    }

    /**
     * A random positive uid.
     */
    public static long randomLong() {
        return random.nextLong() & Long.MAX_VALUE;
    }

    public static byte[] randomBytes() {
        byte[] bytes = new byte[RANDOM_BYTES_LENGTH];
        random.nextBytes(bytes);
        return bytes;
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; --i) {
            bytes[i] = (byte) (value & 0xff);
            value >>= 8;
        }
        return bytes;
    }

    /**
     * The low 32 bits as 4 bytes.
     */
    public static byte[] longToBytes4(long value) {
        byte[] bytes = new byte[4];
        for (int i = 3; i >= 0; --i) {
            bytes[i] = (byte) (value & 0xff);
            value >>= 8;
        }
        return bytes;
    }

    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    /**
     * Four bytes as a value from 0 to 2^32-1, as CRC32.getValue() gives it.
     */
    public static long bytesToUnsignedInt(byte[] bytes) {
        return bytesToLong(bytes) & 0xffffffffL;
    }

    public static byte toByte(int value) {
        return (byte) (value & 0xff);
    }

    /**
     * The UTF-8 bytes of the text, cut to at most maxBytes without splitting a character.
     */
    public static byte[] truncateToByteLength(String text, int maxBytes) {
        Charset utf8 = Charset.forName("UTF-8");
        byte[] bytes = text.getBytes(utf8);
        if (bytes.length <= maxBytes) {
            return bytes;
        }
        int end = maxBytes;
        // step back over continuation bytes (10xxxxxx) to the start of the cut character
        while (end > 0 && (bytes[end] & 0xc0) == 0x80) {
            --end;
        }
        byte[] result = new byte[end];
        System.arraycopy(bytes, 0, result, 0, end);
        return result;
    }

    /**
     * Milliseconds from the yyyyMMddHHmmss time (local time zone) to now. Text that does not parse
     * gives Long.MAX_VALUE, which every time window refuses.
     */
    public static long elapsedMillisSince(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        sdf.setLenient(false);
        try {
            return System.currentTimeMillis() - sdf.parse(dateTime).getTime();
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }
}
