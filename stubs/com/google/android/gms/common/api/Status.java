// Stand-in for Play services' call status (the sign-in service is not rebuilt).
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;
import parcel.BaseParcelable;

public class Status extends BaseParcelable {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel parcel) {
            return new Status(parcel.readInt());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
    public final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes only the code, while Play services' Status also writes its message and pending
        // intent.
        parcel.writeInt(statusCode);
    }
}
