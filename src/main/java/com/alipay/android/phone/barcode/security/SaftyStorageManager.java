/*
 * Keeps a user's payment-code secrets in the Security Guard SDK and produces one-time codes from
 * them. The single instance initializes the SDK when the class loads, and every storage key is
 * built as packageName + userId + a suffix. The encrypted seed goes into the safe-token component
 * under "_23346702_ENCRYPT_SEED" and the public key into the dynamic data store under
 * "_23346702_PUBKEY". Older per-field entries ("_OTP_SEED", "_INDEX" and so on) can be read or
 * deleted here but are never written. A typical order is saveOtpInfoByUserId, then
 * isUserOtpInfoExist, then nativeGenerateBarcode, and failures are logged and turned into null,
 * false or no action rather than thrown.
 */
package com.alipay.android.phone.barcode.security;

import android.app.Application;
import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.safetoken.ISafeTokenComponent;
import com.alipay.android.phone.barcode.OtpInfo;
import com.alipay.android.phone.barcode.helper.BarcodePayHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;

/**
 * 无线保镖服务，主要负责动态加密数据保存，运算操作
 */
public final class SaftyStorageManager {

    private static final int DEFAULT_FLAG = 0;

    /**
     * 静态类实例
     */
    private static SaftyStorageManager        sInstance                      = new SaftyStorageManager();
    

    /**
     * 无线保镖SecurityGuardManager实例
     */
    private final SecurityGuardManager        mSecurityGuardManager;

    /**
     * 构造函数
     */
    private SaftyStorageManager() {
        mSecurityGuardManager = initSecurityGuardMananger();
    }

    /**
     * @description :获取SaftyStorageManager实例
     */
    public static SaftyStorageManager getsInstance() {
        return sInstance;
    }

    /**
     * 初始化无线保镖
     */
    private SecurityGuardManager initSecurityGuardMananger() {
        // Gives back a manager only when initialize returns 0; a nonzero code or a SecException is
        // logged and yields null.
        SecurityGuardManager securityGuardManager = null;
        Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
        try {

            int errorCode = SecurityGuardManager.getInitializer().initialize(app);

            if (errorCode != 0) {
                LogCatLog.e("msp", "无线保镖初始化失败，错误码：" + errorCode);
            } else {
                securityGuardManager = SecurityGuardManager.getInstance(app);
            }
        } catch (SecException e) {
            LogCatLog.e("msp", "无线保镖初始化异常：" + e.getMessage());
        }
        return securityGuardManager;
    }

    /**
     * @param userId
     * @param packageName
     * @description :删除用户动态加密数据
     */
    public void deleteOtpInfoByUserId(String packageName, String userId) {
        if (null != mSecurityGuardManager) {
            IDynamicDataStoreComponent dynamicDataStoreComp = mSecurityGuardManager.getDynamicDataStoreComp();
            if (null != dynamicDataStoreComp) {
                try {
                	// The safe-token component is fetched through a fresh getInstance on a wrapped
                	// context rather than from the cached manager.
                	ISafeTokenComponent safeTokenComp = SecurityGuardManager.getInstance(new ContextWrapper(LauncherApplicationAgent.getInstance().getApplicationContext())).
                			getSafeTokenComp();
                	if (null != safeTokenComp) {
                		// The seed token is removed first, so a SecException here skips removal of
                		// the public key, while a null safe-token component still lets the public
                		// key be removed.
                		safeTokenComp.removeToken(packageName + userId + "_23346702_ENCRYPT_SEED");
                	}
                    dynamicDataStoreComp.removeStringDDpEx(packageName + userId + "_23346702_PUBKEY", 0);

                } catch (SecException e) {
                    LogCatLog.e("msp", "无线保镖清除动态加密数据异常，错误码：" + e.getMessage());
                }
            } else {
                LogCatLog.e("msp", "无线保镖初始化动态加密组件失败");
            }
        } else {
            LogCatLog.e("msp", "无线保镖服务未初始化成功");
        }
    }

    /**
     * @param userId
     * @param packageName
     * @description :删除用户旧版动态加密数据
     */
    public void deleteOldOtpInfoByUserId(String packageName, String userId) {
        if (null != mSecurityGuardManager) {
            IDynamicDataStoreComponent dynamicDataStoreComp = mSecurityGuardManager.getDynamicDataStoreComp();
            if (null != dynamicDataStoreComp) {
                try {
                    // Clears the five older-format entries in order; an exception on one leaves
                    // the ones after it in place.
                    dynamicDataStoreComp.removeStringDDpEx(packageName + userId + "_OTP_SEED", 0);
                    dynamicDataStoreComp.removeStringDDpEx(packageName + userId + "_INDEX", 0);
                    dynamicDataStoreComp.removeStringDDpEx(packageName + userId + "_PUBKEY", 0);
                    dynamicDataStoreComp.removeStringDDpEx(packageName + userId + "_TIMESTAMP_DIFF", 0);
                    dynamicDataStoreComp.removeStringDDpEx(packageName + userId + "_INTERVAL", 0);

                } catch (SecException e) {
                    LogCatLog.e("msp", "无线保镖清楚动态加密数据异常，错误码：" + e.getMessage());
                }
            } else {
                LogCatLog.e("msp", "无线保镖初始化动态加密组件失败");
            }
        } else {
            LogCatLog.e("msp", "无线保镖服务未初始化成功");
        }
    }

    /**
     * @param userId
     * @description :判断用户动态加密数据是否存在
     */
    public boolean isUserOtpInfoExist(String packageName, String userId) {
        // Null arguments or an uninitialized SDK give false at once, without any SDK call.
        if (null == packageName || null == userId || null == mSecurityGuardManager){
        	return false;
        }
        
        boolean result = false;
        
        try {
        	ISafeTokenComponent safeTokenComp = SecurityGuardManager.getInstance(new ContextWrapper(LauncherApplicationAgent.getInstance().getApplicationContext())).
        			getSafeTokenComp();
            if (null != safeTokenComp) {
                // Both parts of the new format must be present: a seed token saved without its
                // public key, for example, gives false; loadPubkeyByUserId repeats its own manager
                // and component checks.
                result = safeTokenComp.isTokenExisted(packageName + userId + "_23346702_ENCRYPT_SEED") && loadPubkeyByUserId(packageName, userId) != null;
                // These two log lines query the SDK again rather than reuse the result computed
                // above.
                LogCatLog.d("BarcodeSDK", "isTokenExisted" + safeTokenComp.isTokenExisted(packageName + userId + "_23346702_ENCRYPT_SEED"));
                LogCatLog.d("BarcodeSDK", "loadPubkey" + (loadPubkeyByUserId(packageName, userId) != null));
            }

        } catch (SecException e) {
            LogCatLog.e("msp", "无线保镖检测动态加密数据时发生异常，错误码：" + e.getMessage());
        }
        return result;
    }

    /**
     * @param userId
     * @return OtpInfo 包含动态加密数据的实体类
     * @description :根据userId加载对应动态加密数据
     */
    public OtpInfo loadOtpInfoByUserId(String packageName, String userId) {
        // Reads the older per-field format only, not the "_23346702_" entries written by
        // saveOtpInfoByUserId.
        OtpInfo otpInfo = null;
        if (null != mSecurityGuardManager) {
            IDynamicDataStoreComponent dynamicDataStoreComp = mSecurityGuardManager.getDynamicDataStoreComp();
            if (null != dynamicDataStoreComp) {
                String otpSeed = null;
                String index = null;
                String pubkey = null;
                String timestampDiffStr = null;
                String intervalStr = null;
                try {
                    otpSeed = dynamicDataStoreComp.getStringDDpEx(packageName + userId + "_OTP_SEED", 0);
                    index = dynamicDataStoreComp.getStringDDpEx(packageName + userId + "_INDEX", 0);
                    pubkey = dynamicDataStoreComp.getStringDDpEx(packageName + userId + "_PUBKEY", 0);
                    timestampDiffStr = dynamicDataStoreComp.getStringDDpEx(packageName + userId + "_TIMESTAMP_DIFF", 0);
                    intervalStr = dynamicDataStoreComp.getStringDDpEx(packageName + userId + "_INTERVAL", 0);
                } catch (SecException e) {
                    LogCatLog.e("msp", "无线保镖读取动态加密数据异常，错误码：" + e.getMessage());
                }
                // An OtpInfo is built if at least one of the five entries exists, so it may be
                // only partly filled; when all are missing, null is returned. A SecException
                // midway leaves the later fields null.
                if (otpSeed != null || index != null || pubkey != null || timestampDiffStr != null || intervalStr != null) {
                    otpInfo = new OtpInfo();
                    otpInfo.setPackageName(packageName);
                    otpInfo.setUserId(userId);
                    otpInfo.setOtpSeed(otpSeed);
                    otpInfo.setIndex(index);
                    otpInfo.setPubkey(pubkey);
                    if (timestampDiffStr != null) {
                        // Long.parseLong is not guarded, so a stored value that is not a number
                        // throws NumberFormatException out of this method.
                        otpInfo.setTimestampDiff(Long.parseLong(timestampDiffStr));
                    }
                    if (intervalStr != null) {
                        otpInfo.setInterval(Long.parseLong(intervalStr));
                    }
                }
            } else {
                LogCatLog.e("msp", "无线保镖初始化动态加密组件失败");
            }
        } else {
            LogCatLog.e("msp", "无线保镖服务未初始化成功");
        }
        return otpInfo;
    }

    /**
     * 加载pubkey
     * @param packageName
     * @param userId
     */
    public String loadPubkeyByUserId(String packageName, String userId) {
    	String pubkey = null;
    	if (null != mSecurityGuardManager) {
    		IDynamicDataStoreComponent dynamicDataStoreComp = mSecurityGuardManager.getDynamicDataStoreComp();
            if (null != dynamicDataStoreComp) {
            	try {
            		// Reads the new-format public key, the same key that saveOtpInfoByUserId
            		// writes and deleteOtpInfoByUserId removes.
            		pubkey = dynamicDataStoreComp.getStringDDpEx(packageName + userId + "_23346702_PUBKEY", 0);
            	} catch (SecException e) {
                    LogCatLog.e("msp", "无线保镖读取动态加密数据异常，错误码：" + e.getMessage());
            	}
            }  else {
            	LogCatLog.e("msp", "无线保镖初始化动态加密组件失败");
            }
    	} else {
    		LogCatLog.e("msp", "无线保镖服务未初始化成功");
    	}
    	return pubkey;
    }

    /**
     * @description :动态生成条码串
     * @return String 动态条码串
     */
    public String nativeGenerateBarcode(String packageName, String userId) {
        // Same guard as isUserOtpInfoExist: null input or no SDK gives null without any SDK call.
        if (null == packageName || null == userId || null == mSecurityGuardManager) {
        	return null;
        }
        
        String sign = null;
        try {
        	ISafeTokenComponent safeTokenComp = SecurityGuardManager.getInstance(new ContextWrapper(LauncherApplicationAgent.getInstance().getApplicationContext())).
        			getSafeTokenComp();
            if (null != safeTokenComp) {
            	// Server time in milliseconds becomes whole seconds; for example 1234567 ms gives
            	// "1234", and this is passed with "0" as the OTP parameters. Without a
            	// TimeService, null is returned.
            	TimeService timeService = (TimeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TimeService.class.getName());
            	String[] parameterArray = null;
            	if (timeService != null) {
            		parameterArray = new String[]{String.valueOf(timeService.getServerTimeMayOffline() / 1000), "0"};
            	} else{
            		LogCatLog.e("msp", "系统时间获取失败");
                    return sign;
            	}
            	// The one-time code is computed from the stored seed token and its bytes are
            	// decoded with the platform default charset.
            	byte[] result = safeTokenComp.getOtp(packageName + userId + "_23346702_ENCRYPT_SEED", 0, parameterArray, null);
                sign = new String(result);
            }
        } catch (SecException e) {
            LogCatLog.e("msp", "无线保镖生成条码异常，错误码" + e.getMessage());
        }
        return sign;
    }

    /**
     * @param userId
     * @param otpInfo 包含动态加密数据的实体类
     * @description :保存动态加密数据到对应userId下
     */
    public void saveOtpInfoByUserId(String packageName, String userId, OtpInfo otpInfo) {
        if (null != mSecurityGuardManager) {
            IDynamicDataStoreComponent dynamicDataStoreComp = mSecurityGuardManager.getDynamicDataStoreComp();
            if (null != dynamicDataStoreComp) {
                try {
                	ISafeTokenComponent safeTokenComp = SecurityGuardManager.getInstance(new ContextWrapper(LauncherApplicationAgent.getInstance().getApplicationContext())).
                			getSafeTokenComp();
                	if (safeTokenComp != null) {
                		// The public key is written only after saveToken reports success, so a
                		// stored public key always has a seed token saved before it, the pair that
                		// isUserOtpInfoExist checks. otpInfo must not be null.
                		if (safeTokenComp.saveToken(packageName + userId + "_23346702_ENCRYPT_SEED", otpInfo.getEncryptSeed(), "", 0)) {
                			dynamicDataStoreComp.putStringDDpEx(packageName + userId + "_23346702_PUBKEY", otpInfo.getPubkey(), 0);
                		}
                	}
                } catch (SecException e) {
                    LogCatLog.e("msp", "无线保镖保存动态加密数据异常，错误码：" + e.getMessage());
                }
            } else {
                LogCatLog.e("msp", "无线保镖初始化动态加密组件失败");
            }
        } else {
            LogCatLog.e("msp", "无线保镖服务未初始化成功");
        }
    }
    
    /**
     * The last binding token is kept per logged-in user under "LastBindingToken_" + login user id,
     * using plain getString rather than the DDpEx calls. Any Throwable, a missing SDK or a missing
     * component gives null.
     */
    public String getLastBindingToken() {
    	if (null != mSecurityGuardManager) {
            IDynamicDataStoreComponent dynamicDataStoreComp = mSecurityGuardManager.getDynamicDataStoreComp();
            if (null != dynamicDataStoreComp) {
            	try {
					return dynamicDataStoreComp.getString("LastBindingToken_" + BarcodePayHelper.getInstance().getLoginUserId());
				} catch (Throwable e) {
					LogCatLog.e("msp", "getLastBindingToken:" + e.getMessage());
				}
            }
    	} 
    	
    	return null;
    	
    }
    
    /**
     * Stores the token under the same per-user key that getLastBindingToken reads; when the SDK or
     * component is missing it does nothing and logs nothing.
     */
    public void saveLastBindingToken(String token){
    	if (null != mSecurityGuardManager) {
            IDynamicDataStoreComponent dynamicDataStoreComp = mSecurityGuardManager.getDynamicDataStoreComp();
            if (null != dynamicDataStoreComp) {
            	try {
            		dynamicDataStoreComp.putString("LastBindingToken_" + BarcodePayHelper.getInstance().getLoginUserId(), token);
				} catch (Throwable e) {
					LogCatLog.e("msp", "saveLastBindingToken:" + e.getMessage());
				}
            }
    	} 
    	
    }
}
