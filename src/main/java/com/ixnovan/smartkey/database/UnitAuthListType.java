package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class UnitAuthListType extends b.a.a.c.a_2<ArrayList<SmartKeyDbHelper.FloorAddressJson>> {
    final SmartKeyDbHelper database;

    UnitAuthListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
