/*
 * Type token that keeps ArrayList<String> generic, so Gson can deserialize a JSON array of
 * strings.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class UnitNameListType extends TypeToken<ArrayList<String>> {
    final SmartKeyDbHelper database;

    UnitNameListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
