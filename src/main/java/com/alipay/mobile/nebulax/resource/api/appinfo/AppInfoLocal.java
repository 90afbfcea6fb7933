/*
 * Carries client-side state of an app that is not exchanged with the server: run scene,
 * timestamps, origin markers, a legacy flag and a set of cube degrade versions. The set can be
 * filled from a comma-separated string or rendered back to one. The object travels inside
 * AppInfo's Parcel and serialized form.
 */
package com.alipay.mobile.nebulax.resource.api.appinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 用于存储小程序的本地信息
 */
public class AppInfoLocal implements Parcelable, Serializable {
    private static final long serialVersionUID = -1183294890441428666L;

    /**
     * Defaults to "ONLINE", the same scene AppInfoQuery uses when none is given.
     */
    public String  scene = "ONLINE";
    public String   updateAppTime;
    public String   fromPreset;
    public String   syncTime;
    public boolean  fromLegacy;
    /**
     * cube 降级版本集合
     */
    public final Set<String> cubeDegradeVersions;

    public AppInfoLocal() {
        // A HashSet, so duplicates collapse and the order of cubeDegradeVersionStr output is not
        // fixed.
        cubeDegradeVersions = new HashSet<>();
    }

    /**
     * Reads in the same order writeToParcel writes: four strings, the version array, then the
     * legacy byte.
     */
    public AppInfoLocal(Parcel in) {
        cubeDegradeVersions = new HashSet<>();
        this.scene = in.readString();
        this.updateAppTime = in.readString();
        this.fromPreset = in.readString();
        this.syncTime = in.readString();
        Object[] arr = in.readArray(AppInfoLocal.class.getClassLoader());
        for (int i = 0, length = arr.length; i < length; i++) {
            Object o = arr[i];
            // Elements are written as strings, and String.valueOf turns each one back into its
            // text.
            cubeDegradeVersions.add(String.valueOf(o));
        }
        this.fromLegacy = in.readByte() != 0;
    }

    /**
     * Joins the set with commas, for example {"1.0","2.0"} gives "1.0,2.0" in set iteration order;
     * an empty set gives an empty string.
     */
    public String cubeDegradeVersionStr() {
        StringBuilder sb = new StringBuilder();
        for (String cubeDegradeVersion : cubeDegradeVersions) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(cubeDegradeVersion);
        }
        return sb.toString();
    }

    /**
     * Replaces the whole set while holding a lock on it. Null or empty input leaves the set
     * unchanged rather than clearing it. Empty pieces are skipped, so "1.0,,2.0" yields
     * {"1.0","2.0"}.
     */
    public void makeCubeDegradeVersion(String degrades) {
        if (TextUtils.isEmpty(degrades)) {
            return;
        }
        synchronized (cubeDegradeVersions) {
            cubeDegradeVersions.clear();
            String[] split = degrades.split(",");
            for (String k : split) {
                if (TextUtils.isEmpty(k)) {
                    continue;
                }
                cubeDegradeVersions.add(k);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AppInfoLocal{" +
                "scene='" + scene +
                ", updateAppTime=" + updateAppTime +
                ", fromPreset=" + fromPreset +
                ", fromLegacy=" + fromLegacy +
                ", cubeDegradeVersion=" + cubeDegradeVersions +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.scene);
        dest.writeString(this.updateAppTime);
        dest.writeString(this.fromPreset);
        dest.writeString(this.syncTime);
        // The set is written as an Object array, which the Parcel constructor reads back with
        // readArray.
        dest.writeArray(cubeDegradeVersions.toArray());
        // The boolean is stored as byte 1 or 0 and read back as "not zero".
        dest.writeByte((byte) (this.fromLegacy ? 1 : 0));
    }

    public static final Creator<AppInfoLocal> CREATOR = new Creator<AppInfoLocal>() {
        @Override
        public AppInfoLocal createFromParcel(Parcel in) {
            return new AppInfoLocal(in);
        }

        @Override
        public AppInfoLocal[] newArray(int size) {
            return new AppInfoLocal[size];
        }
    };

}
