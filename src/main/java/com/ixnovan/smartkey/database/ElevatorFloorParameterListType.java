/*
 * Gson type token that keeps ArrayList<Elevator.FloorParameter> intact when a JSON array of floor
 * entries is deserialized.
 */
package com.ixnovan.smartkey.database;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ElevatorFloorParameterListType extends TypeToken<ArrayList<Elevator.FloorParameter>> {
    final SmartKeyDbHelper database;

    ElevatorFloorParameterListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
