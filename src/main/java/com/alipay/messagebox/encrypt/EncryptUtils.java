/*
 * Encrypts and decrypts the text fields of service-notice and trade message records in place,
 * using the record's operate field as a marker of their state. The encrypt methods run only when
 * the record is not already marked and ServerConfig enables encryption. They encrypt five fields
 * through encryptValue and then set the static marker. The decrypt methods pass each field,
 * together with the record's marker, to decryptField and then clear the marker. Encrypting an
 * already-encrypted record therefore does nothing, and a second decrypt passes the fields through
 * unchanged.
 */
package com.alipay.messagebox.encrypt;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.android.phone.messageboxstatic.biz.db.ServiceInfo;
import com.alipay.android.phone.messageboxstatic.biz.db.TradeInfo;
import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.DbTransferRouter;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.messagebox.parser.ServerConfig;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 加解密工具类
 */
public final class EncryptUtils {

	private static final String TAG = "EncryptUtils";
	
	/**
	 * Marker values stored in operate: field_encrypted selects dynamic decryption and
	 * field_encrypted_static selects static decryption, with case ignored in every comparison.
	 */
	private static final String OPERATE_ENCRYPT = "field_encrypted";
	private static final String OPERATE_ENCRYPT_STATIC = "field_encrypted_static";
	
	/**
	 * 判断是否是已加密
	 */
	public static boolean isEncryptedOperate(String operate) {
        // A null operate matches neither constant, so unmarked records count as plaintext;
        // "FIELD_ENCRYPTED_STATIC", for example, returns true.
        if(OPERATE_ENCRYPT.equalsIgnoreCase(operate) || OPERATE_ENCRYPT_STATIC.equalsIgnoreCase(operate)){
        	return true;
        }else{
        	return false;
        }
    }
	
	/**
	 * 加密值（加密结果为空时抛异常）
	 * @param srcVal
	 * @throws Exception
	 */
    private static String encryptValue(String srcVal) throws Exception{
    	// Null or empty input is returned as is without calling the encryptor. A non-empty value
    	// whose ciphertext comes back empty throws, and callers use that throw to abandon the
    	// whole record.
    	String dstVal = null;
    	if(!TextUtils.isEmpty(srcVal)){
    		Application context = AlipayApplication.getInstance().getApplicationContext();
    		dstVal = TaobaoSecurityEncryptor.encrypt(context, srcVal);
    		if(TextUtils.isEmpty(dstVal)){
				throw new Exception("encrypt data fail");
			}
    	}else{
    		dstVal = srcVal;
    	}
    	return dstVal;
    }
	
	/**
	 * 加密服务通知消息
	 * @param info
	 */
    public static void encryptServiceInfo(ServiceInfo info){
        // Records already carrying either marker are skipped, so a repeated call cannot encrypt
        // ciphertext a second time.
        if(info != null && !isEncryptedOperate(info.operate)){
        	DbTransferRouter.getInstance(info.userId);
        	// When encryption is disabled, the record stays plaintext and its marker is left
        	// unchanged.
        	if(ServerConfig.isEncryptEnabled()){
        		try{
        			// 所有字段加密成功后才回写
        			String extraInfo = encryptValue(info.extraInfo);
        			String content = encryptValue(info.content);
        			String homePageTitle = encryptValue(info.homePageTitle);
        			String title = encryptValue(info.title);
        			String linkName = encryptValue(info.linkName);
        			info.extraInfo = extraInfo;
        			info.content = content;
        			info.homePageTitle = homePageTitle;
        			info.title = title;
        			info.linkName = linkName;
                    // The static marker is set only after all five fields are written. If the
                    // title throws after three fields succeeded, none of the fields nor the marker
                    // change, and only an error is logged.
                    info.operate = OPERATE_ENCRYPT_STATIC;
        		} catch(Exception ex){
        			LogCatLog.e(TAG, "encrypt service info error");
        		}
        	}
        }
    }
    
    /**
	 * 解密
	 */
    public static String decryptField(String encryptStr, String operate) {
        // Null or empty input, and any operate other than the two markers, returns the input
        // unchanged; this is how plaintext records pass through.
        if (!TextUtils.isEmpty(encryptStr)) {
            Application context = AlipayApplication.getInstance().getApplicationContext();
            // The encrypt methods here only ever write the static marker; this dynamic branch
            // serves records that already carry field_encrypted.
            if (OPERATE_ENCRYPT.equalsIgnoreCase(operate)) {// 动态
                encryptStr = TaobaoSecurityEncryptor.dynamicDecrypt(context, encryptStr);
            } else if (OPERATE_ENCRYPT_STATIC.equalsIgnoreCase(operate)) {// 静态
                encryptStr = TaobaoSecurityEncryptor.decrypt(context, encryptStr);
            }
        }
        return encryptStr;
    }

    /**
	 * 解密服务通知消息
	 */
    public static void decryptServiceInfo(ServiceInfo info) {
        try {
            if (info != null) {
                // Every field is decrypted with the original marker before any field is written,
                // so an exception leaves the record fully untouched, marker included.
                String extraInfo = decryptField(info.extraInfo, info.operate);
                String content = decryptField(info.content, info.operate);
                String homePageTitle = decryptField(info.homePageTitle, info.operate);
                String title = decryptField(info.title, info.operate);
                String linkName = decryptField(info.linkName, info.operate);
                info.extraInfo = extraInfo;
                info.content = content;
                info.homePageTitle = homePageTitle;
                info.title = title;
                info.linkName = linkName;
                // Clearing the marker last records that the fields are now plaintext. A later
                // decryptField call then returns them as is, and encryptServiceInfo may encrypt
                // them again.
                info.operate = null;
            }
        } catch (Exception ex) {
            LogCatLog.e(TAG, "decrypt trade info error");
        }
    }
    
    /**
	 * 加密生活交易消息
	 * @param info
	 */
    public static void encryptTradeInfo(TradeInfo info){
        // This follows the same all-or-nothing flow as encryptServiceInfo, applied to the same
        // five fields of a trade record.
        if(info != null && !isEncryptedOperate(info.operate)){
        	DbTransferRouter.getInstance(info.userId);
        	if(ServerConfig.isEncryptEnabled()){
        		try{
        			// 所有字段加密成功后才回写
        			String extraInfo = encryptValue(info.extraInfo);
        			String content = encryptValue(info.content);
        			String homePageTitle = encryptValue(info.homePageTitle);
        			String title = encryptValue(info.title);
        			String linkName = encryptValue(info.linkName);
        			info.extraInfo = extraInfo;
        			info.content = content;
        			info.homePageTitle = homePageTitle;
        			info.title = title;
        			info.linkName = linkName;
                    info.operate = OPERATE_ENCRYPT_STATIC;
        		} catch(Exception ex){
        			LogCatLog.e(TAG, "encrypt trade info error");
        		}
        	}
        }
    }

    /**
	 * 解密生活交易消息
	 */
    public static void decryptTradeInfo(TradeInfo info) {
        try {
            if (info != null) {
                String extraInfo = decryptField(info.extraInfo, info.operate);
                String content = decryptField(info.content, info.operate);
                String homePageTitle = decryptField(info.homePageTitle, info.operate);
                String title = decryptField(info.title, info.operate);
                String linkName = decryptField(info.linkName, info.operate);
                info.extraInfo = extraInfo;
                info.content = content;
                info.homePageTitle = homePageTitle;
                info.title = title;
                info.linkName = linkName;
                // As in decryptServiceInfo, the marker is cleared only after all five fields have
                // been decrypted and written back.
                info.operate = null;
            }
        } catch (Exception ex) {
            LogCatLog.e(TAG, "decrypt trade info error");
        }
    }
    
}
