package com.alipay.android.phone.discovery.o2o.detail.reservation.route;

public class UpdateKtvReservationBlockMessage {
    public String blockId;
    public String isShowAll;
    public String tabFirstIndex;
    public String tabSecondIndex;
}
