package com.alipay.mobile.socialtimelinesdk.socialcard.model;

public class PersonalCard {
    public String clientCardId;
}
