package com.alipay.android.phone.o2o.o2ocommon.util.db.model;

public class MyKBSyncData {
    public String cid;
    public String ext;
    public String mo;
    public String oid;
    public String op;
    public String prid;
    public String rc;
    public String sce;
    public String tp;
    public String ts;
}
