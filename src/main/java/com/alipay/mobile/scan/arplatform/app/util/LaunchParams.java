/*
 * Turns the launch Bundle of an AR page into plain fields and then into an ARMode flag set.
 * parseFrom reads the nested schemeParams Bundle, keeps only values that pass simple checks and
 * copies the other keys into a map. getMode reads only those fields, so its result reflects
 * whatever parseFrom or a caller stored in them. Each method first asks PatchProxy, and when the
 * proxy reports the call as supported its result is returned instead of running the body.
 */
package com.alipay.mobile.scan.arplatform.app.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.PageListener;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

import java.util.HashMap;
import java.util.Map;

public class LaunchParams {

    private static final String TAG = "LaunchParams";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero means no scene; getMode treats only positive values as present.
     */
    public long sceneId = 0L;
    public String preResId = null;
    public long arcodeId = 0L;
    public String arAppId = null;
    public String factorId = null;
    public String devResId = null;
    public String devResMd5 = null;
    public String datFile = null;
    public String recSource = null;
    public String sourceType = null;
    public Map<String, Object> schemeParams;

    public static LaunchParams parseFrom(PageListener.InitParams initParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{initParams}, null, changeQuickRedirect, true, "parseFrom(com.alipay.mobile.scan.arplatform.config.PageListener$InitParams)", new Class[]{PageListener.InitParams.class}, LaunchParams.class);
        if (proxyResult.isSupported) {
            return (LaunchParams) proxyResult.result;
        }
        LaunchParams lp = new LaunchParams();
        // Missing input yields an instance with all defaults, so getMode on it returns DEFAULT and
        // schemeParams stays null.
        if (initParams == null || initParams.params == null) {
            return lp;
        }
        //解析APP启动的参数
        Bundle data = initParams.params.getBundle("schemeParams");
        if (data == null) {
            return lp;
        }

        String factorId = data.getString("factorId");
        String arAppId = data.getString("arAppId");//AR APP应用ID
        String sceneId = data.getString("sceneId");
        String preRes = data.getString("preRes");
        String devResId = data.getString("devResId");//开发资源ID
        String devResMd5 = data.getString("devResMd5");//开发资源MD5
        String arcodeId = data.getString("arcodeId");
        String autoTest = data.getString("autoTest");//YES（自动化测试）
        String datFile = data.getString("datFile");//DAT文件路径（自动化测试时使用）
        String recSource = data.getString("recSource");
        String sourceType = data.getString("sourceType");
        //解析arcode信息
        long iArcodeId = AlipayUtils.parseArCodeNew(arcodeId);
        // Only a positive parsed code is kept; anything else leaves arcodeId at 0.
        if (iArcodeId > 0) {
            lp.arcodeId = iArcodeId;
        }

        //解析sceneId
        if (!TextUtils.isEmpty(sceneId)) {
            // preResId is stored only together with a positive sceneId; an unparsable or
            // non-positive value leaves both at their defaults, and the parse error is only
            // logged.
            try {
                long iSceneId = Long.parseLong(sceneId); // throws NumberFormatException
                if (iSceneId > 0) {
                    lp.sceneId = iSceneId;
                    lp.preResId = preRes;
                }
            } catch (Exception e) {
                Logger.e(TAG, "Failed to parse sceneId", e);
            }
        }
        if (!TextUtils.isEmpty(factorId)) {
            lp.factorId = factorId;
        }
        if (!TextUtils.isEmpty(arAppId)) {
            lp.arAppId = arAppId;
        }
        // The resource ID and its MD5 are stored only as a pair; if either is empty, neither is
        // kept.
        if (!TextUtils.isEmpty(devResId) && !TextUtils.isEmpty(devResMd5)) {
            lp.devResId = devResId;
            lp.devResMd5 = devResMd5;
        }
        // The comparison is case-sensitive, so datFile is dropped unless autoTest is exactly YES,
        // which in turn keeps AUTO_TEST out of getMode.
        if ("YES".equals(autoTest)) {
            if (!TextUtils.isEmpty(datFile)) {
                lp.datFile = datFile;
            }
        }
        if (!TextUtils.isEmpty(recSource)) {
            lp.recSource = recSource;
        }
        if (!TextUtils.isEmpty(sourceType)) {
            lp.sourceType = sourceType;
        }
        // Copies every Bundle key with its raw value, including those parsed above, except the six
        // keys listed.
        Map<String, Object> sp = new HashMap<String, Object>();
        for (String s : data.keySet()) {
            if (!"appId".equals(s) && !"showOthers".equals(s) &&
                    !"selectedTab".equals(s) && !"REALLY_STARTAPP".equals(s) &&
                    !"INSTANT_STARTAPP".equals(s) && !"REALLY_DOSTARTAPP".equals(s)) {
                sp.put(s, data.get(s));
            }
        }
        lp.schemeParams = sp;
        return lp;
    }

    public int getMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getMode()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Each set field ORs in one bit, and arcodeId, factorId and arAppId all map to RENDER.
        // Example: sceneId 5 plus a factorId gives PREVIEW | RENDER = 0x03; adding recSource sets
        // EXCLUSIVE for 0x0B.
        int mode = ARMode.DEFAULT;
        if (sceneId > 0) {
            mode |= ARMode.PREVIEW;
        }
        if (arcodeId > 0) {
            mode |= ARMode.RENDER;
        }
        if (!TextUtils.isEmpty(factorId)) {
            mode |= ARMode.RENDER;
        }
        if (!TextUtils.isEmpty(arAppId)) {
            mode |= ARMode.RENDER;
        }
        if (!TextUtils.isEmpty(datFile)) {
            mode |= ARMode.AUTO_TEST;
        }
        if (!TextUtils.isEmpty(recSource)) {
            mode |= ARMode.EXCLUSIVE;
        }
        if (!TextUtils.isEmpty(sourceType)) {
            mode |= ARMode.REC_SOURCE;
        }
        return mode;
    }
}
