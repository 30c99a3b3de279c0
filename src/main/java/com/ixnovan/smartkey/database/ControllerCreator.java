/*
 * Parcelable creator for Controller: builds each instance through Controller's parcel constructor
 * and allocates typed arrays for bulk unparceling.
 */
package com.ixnovan.smartkey.database;

import android.os.Parcel;
import android.os.Parcelable;

class ControllerCreator implements Parcelable.Creator<Controller> {
    @Override
    public Controller createFromParcel(Parcel in) {
        return new Controller(in);
    }

    @Override
    public Controller[] newArray(int size) {
        return new Controller[size];
    }
}
