/*
 * A raw HashMap that also implements Parcelable; DiscoverHeath.listToHashMap uses it to hold each
 * article's fields.
 */
package com.telratra.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class MyHashMapImpParcelable extends HashMap implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        
    }

}
