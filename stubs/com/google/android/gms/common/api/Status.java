package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services' Status: a status code (0 = success) and its message t.
 * w = RESULT_SUCCESS, y = RESULT_INTERNAL_ERROR, M1() = isSuccess().
 */
public final class Status implements Parcelable {
    public static final Status w = new Status(0, null);
    public static final Status y = new Status(8, null);

    public final int code;
    public final String t;

    public Status(int code, String message) {
        this.code = code;
        this.t = message;
    }

    public boolean M1() {
        return code <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        out.writeString(t);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in.readInt(), in.readString());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
