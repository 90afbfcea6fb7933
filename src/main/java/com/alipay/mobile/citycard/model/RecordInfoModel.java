/*
 * Mutable holder for one record: an integer amount, place, time and title texts, and a recharge
 * flag that defaults to false. Nothing here formats or validates the values.
 */
package com.alipay.mobile.citycard.model;

import com.alipay.android.hackbyte.ClassVerifier;

public class RecordInfoModel {
    public static final String TAG = "CityCard/RecordInfoModel";
    /**
     * Read and written through isRecharge and setRecharge, and independent of the amount's sign.
     */
    private boolean isRecharge = false;
    /**
     * Kept as a raw int; any sign or scaling is left to the code that fills it.
     */
    private int     recordAmount;
    private String  recordPlace;
    private String  recordTime;
    private String  recordTitle;

    public RecordInfoModel() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public int getRecordAmount() {
        return recordAmount;
    }

    public String getRecordPlace() {
        return recordPlace;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public boolean isRecharge() {
        return isRecharge;
    }

    public void setRecharge(boolean isRecharge) {
        this.isRecharge = isRecharge;
    }

    public void setRecordAmount(int recordAmount) {
        this.recordAmount = recordAmount;
    }

    public void setRecordPlace(String recordPlace) {
        this.recordPlace = recordPlace;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

}
