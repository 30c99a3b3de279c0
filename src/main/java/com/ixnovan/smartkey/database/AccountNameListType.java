/*
 * Gson type token that captures ArrayList<String>, so a JSON string array deserializes with its
 * element type intact.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AccountNameListType extends TypeToken<ArrayList<String>> {
    final SmartKeyDbHelper database;

    AccountNameListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
