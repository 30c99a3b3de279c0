/*
 * Process-wide holder of the key list and of the chosen default key. getInstance creates it once
 * and fills it with reload. reload rebuilds the list from administrator records (skipping any
 * without a community) and then user keys, and restores the default from shared preferences.
 * removeKey and setDefaultKey change the list or default, write through to the database or
 * preferences, and notify the registered KeyChangeListeners. getKeys returns the live list itself,
 * so adapters holding it see each change in place.
 */
package com.ixnovan.smartkey;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixnovan.smartkey.database.AccessRecord;
import com.ixnovan.smartkey.database.Community;
import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataRefresher {
    private static final String TAG = "DataRefresher";
    private static DataRefresher instance;

    /**
     * The same list object for the life of the instance. reload clears and refills it rather than
     * replacing it, which keeps references from getKeys() valid.
     */
    private ArrayList<KeyInfo> keys = new ArrayList();
    private ArrayList<KeyChangeListener> listeners = new ArrayList();

    /**
     * -1 means no default; otherwise it is a KeyInfo composed id.
     */
    private long defaultKeyId = -1;

    private DataRefresher(){}

    public static synchronized DataRefresher getInstance(Context context) {
        if(instance == null){
            instance = new DataRefresher();
            // The context is only used to load here and is not stored; later callers pass their
            // own.
            instance.reload(context);
        }
        return instance;
    }

    private KeyInfo findKey(long keyId) {
        // Returns null when no key matches, including for the -1 "no default" id.
        if (keys.isEmpty()) return null;

        for(KeyInfo keyInfo: keys) {
            if (keyInfo.getComposedId() == keyId) return keyInfo;
        }

        return null;
    }

    private boolean isKeyMissing(long keyId) {
        if (keys == null) return true;

        for(KeyInfo keyInfo: keys) {
            if (keyInfo.getComposedId() == keyId) return false;
        }

        return true;
    }

    private void notifyListeners() {
        for (KeyChangeListener listener: listeners) {
            // Null entries are skipped rather than removed here; addListener removes them.
            if (listener != null) listener.onChanged();
        }
    }

    KeyInfo getDefaultKey() {
        return findKey(defaultKeyId);
    }

    /**
     * Only the first matching key is removed, from the database by its type and from the list. A
     * removed default passes to the first remaining key, or becomes -1 when none remain. The
     * listeners are told, so views holding the list stay in step with it.
     */
    void removeKey(Context context, long keyId) {
        int i = 0;
        while(i < keys.size()) {
            KeyInfo key = keys.get(i);
            // Matching uses the composed id, but the database delete uses getDeviceId, and the
            // type chooses the table.
            if (key.getComposedId() != keyId) { i++; continue; }
            // type 0 is a user key, the others are administrator keys
            if (key.getType() == 0) {
                SmartKeyDbHelper.getInstance(context).deleteUserKey(key.getDeviceId());
            } else {
                SmartKeyDbHelper.getInstance(context).deleteAdministrator(key.getDeviceId());
            }
            // Example: keys [A, B, C] with default A. removeKey(A) deletes A, leaves [B, C], and
            // setDefaultKey(B) saves B and notifies.
            keys.remove(i);
            if (keyId == defaultKeyId) {
                if (keys.isEmpty()) defaultKeyId = -1;
                else {
                    // setDefaultKey tells the listeners itself.
                    setDefaultKey(context, keys.get(0).getComposedId());
                    return;
                }
            }
            notifyListeners();
            break;
        }
    }

    void addListener(KeyChangeListener listener) {
        // remove null entries from the listener list
        listeners.removeAll(Collections.singleton(null));
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    long getDefaultKeyId() {
        return defaultKeyId;
    }

    public void reload(Context context) {
        this.keys.clear();

        List<AccessRecord> accessRecords = SmartKeyDbHelper.getInstance(context).getAdministrators();

        for(int i = 0; i < accessRecords.size(); i++) {
            // Each record's community is looked up by that record's getStartTime() value; records
            // without one give no key.
            Community community = SmartKeyDbHelper.getInstance(context).getCommunity(
                    accessRecords.get(i).getStartTime());
            if (community == null) {
                continue;
            }
            // key types: 0 user, 1 administrator, 2 super administrator
            int type = 1;
            // A record with status 0 becomes type 2; any other status stays type 1.
            if (accessRecords.get(i).getStatus() == 0) {
                type = 2;
            }
            this.keys.add(new KeyInfo(type, accessRecords.get(i).getId(),
                    community.getId(), community.getName(), null, null));
        }

        List<CommunityFloors> communityFloors = SmartKeyDbHelper.getInstance(context).getUserKeys();

        for(CommunityFloors floors: communityFloors) {
            // User keys pass -1 as the community id and the unit name as the description, which
            // UserKeyAdapter shows after the title.
            this.keys.add(new KeyInfo(0, floors.getId(), -1, floors.getCommunityName(),
                    floors.getUnitName(), null));
        }

        // The stored id may name a key that no longer exists; the lines below correct that.
        defaultKeyId = PreferenceManager.getDefaultSharedPreferences(context).
                getLong("DefaultKeyId", -1);

        if (keys.isEmpty()) defaultKeyId = -1;
        else if (isKeyMissing(defaultKeyId)) defaultKeyId = keys.get(0).getComposedId();

        notifyListeners();
    }

    void setDefaultKey(Context context, long keyId) {
        // With an empty list any id becomes -1, which isKeyMissing rejects. Nothing changes and no
        // listener is told.
        if (keys.isEmpty()) keyId = -1;
        if (isKeyMissing(keyId)) {
            Log.e(TAG, "invalid key id specified");
            return;
        }

        defaultKeyId = keyId;
        PreferenceManager.getDefaultSharedPreferences(context).edit().
                putLong("DefaultKeyId", defaultKeyId).apply();
        notifyListeners();
    }

    void removeListener(KeyChangeListener listener) {
        listeners.remove(listener);
    }

    ArrayList<KeyInfo> getKeys() {
        return keys;
    }

    public interface KeyChangeListener {
        void onChanged();
    }

}
