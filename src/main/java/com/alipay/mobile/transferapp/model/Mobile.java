package com.alipay.mobile.transferapp.model;

/** A transfer to a mobile number. */
public class Mobile extends Transferable {
    public String mobileNo;
    public String phoneNumber;
    public String userName;

    @Override
    public String getDisplayName() {
        return mobileNo;
    }
}
