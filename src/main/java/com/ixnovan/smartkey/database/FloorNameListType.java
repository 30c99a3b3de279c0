package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class FloorNameListType extends b.a.a.c.a_2<ArrayList<String>> {
    final SmartKeyDbHelper database;

    FloorNameListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
