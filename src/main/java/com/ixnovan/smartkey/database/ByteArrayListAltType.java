package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class ByteArrayListAltType extends b.a.a.c.a_2<ArrayList<byte[]>> {
    final SmartKeyDbHelper database;

    ByteArrayListAltType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
