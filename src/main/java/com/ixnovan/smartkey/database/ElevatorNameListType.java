/*
 * Type token for ArrayList<String>, used when Gson parses a JSON array of names.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ElevatorNameListType extends TypeToken<ArrayList<String>> {
    final SmartKeyDbHelper database;

    ElevatorNameListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
