package com.alipay.android.phone.discovery.o2o.detail.reservation.route;

public class UpdateKtvReservationBlockMessage {
    public String blockId;
    public boolean isShowAll;
    public int tabFirstIndex;
    public int tabSecondIndex;
}
