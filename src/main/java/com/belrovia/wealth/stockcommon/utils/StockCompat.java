/*
 * Reports which host channel the code runs in. The channel is a compile-time constant set to the
 * Alipay channel, so isAlipay returns true and isWealth returns false.
 */
package com.belrovia.wealth.stockcommon.utils;

public class StockCompat {
    private static final String CHANNEL_ALIPAY = "ALIPAY";
    private static final String CHANNEL_WEALTH = "WEALTH";
    private static final String CURRENT_CHANNEL = CHANNEL_ALIPAY;
    private static boolean isAlipay = false;
    private static boolean isWealth = false;
    private static boolean hasInitialized = false;
    static {
        if(CURRENT_CHANNEL.equals(CHANNEL_ALIPAY)){
            isAlipay = true;
        }else if(CURRENT_CHANNEL.equals(CHANNEL_WEALTH)){
            isWealth = true;
        }
        hasInitialized = true;
    }
    private static void checkInitialization(){
        if (!hasInitialized){
                throw new ExceptionInInitializerError("CompatInitialize must be initialize first");
        }
    }
    public static boolean isAlipay() {
        checkInitialization();
        return isAlipay;
    }
    public static boolean isWealth() {
        checkInitialization();
        return isWealth;
    }
}
