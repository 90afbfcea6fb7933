package com.alipay.ccrapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The bank picked for a new card, handed back from the bank list (a Parcelable extra, as the
 * add-card page reads it): its mark, name, logo, bulletin and what it lacks.
 */
public class BankStatus implements Parcelable {
    public String bankMark;
    public String bankName;
    public String logoUrl;
    public String bulletin;
    /** Repayment to the bank is not open. */
    public boolean notOpen;
    /** The bank offers no bill query. */
    public boolean noQuery;

    public static final Creator<BankStatus> CREATOR = new Creator<BankStatus>() {
        @Override
        public BankStatus createFromParcel(Parcel in) {
            BankStatus status = new BankStatus();
            status.bankMark = in.readString();
            status.bankName = in.readString();
            status.logoUrl = in.readString();
            status.bulletin = in.readString();
            status.notOpen = in.readInt() != 0;
            status.noQuery = in.readInt() != 0;
            return status;
        }

        @Override
        public BankStatus[] newArray(int size) {
            return new BankStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(bankMark);
        out.writeString(bankName);
        out.writeString(logoUrl);
        out.writeString(bulletin);
        out.writeInt(notOpen ? 1 : 0);
        out.writeInt(noQuery ? 1 : 0);
    }
}
