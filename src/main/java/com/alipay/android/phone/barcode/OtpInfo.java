package com.alipay.android.phone.barcode;

/**
 * OTP 相关信息
 * 
 */
public class OtpInfo {

    /**
     * otpseed
     */
    public static final String OTP_SEED = "_OTP_SEED";

    /**
     * otpseed_encrypt
     */
    public static final String ENCRYPT_SEED = "_23346702_ENCRYPT_SEED";

    /**
     * otpseed_pubkey
     */
    public static final String PUBKEY = "_PUBKEY";

    /**
     * userid_pubkey
     */
    public static final String VENDOR_PUBKEY = "_23346702_PUBKEY";

    /**
     * interval
     */
    public static final String INTERVAL = "_INTERVAL";

    /**
     * timestamp_diff
     */
    public static final String TIMESTAMP_DIFF = "_TIMESTAMP_DIFF";

    /**
     * index_in_server
     */
    public static final String INDEX = "_INDEX";

    /**
     * packageName
     */
    private String packageName;
    
    /**
     * otpseed
     */
    private String otpSeed;
    
    /**
     * userId
     */
    private String userId;
    
    /**
     * otpseed_encrypt
     */
    private String encryptSeed;
    
    /**
     * otpseed_pubkey
     */
    private String pubkey;
    
    /**
     * duration
     */
    private long interval;
    
    /**
     * index in server
     */
    private String index;
    
    /**
     * No unit or range is enforced here. Like interval, it reads 0 until set.
     */
    private long timestampDiff;

    /**
     * <p>Description: userId </p>
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }
    
    /**
     * <p>Description: otpseed </p>
     * @return the otpSeed
     */
    public String getOtpSeed() {
        return otpSeed;
    }
    
    /**
     * <p>Description: otpseed_encrypt </p>
     * @return the encryptSeed
     */
    public String getEncryptSeed() {
        // The ENCRYPT_SEED and VENDOR_PUBKEY key constants embed the same number as
        // BarcodeDefine.VENDOR_BARCODE_APPKEY, so change them together.
        return encryptSeed;
    }
    
    /**
     * <p>Description: otpseed_pubkey </p>
     * @return the pubkey
     */
    public String getPubkey() {
        return pubkey;
    }
    
    /**
     * <p>Description: duration </p>
     * @return the interval
     */
    public long getInterval() {
        return interval;
    }
    
    /**
     * <p>Description: userId </p>
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        // Setters store values as given, with no null or empty check, so every String getter may
        // return null.
        this.userId = userId;
    }
    /**
     * <p>Description: otpseed </p>
     * @param otpSeed the otpSeed to set
     */
    public void setOtpSeed(String otpSeed) {
        this.otpSeed = otpSeed;
    }
    
    /**
     * <p>Description: otpseed_encrypt </p>
     * @param encryptSeed the encryptSeed to set
     */
    public void setEncryptSeed(String encryptSeed) {
        this.encryptSeed = encryptSeed;
    }
    
    /**
     * <p>Description: otpseed_pubkey </p>
     * @param pubkey the pubkey to set
     */
    public void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }
    
    /**
     * <p>Description: duration </p>
     * @param interval the interval to set
     */
    public void setInterval(long interval) {
        // Zero or negative values are accepted unchanged, so any check belongs to the caller.
        this.interval = interval;
    }

    /**
     * <p>Description: packageName </p>
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * <p>Description: packageName </p>
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * <p>Description: index in server </p>
     * @return the index
     */
    public String getIndex() {
        return index;
    }

    /**
     * <p>Description: index in server </p>
     * @param index the index to set
     */
    public void setIndex(String index) {
        // The index is kept as a String, so no parsing or overflow can occur here.
        this.index = index;
    }
    
    public long getTimestampDiff() {
        return timestampDiff;
    }
    
    public void setTimestampDiff(long timestampDiff) {
        this.timestampDiff = timestampDiff;
    }
}
