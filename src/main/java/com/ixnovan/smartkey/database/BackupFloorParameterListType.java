package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class BackupFloorParameterListType extends b.a.a.c.a_2<ArrayList<Elevator.FloorParameter>> {
    final SmartKeyDbHelper database;

    BackupFloorParameterListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
