/*
 * Holds the Android animation resource IDs for an activity's enter and exit, and for its push and
 * pop transitions, with flags saying whether push or pop animations apply. Instances travel across
 * a Parcel. writeToParcel and the Parcel constructor must handle the eight fields in the same
 * order: two ints, a flag byte, two ints, a flag byte, two ints. CREATOR wraps that constructor so
 * the platform can rebuild instances.
 */
package com.alipay.mobile.nebulax.integration.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.AnimRes;

public class ActivityAnimBean implements Parcelable {

    @AnimRes
    public int enterAnim;
    @AnimRes
    public int exitAnim;

    public boolean needPushAnim;
    @AnimRes
    public int pushEnterAnim;
    @AnimRes
    public int pushExitAnim;

    public boolean needPopAnim;
    @AnimRes
    public int popEnterAnim;
    @AnimRes
    public int popExitAnim;

    /**
     * Leaves every animation ID at 0 and both flags false until the caller assigns them.
     */
    public ActivityAnimBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * shift every later value into the wrong field.
     */
    public ActivityAnimBean(Parcel in) {
        this.enterAnim = in.readInt();
        this.exitAnim = in.readInt();
        // Booleans are stored as a single byte, and any nonzero byte is read back as true.
        this.needPushAnim = in.readByte() != 0;
        this.pushEnterAnim = in.readInt();
        this.pushExitAnim = in.readInt();
        this.needPopAnim = in.readByte() != 0;
        this.popEnterAnim = in.readInt();
        this.popExitAnim = in.readInt();
    }

    @Override
    public String toString() {
        return "ActivityAnimBean{" +
                "enter=" + enterAnim +
                ", exit=" + exitAnim +
                ", needPopAnim=" + needPopAnim +
                ", popEnter=" + popEnterAnim +
                ", popExit=" + popExitAnim +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints and bytes are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.enterAnim);
        dest.writeInt(this.exitAnim);
        dest.writeByte(this.needPushAnim ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pushEnterAnim);
        dest.writeInt(this.pushExitAnim);
        dest.writeByte(this.needPopAnim ? (byte) 1 : (byte) 0);
        dest.writeInt(this.popEnterAnim);
        dest.writeInt(this.popExitAnim);
    }

    /**
     * Parcelable requires this static CREATOR so instances can be rebuilt from a Parcel or
     * allocated as arrays.
     */
    public static final Parcelable.Creator<ActivityAnimBean> CREATOR = new Parcelable.Creator<ActivityAnimBean>() {
        @Override
        public ActivityAnimBean createFromParcel(Parcel source) {
            return new ActivityAnimBean(source);
        }

        @Override
        public ActivityAnimBean[] newArray(int size) {
            return new ActivityAnimBean[size];
        }
    };
}
