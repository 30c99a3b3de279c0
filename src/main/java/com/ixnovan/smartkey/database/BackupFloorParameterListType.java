/*
 * Gson type token for ArrayList<Elevator.FloorParameter>, letting a JSON array rebuild
 * FloorParameter objects rather than generic maps.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class BackupFloorParameterListType extends TypeToken<ArrayList<Elevator.FloorParameter>> {
    final SmartKeyDbHelper database;

    BackupFloorParameterListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
