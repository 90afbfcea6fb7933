package com.alipay.ma.common.result;

public class CodeType {
    public static String ARCODE;
    public static com.alipay.ma.common.result.CodeType DM;
    public static String EXPRESS;
    public static String MEDICINE;
    public static com.alipay.ma.common.result.CodeType PDF417;
    public static com.alipay.ma.common.result.CodeType PRODUCT;
    public static String QR;
    public static String TB_ANTI_FAKE;
}
