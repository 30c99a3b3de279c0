/*
 * Captures ArrayList<Elevator.FloorParameter>, so Gson can rebuild a typed list of floor entries.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FloorParameterListType extends TypeToken<ArrayList<Elevator.FloorParameter>> {
    final SmartKeyDbHelper database;

    FloorParameterListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
