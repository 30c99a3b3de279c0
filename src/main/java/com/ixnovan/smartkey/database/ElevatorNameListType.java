package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class ElevatorNameListType extends b.a.a.c.a_2<ArrayList<String>> {
    final SmartKeyDbHelper database;

    ElevatorNameListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
