package com.vallavel.bkcell.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the screen a logged-out user wanted, with its extras, through the login screen, which
 * opens it with invoke once the login succeeds.
 */
public class LoginCarrier implements Parcelable {

    private String target;
    private Bundle extras;

    public LoginCarrier(String target, Bundle extras) {
        this.target = target;
        this.extras = extras;
    }

    protected LoginCarrier(Parcel in) {
        target = in.readString();
        extras = in.readBundle(getClass().getClassLoader());
    }

    /**
     * Starts the target activity, by its full class name, with the carried extras.
     */
    public void invoke(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, target);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(target);
        dest.writeBundle(extras);
    }

    public static final Creator<LoginCarrier> CREATOR = new Creator<LoginCarrier>() {
        @Override
        public LoginCarrier createFromParcel(Parcel in) {
            return new LoginCarrier(in);
        }

        @Override
        public LoginCarrier[] newArray(int size) {
            return new LoginCarrier[size];
        }
    };
}
