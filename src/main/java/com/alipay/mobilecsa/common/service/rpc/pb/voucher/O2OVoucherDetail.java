package com.alipay.mobilecsa.common.service.rpc.pb.voucher;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/** A voucher (pass) as the detail page shows it: brand, names, button and its state, rules, rows and service window; times in ms. */
public final class O2OVoucherDetail extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String passId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String itemId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String title;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String type;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String brandName;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String brandLogo;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String backgroudColor;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String itemNameA;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String itemNameB;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String itemNameC;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String itemUnit;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String itemPs;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String salesDesc;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String buttonDesc;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String loadingDesc;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String btnUrl;
    @ProtoField(tag = 17, type = Message.Datatype.BOOL)
    public Boolean btnStatus;
    @ProtoField(tag = 18, type = Message.Datatype.BOOL)
    public Boolean show;
    @ProtoField(tag = 19, type = Message.Datatype.BOOL)
    public Boolean autoObtain;
    @ProtoField(tag = 20, type = Message.Datatype.BOOL)
    public Boolean hasUnused;
    @ProtoField(tag = 21, type = Message.Datatype.BOOL)
    public Boolean checkFlag;
    @ProtoField(tag = 22, type = Message.Datatype.BOOL)
    public Boolean countDown;
    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public String countDownTitle;
    @ProtoField(tag = 24, type = Message.Datatype.INT64)
    public Long gmtStart;
    @ProtoField(tag = 25, type = Message.Datatype.INT64)
    public Long systemTime;
    @ProtoField(tag = 26, type = Message.Datatype.STRING)
    public String operations;
    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public String secondOperations;
    @ProtoField(tag = 28, label = Message.Label.REPEATED)
    public List<O2OVoucherDesc> descList;
    @ProtoField(tag = 29)
    public O2OVoucherDesc itemActivity;
    @ProtoField(tag = 30)
    public O2OImageDesc imageDesc;
    @ProtoField(tag = 31, label = Message.Label.REPEATED)
    public List<O2OVoucherSubInfo> subInfoList;
    @ProtoField(tag = 32, type = Message.Datatype.STRING)
    public String moreUrl;
    @ProtoField(tag = 33, type = Message.Datatype.STRING)
    public String appId;
    @ProtoField(tag = 34, type = Message.Datatype.STRING)
    public String appName;
    @ProtoField(tag = 35, type = Message.Datatype.STRING)
    public String checked;
}
