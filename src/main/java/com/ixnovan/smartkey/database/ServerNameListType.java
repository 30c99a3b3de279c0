/*
 * Gson type token that preserves ArrayList<String> when a JSON list of names is parsed.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ServerNameListType extends TypeToken<ArrayList<String>> {
    final SmartKeyDbHelper database;

    ServerNameListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
