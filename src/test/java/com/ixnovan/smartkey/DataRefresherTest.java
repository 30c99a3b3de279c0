package com.ixnovan.smartkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixnovan.smartkey.database.AccessRecord;
import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.TestDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataRefresherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SmartKeyDbHelper db;
    private DataRefresher refresher;
    private long userKeyId;

    @Before
    public void setUp() {
        db = TestDatabase.fresh(context);
        userKeyId = db.insertUserKey(new CommunityFloors(0, "花园小区", "1栋", 1, 2,
                new ArrayList<byte[]>(), new ArrayList<Integer>(), new ArrayList<String>(), 0, 86400, 3));
        long communityId = db.insertCommunity(new Community(0, "花园小区", new byte[16], 0));
        for (int status : new int[]{1, 0}) {
            AccessRecord admin = new AccessRecord();
            admin.setStartTime(communityId);
            admin.setStatus(status);
            db.insertAdministrator(admin);
        }
        refresher = DataRefresher.getInstance(context);
        refresher.reload(context);
    }

    private ArrayList<Integer> types() {
        ArrayList<Integer> types = new ArrayList<>();
        for (KeyInfo key : refresher.getKeys()) {
            types.add(key.getType());
        }
        return types;
    }

    @Test
    public void administratorKeysComeFirstAndTheDefaultKeyIsKept() {
        assertEquals(Arrays.asList(1, 2, 0), types());
        assertEquals("1栋", refresher.getKeys().get(2).getDescription());
        assertEquals(refresher.getKeys().get(0), refresher.getDefaultKey());

        long userKey = refresher.getKeys().get(2).getComposedId();
        refresher.setDefaultKey(context, userKey);
        refresher.reload(context);
        assertEquals(userKey, PreferenceManager.getDefaultSharedPreferences(context).getLong("DefaultKeyId", -1));
        assertEquals(userKey, refresher.getDefaultKeyId());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("DefaultKeyId", 999).commit();
        refresher.reload(context);
        assertEquals(refresher.getKeys().get(0).getComposedId(), refresher.getDefaultKeyId());
    }

    @Test
    public void removeKeyDeletesTheRowAndTellsTheListeners() {
        final int[] calls = {0};
        DataRefresher.KeyChangeListener listener = new DataRefresher.KeyChangeListener() {
            @Override
            public void onChanged() {
                calls[0]++;
            }
        };
        refresher.addListener(listener);

        refresher.removeKey(context, refresher.getKeys().get(2).getComposedId());
        refresher.removeListener(listener);

        assertNull(db.getUserKey(userKeyId));
        assertEquals(Arrays.asList(1, 2), types());
        assertEquals(1, calls[0]);
    }
}
