/*
 * Maps scanned code content to the kind of page that should open it. getActionTypeOfCode asks
 * BizTypeManager for a business type string and then looks that type up in a fixed table. It
 * returns LiteProgram when no type is found or the type has no table entry. updateBizTypeManager
 * passes prefix rules straight to BizTypeManager, so it changes which NATIVE, BN or H5 types later
 * lookups produce. Each method first offers its call to PatchProxy and returns the proxied result
 * when isSupported is set.
 */
package com.alipay.phone.scancode.action;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.phone.scancode.biz.BizTypeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 扫码行为类型路由
 */
public final class CodeActionRouter {
	public static ChangeQuickRedirect redirectTarget;
    /**
     * Filled once by the static block and only read afterwards. The NATIVE, BN and H5 keys are the
     * types produced by the configurable codec prefix rules. Each of the other keys is a type that
     * BizTypeManager gets from a share-link prefix or from its host list.
     */
    private static Map<String,ActionType> bizTypeMap=new HashMap<String, ActionType>();
	static {
		bizTypeMap.put(BizTypeManager.BIZTYPE_OUT_LINK, ActionType.H5);//外链
		bizTypeMap.put(BizTypeManager.BIZTYPE_GOODS, ActionType.Native);//商品
		bizTypeMap.put(BizTypeManager.BIZTYPE_LORREZO_CODE, ActionType.Native);//口碑
		bizTypeMap.put(BizTypeManager.BIZTYPE_C2C_COUPON, ActionType.H5);
		bizTypeMap.put(BizTypeManager.BIZTYPE_DONATE_01, ActionType.H5);//捐款
		bizTypeMap.put(BizTypeManager.BIZTYPE_ALL_POWERFUL, ActionType.H5);
		bizTypeMap.put(BizTypeManager.BIZTYPE_ACCOUNT_01, ActionType.BirdNest);
		bizTypeMap.put(BizTypeManager.BIZTYPE_ACCOUNT_06, ActionType.BirdNest);
		bizTypeMap.put(BizTypeManager.NATIVE_SYSTEM_NATIVE, ActionType.Native);
		bizTypeMap.put(BizTypeManager.NATIVE_SYSTEM_BN, ActionType.BirdNest);
		bizTypeMap.put(BizTypeManager.NATIVE_SYSTEM_H5, ActionType.H5);
	}

	public static ActionType getActionTypeOfCode(String codeContent) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{codeContent}, null, redirectTarget, true, "getActionTypeOfCode(java.lang.String)", new Class[]{String.class}, ActionType.class);
		if (proxyResult.isSupported) {
			return (ActionType) proxyResult.result;
		}
		String bizType=BizTypeManager.getBizType(codeContent);
		// Without a patch this is always null, so control falls through to the empty check and the
		// table lookup.
		ActionType applicationType= bizTypeToActionType(bizType);
		if(applicationType != null){
			return applicationType;
		}else if(TextUtils.isEmpty(bizType)){
			// Covers null or empty content and content that matches no rule, since getBizType
			// returns null for all of these.
			return ActionType.LiteProgram;//默认小程序扫码
		}else{
			// For example, OUT_LINK maps to H5 and ACCOUNT_06 maps to BirdNest. A type missing
			// from the table also ends as LiteProgram rather than null.
			applicationType = bizTypeMap.get(bizType);
			return applicationType!=null?applicationType:ActionType.LiteProgram;
		}
	}

	/**
	 * 业务类型转行为类型，未打补丁时返回null
	 */
	private static ActionType bizTypeToActionType(String bizType){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizType}, null, redirectTarget, true, "bizTypeToActionType(java.lang.String)", new Class[]{String.class}, ActionType.class);
		if (proxyResult.isSupported) {
			return (ActionType) proxyResult.result;
		}
		return null;
	}

	/**
	 * 动态更新业务类型的编码前缀配置
	 * 
	 */
    public static void updateBizTypeManager(String codecConfigName, String codecPrefixes) {
        if (PatchProxy.proxy(new Object[]{codecConfigName, codecPrefixes}, null, redirectTarget, true, "updateBizTypeManager(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null name is ignored there, and a null prefix string removes that name's rule.
        BizTypeManager.updateCodecMap(codecConfigName, codecPrefixes);
    }
}
