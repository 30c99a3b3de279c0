package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class IntegerListAltType extends b.a.a.c.a_2<ArrayList<Integer>> {
    final SmartKeyDbHelper database;

    IntegerListAltType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
