package com.alipay.mobile.onsitepay.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One pay channel of a paid order as the pay result page lists it: what was paid with it (its
 * description and amount), its order on the page, whether it shows at the front, and its extra
 * info (e.g. chBizType SV for stored value). name and amount are the row's texts.
 */
public class PayChannel implements Parcelable, Comparable<PayChannel> {
    public String payAmount;
    public String payToolDesc;
    public int sort;
    public boolean showFront;
    public Map<String, String> extInfo;
    public String name;
    public String amount;
    public boolean cutOff;

    public PayChannel() {
    }

    protected PayChannel(Parcel in) {
        payAmount = in.readString();
        payToolDesc = in.readString();
        sort = in.readInt();
        showFront = in.readInt() != 0;
        int size = in.readInt();
        if (size >= 0) {
            extInfo = new HashMap<String, String>();
            for (int i = 0; i < size; i++) {
                extInfo.put(in.readString(), in.readString());
            }
        }
        name = in.readString();
        amount = in.readString();
        cutOff = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payAmount);
        dest.writeString(payToolDesc);
        dest.writeInt(sort);
        dest.writeInt(showFront ? 1 : 0);
        if (extInfo == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(extInfo.size());
            for (Map.Entry<String, String> entry : extInfo.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeString(name);
        dest.writeString(amount);
        dest.writeInt(cutOff ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** By sort, smallest first. */
    @Override
    public int compareTo(PayChannel other) {
        return sort < other.sort ? -1 : (sort == other.sort ? 0 : 1);
    }

    public static final Creator<PayChannel> CREATOR = new Creator<PayChannel>() {
        @Override
        public PayChannel createFromParcel(Parcel in) {
            return new PayChannel(in);
        }

        @Override
        public PayChannel[] newArray(int size) {
            return new PayChannel[size];
        }
    };
}
