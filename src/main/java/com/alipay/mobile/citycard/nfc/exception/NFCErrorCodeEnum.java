/*
 * Defines the NFC error codes, each constant pairing a code string with a short description in
 * Chinese. Each constant is a single shared instance, so a call to either setter changes the value
 * that every later user of that constant sees.
 */
package com.alipay.mobile.citycard.nfc.exception;

/**
 * 
 * @ClassName: NFCErrorCodeEnum
 * @Description: 支持的错误码定义
 *
 */
public enum NFCErrorCodeEnum
{
    
    SYSTEM_ERROR("SYSTEM_ERROR", "系统异常"), //系统异常
    
    CARD_NOT_SUPPORTED("CARD_NOT_SUPPORTED", "卡不支持"), //卡不支持
    
    CARD_NOT_ATTACHED("CARD_NOT_ATTACHED", "未贴卡"), //未贴卡
    
    /**
     * The code string here is "READ_CARD_IO_ERROR", not the constant's name, so code that matches
     * on getDetailErrorCode() must use that string rather than name().
     */
    CARD_IO_ERROR("READ_CARD_IO_ERROR", "读卡失败"), //读卡失败
    
    CARD_SELECT_FILE_ERROR("CARD_SELECT_FILE_ERROR", "选择文件错误"), //选择文件错误
    
    CARD_SELECT_APPLET_ERROR("CARD_SELECT_APPLET_ERROR", "选择应用"), //选择应用错误
    
    ;
    /**
     * 底层错误码
     */
    private String detailErrorCode;
    
    /**
     * 底层错误描述
     */
    private String detailErrorDesc;
    
    /**
     * 私有构造函数
     * @param detailErrorCode
     * @param detailErrorDesc
     */
    private NFCErrorCodeEnum(String detailErrorCode, String detailErrorDesc)
    {
        this.detailErrorCode = detailErrorCode;
        this.detailErrorDesc = detailErrorDesc;
    }
    
    /**
     * 获取底层错误码
     * @return detailErrorCode
     */
    public final String getDetailErrorCode()
    {
        return detailErrorCode;
    }
    
    /**
     * 设置底层错误码
     * @param detailErrorCode 
     */
    public final void setDetailErrorCode(String detailErrorCode)
    {
        this.detailErrorCode = detailErrorCode;
    }
    
    /**
     * 获取底层错误描述
     * @return detailErrorDesc
     */
    public final String getDetailErrorDesc()
    {
        return detailErrorDesc;
    }
    
    /**
     * 设置底层错误描述
     * @param detailErrorDesc 
     */
    public final void setDetailErrorDesc(String detailErrorDesc)
    {
        this.detailErrorDesc = detailErrorDesc;
    }
    
}
