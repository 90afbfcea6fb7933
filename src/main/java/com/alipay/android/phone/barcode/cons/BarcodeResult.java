package com.alipay.android.phone.barcode.cons;

/**
 * define result when call barcode service
 * 
 */
public class BarcodeResult {
    
    /**
     * code generate success
     */
    public static final String SUCCESS = "success";
    
    /**
     * sdk status err
     */
    public static final String MUST_UPDATE = "must_update";
    
    /**
     * barcode is not downloaded
     */
    public static final String NOT_INSTALL = "not_install";
    
    /**
     * cancel wallet authroization
     */
    public static final String AUTH_OP_CANCEL = "auth_opeartion_cancel";
    
    /**
     * pubkey doesn't generated doing authroization
     */
    public static final String PUBKEY_NOT_READY = "bind_pubkey_not_ready";
    
    /**
     * pubkey doesn't exist on server when do binding
     */
    public static final String PUBKEY_NOT_EXIST = "bind_pubkey_not_exist";
    
    /**
     * does not from alipay cliet
     */
    public static final String HAS_RISK = "has_risk";
    
    /**
     * login id is different between wallet and barcode
     */
    public static final String USER_UNMATCH = "user_unmatch";
    
    /**
     * barcde status disabled
     */
    public static final String BARCODE_DISABLE = "barcode_disable";
    
    /**
     * local otpseed invalid
     */
    public static final String OTPSEED_INVALID = "otpseed_invalid";
    
    /**
     * local sessionkey invalid
     */
    public static final String SESSIONKEY_INVAILID = "sessionkey_invalid";
    
    /**
     * barcode invalid on server
     */
    public static final String BARCODE_INVALID = "barcode_invalid";
    
    /**
     * call sync/ping timeout
     */
    public static final String TRANSACTION_NO_RESULT = "transaction_no_result";
    
    /**
     * auth failed,such as call login_notify failed or transaction failed 
     */
    public static final String TRANSACTION_FAILED = "transaction_failed";
    
    /**
     * network error
     */
    public static final String NET_ERROR = "net_error";
}
