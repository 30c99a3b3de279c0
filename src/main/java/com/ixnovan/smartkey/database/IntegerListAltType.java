/*
 * Gson type token for ArrayList<Integer>, so a JSON number array comes back as boxed integers.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class IntegerListAltType extends TypeToken<ArrayList<Integer>> {
    final SmartKeyDbHelper database;

    IntegerListAltType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
