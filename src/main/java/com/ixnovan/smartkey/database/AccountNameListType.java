package com.ixnovan.smartkey.database;

import java.util.ArrayList;

class AccountNameListType extends b.a.a.c.a_2<ArrayList<String>> {
    final SmartKeyDbHelper database;

    AccountNameListType(SmartKeyDbHelper database) {
        this.database = database;
    }
}
