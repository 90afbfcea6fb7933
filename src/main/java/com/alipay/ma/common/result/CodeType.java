package com.alipay.ma.common.result;

public class CodeType {
    public static String ARCODE;
    public static String DM;
    public static String EXPRESS;
    public static String MEDICINE;
    public static String PDF417;
    public static String PRODUCT;
    public static String QR;
    public static String TB_ANTI_FAKE;
}
