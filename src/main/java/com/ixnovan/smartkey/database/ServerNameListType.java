package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class ServerNameListType extends b.a.a.c.a_2<ArrayList<String>> {
    final SmartKeyDbHelper database;

    ServerNameListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
