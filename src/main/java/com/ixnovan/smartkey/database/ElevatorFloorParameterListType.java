package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class ElevatorFloorParameterListType extends b.a.a.c.a_2<ArrayList<Elevator.FloorParameter>> {
    final SmartKeyDbHelper database;

    ElevatorFloorParameterListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
