/*
 * Wraps an RDSClient for one page scene. The constructor reads the current user's logon id and,
 * from CouponConfig, whether home RDS is enabled, and initialises the client library only when it
 * is. The event methods for page in, clicks, focus and text forward to the client with the stored
 * scene only while enabled. onPageEnd2 is not gated by that flag: it asks the client for its
 * result string and returns null on any failure.
 */
package com.alipay.mobile.redenvelope.proguard.util;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.rdssecuritysdk.v2.face.RDSClient;

/**
 * 集成RDS小紫
 */
public final class RdsUtils {

    public RDSClient rdsClient;
    public String logonId;
    public String scene;
    public boolean homeRdsEnabled;
    
	public static ChangeQuickRedirect changeRedirect;

    public RdsUtils(Context context,String scene) {
        this.rdsClient =  new RDSClient();
        this.homeRdsEnabled = false;
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        // With no user info the logon id is the empty string, not null, so onPageEnd2 always
        // passes a non-null id.
        this.logonId = userInfo != null ? userInfo.getLogonId() : "";
        this.scene = scene;
        // The flag is read once here; a later change in CouponConfig does not affect this
        // instance.
        this.homeRdsEnabled = CouponConfig.getInstance().shouldRunHomeRds();
        // init runs last so it sees the final value of homeRdsEnabled.
        init(context);
    }

    private void init(Context context) {
    	if(PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported){
    		return ;
    	}
        if (homeRdsEnabled) {
            // RDSClient.init is static, so it acts on the library as a whole, not on this
            // instance's rdsClient.
            RDSClient.init(context);
        }
    }

    public String onPageEnd2() {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onPageEnd()", new Class[0], String.class);
    	if(proxyResult.isSupported){
    		return (String) proxyResult.result;
    	}
        String result = null;
        if (this.rdsClient == null) {
            LogCatLog.e("RdsUtils","onPageEnd error: rdsClient == null");
            return null;
        }
        // Any Throwable, Errors included, is caught and turned into a null result, so ending a
        // page never throws from here.
        try {
            long begin = System.currentTimeMillis();
            result = rdsClient.onPageEnd(AlipayApplication.getInstance().getApplicationContext(), logonId);
            // Elapsed wall-clock time is only logged: begin at 1000 and end at 1045 logs
            // "onPageEnd cost: 45".
            long cost = System.currentTimeMillis() - begin;
            LogCatLog.d("RdsUtils","onPageEnd cost: " + cost);
            LogCatLog.d("RdsUtils","onPageEnd jsonRes: " + result);
        } catch (Throwable t) {
            LogCatLog.e("RdsUtils","onPageEnd error: " + t);
            result = null;
        }
        return result;
    }

    /** The page opened: the client starts collecting for this scene when home RDS is on. */
    public void onPageIn() {
        if (homeRdsEnabled) {
            rdsClient.onPage(AlipayApplication.getInstance().getApplicationContext(), scene);
        }
    }

    public void onControlClick(String control) {
        if (homeRdsEnabled) {
            rdsClient.onControlClick(scene, control);
        }
    }

    public void onFocusChange(String control, boolean hasFocus) {
        if (homeRdsEnabled) {
            rdsClient.onFocusChange(scene, control, hasFocus);
        }
    }

    /** Text typed into a control: the changed part, from start for count characters. */
    public void onTextChange(String control, CharSequence text, int start, int count) {
        // Example: text "hello", start 1, count 3 sends "ell"; a negative start, a null text, or a
        // range past the end such as start 3 with count 4 sends nothing.
        if (homeRdsEnabled && text != null && start >= 0 && start + count <= text.length()) {
            rdsClient.onKeyDown(scene, control, text.subSequence(start, start + count).toString());
        }
    }
}
