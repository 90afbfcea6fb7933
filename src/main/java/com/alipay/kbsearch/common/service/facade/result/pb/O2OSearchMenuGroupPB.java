package com.alipay.kbsearch.common.service.facade.result.pb;

public class O2OSearchMenuGroupPB {
    public String code;
    public String md5Code;
    public java.util.ArrayList<com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuInfoPB> menuInfos;
    public String name;
    public String style;
}
