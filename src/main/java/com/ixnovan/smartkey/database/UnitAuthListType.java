/*
 * Gson type token that captures ArrayList<SmartKeyDbHelper.FloorAddressJson> for typed list
 * deserialization.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class UnitAuthListType extends TypeToken<ArrayList<SmartKeyDbHelper.FloorAddressJson>> {
    final SmartKeyDbHelper database;

    UnitAuthListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
