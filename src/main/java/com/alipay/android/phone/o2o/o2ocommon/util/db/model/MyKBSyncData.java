package com.alipay.android.phone.o2o.o2ocommon.util.db.model;

public class MyKBSyncData {
    public String cid;
    public Ext ext;
    public String mo;
    public String oid;
    public String op;
    public String prid;
    public String rc;
    public String sce;
    public String tp;
    public String ts;

    /** The shop and the commenting user a message is about; rtp is "SHOP" or "PERSON". */
    public static class Ext {
        public String sid;
        public String sn;
        public String sl;
        public String un;
        public String ul;
        public String rtp;
    }
}
