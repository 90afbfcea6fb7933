/*
 * Holds the parameter key names that H5 calls use, the key names of the result JSON, and the
 * integer error codes 10 to 14. Failure results put one of these codes under the errCode key and
 * the string "no" under success.
 */
package com.alipay.android.phone.falcon.aiinterface;

public class Contacts {

    /**
     * h5传参key
     * 接入方可以根据自己的需要只传入不同的参数，例如：使用识别功能的时候，可以只传businessID，companyID，lastReadResult
     */
    public static String businessID = "businessID";
    public static String companyID = "companyID";
    public static String maxRecResult = "maxRecResult";
    public static String lastReadResult = "lastReadResult";

    /**
     * h5传参key
     */
    public static String recogResult = "recogResult";
    public static String modifyResult = "modifyResult";
    public static String uniquePicID = "uniquePicID";
    public static String publicUrl = "publicUrl";

    /**
     * Each failure reply built in FalconAIH5Plugin uses this key, together with success set to
     * "no".
     */
    public static String errCode = "errCode";



    /**
     * In failure results this key holds the string "no", not a boolean.
     */
    public static String success = "success";

    /**
     * rpc出错
     */
    public static int RPC_FAILED = 10;

    /**
     * 输入参数错误
     */
    public static int INPUTPARAM_ERR = 11;

    /**
     * 程序出现异常
     */
    public static int RUNTIME_ERR = 12;

    /**
     * 用户在SDK过程中操作了系统返回按钮退出了服务
     */
    public static int QUIT = 13;
    /**
     * SDK接口调用异常
     */
    public static int UNAVAILABLE = 14;

}
