package com.ixnovan.smartkey.database;

import android.os.Parcel;
import android.os.Parcelable;

class CommunityCreator implements Parcelable.Creator<Community> {
    @Override
    public Community createFromParcel(Parcel in) {
        return new Community(in);
    }

    @Override
    public Community[] newArray(int size) {
        return new Community[size];
    }
}
