/*
 * Captures ArrayList<byte[]> as a runtime type so Gson can rebuild a JSON array as byte arrays.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ByteArrayListType extends TypeToken<ArrayList<byte[]>> {
    final SmartKeyDbHelper database;

    ByteArrayListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
