package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class UnitNameListType extends b.a.a.c.a_2<ArrayList<String>> {
    final SmartKeyDbHelper database;

    UnitNameListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
