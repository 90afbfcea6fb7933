/*
 * Classifies scanned code content into a business type string. getBizType tries three checks in
 * order and the first hit wins. First are the configurable prefix rules in codecMap (NATIVE, then
 * BN, then H5). Next is the wallet share-link pattern with its fixed two-letter prefix per type.
 * Last is a list of hosts that mark outside links. codecMap is the only state changed at run time,
 * through updateCodecMap, and it is a ConcurrentHashMap. A null result means no check matched.
 */
package com.alipay.phone.scancode.biz;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 扫码业务类型管理器
 */
public final class BizTypeManager {
	public static ChangeQuickRedirect redirectTarget;
	public final static String NATIVE_SYSTEM_NATIVE = "NATIVE";//完全原生
	public final static String NATIVE_SYSTEM_BN = "BN";//BN方式
	public final static String NATIVE_SYSTEM_H5 = "H5";//H5
	public final static String BIZTYPE_ACCOUNT_01 = "ACCOUNT_01";//账户
	public final static String BIZTYPE_ACCOUNT_06 = "ACCOUNT_06";//账户
	public final static String BIZTYPE_LORREZO_CODE = "LORREZO_CODE";//口碑
	public final static String BIZTYPE_GOODS = "GOODS";//商品
	public final static String BIZTYPE_C2C_COUPON = "C2C_COUPON";
	public final static String BIZTYPE_DONATE_01 = "DONATE_01";//捐款
	public final static String BIZTYPE_ALL_POWERFUL = "CAMPAIGN_ALL_POWERFUL";
	/**外链，在h5打开*/
	public final static String BIZTYPE_OUT_LINK = "OUT_LINK";
	/**钱包普通分享二维码*/
	private static String qrUrlPattern = "^https?://qr\\.wallet\\.example/([a-z0-9]{3,5}/)?([0-9]{16}|[a-z0-9]{17}|[a-z0-9]{18}|[a-z0-9]{23}|[a-z0-9]{24}|[A-Z0-9]{22})(\\?.*)?$";
	/**
	 * Anchored with ^ and $, so the whole text must be http or https plus this host. Next comes an
	 * optional path segment of 3 to 5 characters ending in a slash, then an id of one of the
	 * listed lengths, then an optional query.
	 */
	private static Pattern qrUrlRegex = Pattern.compile("^https?://qr\\.wallet\\.example/([a-z0-9]{3,5}/)?([0-9]{16}|[a-z0-9]{17}|[a-z0-9]{18}|[a-z0-9]{23}|[a-z0-9]{24}|[A-Z0-9]{22})(\\?.*)?$");
	/**
	 * getWalletBizType tests whether content starts with this base plus a two-letter type prefix,
	 * e.g. ".../gd" for GOODS.
	 */
	private static String qrPrefix = "https://qr.wallet.example/";
	/*各种专有二维码格式的前缀*/
	private static Map<String, String> walletBizPrefixes = new HashMap<String, String>();
	static {
		// Each prefix is two characters and all of them differ, so at most one can match a given
		// link and HashMap iteration order does not change the result.
		walletBizPrefixes.put(BizTypeManager.BIZTYPE_GOODS, "gd");
		walletBizPrefixes.put(BizTypeManager.BIZTYPE_LORREZO_CODE, "ko");
		walletBizPrefixes.put(BizTypeManager.BIZTYPE_C2C_COUPON, "c1");
		walletBizPrefixes.put(BizTypeManager.BIZTYPE_DONATE_01, "dn");
		walletBizPrefixes.put(BIZTYPE_ACCOUNT_01, "ap");
		walletBizPrefixes.put(BIZTYPE_ACCOUNT_06, "a6");
		walletBizPrefixes.put(BIZTYPE_ALL_POWERFUL, "cp");

	}

	/** H5站点的域名白名单  */
	private static String[] h5Hosts = new String[] {
               "qr.cashdesk.example","i.groupbuy.example","qrcode.foodorder.example","b.cardgate.example","auth.vouchers.example",
               "scanshop.example","gate3.quickcheckout.example","sh.pointshop.example",
               "qr.cardnetwork.example","m.happycash.example","epay.localbank.example",
               
                "o2.quickfund.example","p.mobilecash.example","m.wallet.example",
                "render.wallet.example","order.treasurebox.example",
                "p.breeze.example",
                "dc.shortlink.example",
                "b.powerbank.example",
                "syb.acquirer.example","nxt.farmbank.example",
                "express.courier.example",
                "edms.lockers.example"
	};

	/**
	 * Maps a rule name (NATIVE, BN or H5 as read by getTypeFromCodec) to a semicolon-separated
	 * prefix list. It stays empty until updateCodecMap is called.
	 */
	private static Map<String, String> codecMap = new ConcurrentHashMap<String, String>();

	
	public static String getBizType(String codeContent) {
		String bizType = null;

		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{codeContent}, null, redirectTarget, true, "getBizType(java.lang.String)", new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}

		if (TextUtils.isEmpty(codeContent))//无效内容
			return null;

		String codeContentLowerCase = codeContent.toLowerCase();

		// Uses the lowercased copy, as does the URL pattern below.
		bizType = getTypeFromCodec(codeContentLowerCase);//编码器

		if(!TextUtils.isEmpty(bizType)){//查找到
			return bizType;
		}

        Matcher qrMatcher = qrUrlRegex.matcher(codeContentLowerCase);
        // Because the pattern is anchored at both ends, find() here acts as a whole-string match.
        boolean isLorrezoCode = qrMatcher != null && qrMatcher.find();
        if (isLorrezoCode) {// 钱包分享二维码
            // This can still be null when the id starts with none of the two-letter prefixes. In
            // that case the host list is not tried.
            bizType = getWalletBizType(codeContentLowerCase);
        } else {
            // Takes the original-case content; the host check below is an exact, case-sensitive
            // comparison.
            bizType = getH5BizType(codeContent);
            if(TextUtils.isEmpty(bizType)){//查找H5
                bizType=null;
            }
        }


		return bizType;
	}

	/**
	 * 根据编码规则解析扫码二维码内容，特殊支持产品类型
	 */
	private static String getTypeFromCodec(String codeContent) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{codeContent}, null, redirectTarget, true, "getTypeFromCodec(java.lang.String)", new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		String bizType=null;
		// With no rules configured, the three map lookups are skipped.
		if(codecMap.isEmpty()){
			return bizType;
		}
		// Rules are tried in the fixed order NATIVE, BN, H5. When prefixes from two rules both
		// match, NATIVE wins over BN and BN wins over H5.
		String codec=codecMap.get(NATIVE_SYSTEM_NATIVE);
		if(codec!=null){
			if(inCodecConfig(codeContent, codec)){
				bizType=NATIVE_SYSTEM_NATIVE;
				return bizType;
			}
		}

		codec=codecMap.get(NATIVE_SYSTEM_BN);
		if(codec!=null){
			if(inCodecConfig(codeContent, codec)){
				bizType=NATIVE_SYSTEM_BN;
				return bizType;
			}
		}

		codec=codecMap.get(NATIVE_SYSTEM_H5);
		if(codec!=null){
			if(inCodecConfig(codeContent, codec)){
				bizType=NATIVE_SYSTEM_H5;
				return bizType;
			}
		}
		return bizType;
	}

	/**
	 * 获取钱包相关的二维码类型
	 * 
	 * @param codeString 扫码内容
	 */
	private static String getWalletBizType(String codeString) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{codeString}, null, redirectTarget, true, "getWalletBizType(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
	
		String bizType = null;
		for (String key : walletBizPrefixes.keySet()) {
			String configPrefix = walletBizPrefixes.get(key);
			if (codeString.startsWith(qrPrefix + configPrefix)) {
				bizType = key;
				break;
			}
		}
		return bizType;
	}

	/**
	 * 动态更新编码规则
	 * 例如：NATIVE以某个规则开头
	 * 
	 * @param codecConfigName
	 * @param codecPrefixes 前缀配置例如"mos;gd;ko;l1;co;"--->lower case
	 */  
    public static void updateCodecMap(String codecConfigName, String codecPrefixes) {
        // Replaces a rule's whole prefix list rather than merging it. A null list deletes the rule
        // and a null name changes nothing. ConcurrentHashMap rejects null keys and values, so both
        // nulls are handled before put.
        if (PatchProxy.proxy(new Object[]{codecConfigName, codecPrefixes}, null, redirectTarget, true, "updateCodecMap(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (codecConfigName != null) {
            if (codecPrefixes == null) {
                codecMap.remove(codecConfigName);
            } else {
                codecMap.put(codecConfigName, codecPrefixes);
            }
        }
    }

	/**
	 * 根据域名白名单识别外链
	 * 
	 * @param codeString 扫码内容
	 */
	private static String getH5BizType(String codeString) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{codeString}, null, redirectTarget, true, "getH5BizType(java.lang.String)", new Class[]{String.class}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}

		String bizType = null;

		//根据host进行识别
		try {
			// Text without a recognised protocol, such as a plain number, throws
			// MalformedURLException. That is logged and the method returns null.
			URL url = new URL(codeString);
			String host = url.getHost();
			for (String h5Host : h5Hosts) {
				if (TextUtils.equals(host, h5Host)) {
					bizType = BIZTYPE_OUT_LINK;
					break;
				}
			}
		} catch (MalformedURLException e) {
			Logger.e("BizTypeManager","getH5BizType("+codeString+")",e);
		}

		return bizType;
	}

	/** 默认编码器支持 */
	private static boolean inCodecConfig(String codeContent,String codecConfig){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{codeContent, codecConfig}, null, redirectTarget, true, "inCodecConfig(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
		if(proxyResult.isSupported){
			return ((Boolean) proxyResult.result).booleanValue();
		}else{

			if(TextUtils.isEmpty(codeContent)||TextUtils.isEmpty(codecConfig)){
				return false;
			}

			// split drops trailing empty strings, so "mos;gd;" gives [mos, gd]. A config of only
			// separators, such as ";;", gives an empty array and therefore no match.
			String[] codecPrefixs = codecConfig.split(";");
			if(codecPrefixs==null||codecPrefixs.length==0)
				return false;

			for(int i=0;i<codecPrefixs.length;i++){
				String prefix=codecPrefixs[i];
				if(prefix==null)
					continue;

				// Content arrives already lowercased from getBizType, so the prefix is lowercased
				// to match. Example: rule "GD;KO" matches content "gd123".
				if(codeContent.startsWith(prefix.toLowerCase())){
					return true;
				}
			}

			return false;
		}
	}
}
