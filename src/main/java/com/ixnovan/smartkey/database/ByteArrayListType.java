package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class ByteArrayListType extends b.a.a.c.a_2<ArrayList<byte[]>> {
    final SmartKeyDbHelper database;

    ByteArrayListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
