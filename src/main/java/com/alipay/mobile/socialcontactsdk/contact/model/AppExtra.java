/*
 * Builds query-string fragments from launch settings. Both toScheme overloads append the same four
 * launch parameters in the same order: one returns them alone, the other after an app-start prefix
 * that carries appId.
 */
package com.alipay.mobile.socialcontactsdk.contact.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class AppExtra {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String     bizType;
    public String     actionType;
    public String     mainType;
    public String     actionId;
    public boolean    preCheck;
    public String     mode;
    /**
     * Optional; when null, both overloads emit no launch parameters.
     */
    public LaunchParams launchParams;

    /**
     * When PatchProxy reports the call as supported, its result is returned instead. Otherwise
     * this yields "" for a null launchParams, or else a fragment beginning with "&so=", so the
     * caller must supply whatever precedes it.
     */
    public String toScheme(){
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toScheme()", new Class[0], String.class);
        if (localPatchProxyResult.isSupported) {
            return (String)localPatchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        if (launchParams != null) {
            sb.append("&so=").append(launchParams.showOptionMenu);
            sb.append("&pd=").append(launchParams.canPullDown);
            sb.append("&bc=").append(launchParams.backgroundColor);
            sb.append("&url=").append(launchParams.url);
        }
        return sb.toString();
    }

    public String toScheme(String appId){
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { appId }, this, changeQuickRedirect, false, "toScheme(java.lang.String)", new Class[] { String.class }, String.class);
        if (localPatchProxyResult.isSupported) {
            return (String)localPatchProxyResult.result;
        }
        // appId is appended as given, so a null appId becomes the text "null"; with a null
        // launchParams the result is just the prefix plus appId.
        StringBuilder sb = new StringBuilder("alipays://platformapi/startapp?appId=");
        sb.append(appId);
        if (launchParams != null) {
            sb.append("&so=").append(launchParams.showOptionMenu);
            sb.append("&pd=").append(launchParams.canPullDown);
            sb.append("&bc=").append(launchParams.backgroundColor);
            sb.append("&url=").append(launchParams.url);
        }
        return sb.toString();
    }
}
