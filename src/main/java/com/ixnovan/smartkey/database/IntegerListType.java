package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class IntegerListType extends b.a.a.c.a_2<ArrayList<Integer>> {
    final SmartKeyDbHelper database;

    IntegerListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
