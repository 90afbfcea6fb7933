/*
 * Value object for a craftsman entry, with id, logo, name and title, that can travel in a Parcel
 * and be compared by value. writeToParcel and the Parcel constructor must keep the same field
 * order (id, logo, name, title), because CREATOR rebuilds items by reading the strings back in
 * that sequence. equals and hashCode both use all four fields and treat null as a value of its
 * own, so items with equal fields collapse to one in sets and map keys.
 */
package com.alipay.android.phone.o2o.comment.publish.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CraftsmanItem implements Parcelable {
    /**
     * Android looks up this static field to unparcel the type; newArray returns an array of the
     * given size whose slots are all null.
     */
    public static final Creator<CraftsmanItem> CREATOR = new Creator<CraftsmanItem>() {
        public final CraftsmanItem[] newArray(int size) {
            return new CraftsmanItem[size];
        }

        public final CraftsmanItem createFromParcel(Parcel source) {
            return new CraftsmanItem(source);
        }
    };
    private String id;
    private String logo;
    private String name;
    private String title;

    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.title);
    }

    /**
     * Reads must follow the write order in writeToParcel; reordering either side would silently
     * swap fields. A null string written on one side reads back as null.
     */
    protected CraftsmanItem(Parcel in) {
        this.id = in.readString();
        this.logo = in.readString();
        this.name = in.readString();
        this.title = in.readString();
    }

    public CraftsmanItem(String id, String logo, String name, String title) {
        this.id = id;
        this.logo = logo;
        this.name = name;
        this.title = title;
    }

    public CraftsmanItem() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a plain CraftsmanItem.
     * Each field is compared in a null-safe way, and two nulls count as equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CraftsmanItem that = (CraftsmanItem) o;
        if (this.id != null) {
            if (!this.id.equals(that.id)) {
                return false;
            }
        } else if (that.id != null) {
            return false;
        }
        if (this.logo != null) {
            if (!this.logo.equals(that.logo)) {
                return false;
            }
        } else if (that.logo != null) {
            return false;
        }
        if (this.name != null) {
            if (!this.name.equals(that.name)) {
                return false;
            }
        } else if (that.name != null) {
            return false;
        }
        if (this.title != null) {
            return this.title.equals(that.title);
        }
        if (that.title != null) {
            return false;
        }
        return true;
    }

    /**
     * Uses the 31-multiplier scheme over id, logo, name, title, with null counting as 0. For
     * example, all-null gives 0, title "a" alone gives 97, and name "a" alone gives (0 + 97) * 31
     * = 3007.
     */
    public int hashCode() {
        int i;
        int i2 = 0;
        if (this.id != null) {
            i = this.id.hashCode();
        } else {
            i = 0;
        }
        int result = i * 31;
        if (this.logo != null) {
            i = this.logo.hashCode();
        } else {
            i = 0;
        }
        result = (result + i) * 31;
        if (this.name != null) {
            i = this.name.hashCode();
        } else {
            i = 0;
        }
        result = (result + i) * 31;
        if (this.title != null) {
            i2 = this.title.hashCode();
        }
        return result + i2;
    }
}
