/*
 * Gson type token holding the generic ArrayList<byte[]> type, for deserializing JSON into a list
 * of byte arrays.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ByteArrayListAltType extends TypeToken<ArrayList<byte[]>> {
    final SmartKeyDbHelper database;

    ByteArrayListAltType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
