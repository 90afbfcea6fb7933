package com.alipay.android.phone.discovery.o2o.detail.reservation.route;

import com.alipay.android.phone.discovery.o2o.detail.route.BaseMerchantMessage;

public class UpdateKtvReservationBlockMessage extends BaseMerchantMessage {
    public String blockId;
    public boolean isShowAll;
    public int tabFirstIndex;
    public int tabSecondIndex;
}
