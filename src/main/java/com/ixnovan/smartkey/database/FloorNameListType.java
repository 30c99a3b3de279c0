/*
 * Keeps the generic ArrayList<String> type at runtime, so Gson returns typed string lists.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FloorNameListType extends TypeToken<ArrayList<String>> {
    final SmartKeyDbHelper database;

    FloorNameListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
