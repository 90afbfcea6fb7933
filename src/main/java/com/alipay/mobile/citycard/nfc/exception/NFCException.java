/*
 * Defines an unchecked exception that carries an NFCErrorCodeEnum value, built either around a
 * cause or around a message text. Being a RuntimeException, it can leave methods that have no
 * throws clause.
 */
package com.alipay.mobile.citycard.nfc.exception;

/**
 * 
 * @Description: NFC域异常
 *
 */
public class NFCException extends RuntimeException
{
    
    private static final long serialVersionUID = 8606667566954244435L;
    
    /**
     * 底层域错误码定义
     */
    private NFCErrorCodeEnum errorCode;
    
    /**
     * 
     * @param cause
     * @param errorCode
     */
    public NFCException(Exception cause, NFCErrorCodeEnum errorCode)
    {
        super(cause);
        
        // Nothing checks errorCode, so a null passed here is stored and later returned by
        // getErrorCode().
        this.setErrorCode(errorCode);
    }
    
    /**
     * 
     * @param text
     * @param errorCode
     */
    public NFCException(String text, NFCErrorCodeEnum errorCode)
    {
        super(text);
        
        this.setErrorCode(errorCode);
    }
    
    /**
     * 获取错误码
     * @return errorCode
     */
    public NFCErrorCodeEnum getErrorCode()
    {
        return errorCode;
    }
    
    /**
     * 设置错误码
     * @param errorCode 
     */
    public void setErrorCode(NFCErrorCodeEnum errorCode)
    {
        this.errorCode = errorCode;
    }
}
