package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class FloorParameterListType extends b.a.a.c.a_2<ArrayList<Elevator.FloorParameter>> {
    final SmartKeyDbHelper database;

    FloorParameterListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
