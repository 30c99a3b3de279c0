/*
 * Captures ArrayList<Integer> at runtime for Gson deserialization of integer lists.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class IntegerListType extends TypeToken<ArrayList<Integer>> {
    final SmartKeyDbHelper database;

    IntegerListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
