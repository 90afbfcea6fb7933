/*
 * Routes each launch or relaunch of this micro application to one of several screens. onCreate
 * keeps the start parameters, onStart dispatches them once and then clears them, and onRestart
 * dispatches each relaunch's parameters directly. dispatch reads the case-insensitive actionType
 * to pick a target activity and builds a fresh Bundle of selected extras, or forwards the caller's
 * bundle unchanged for the three detail actions. Some actions instead open a group transfer page
 * or process a URI through the scheme service. When no activity intent is built, the application
 * destroys itself.
 */
package com.alipay.android.phone.personalapp.socialpayee;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.personalapp.socialpayee.ui.SocialDetailActivity_;
import com.alipay.android.phone.personalapp.socialpayee.ui.SocialPersonalActivity_;
import com.alipay.android.phone.personalapp.socialpayee.ui.SocialTransparentActivity_;
import com.alipay.android.phone.personalapp.socialpayee.ui.SocilaAAAcitivity_;
import com.alipay.android.phone.personalapp.socialpayee.ui.SocilaActivityActivity_;
import com.alipay.android.phone.personalapp.socialpayee.utils.SocialUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.ErrorReporter;

/**
 * Micro application whose lifecycle callbacks feed launch parameters into dispatch rather than
 * naming a fixed entry screen.
 */
public class SocialpayeeApp extends ActivityApplication {
    /**
     * Holds the onCreate parameters until the first onStart consumes them, and is null afterwards
     * so later starts do not replay them.
     */
    private Bundle mParams;

    @Override
    protected void onCreate(Bundle params) {
        mParams = params;
    }

    @Override
    protected void onDestroy(Bundle destroyParams) {
    }

    @Override
    protected void onStart() {
        dispatch(mParams);
        // After clearing, a second onStart passes null, so dispatch only looks up the contact
        // service and returns.
        mParams = null;
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onRestart(Bundle resumeParams) {
        // Relaunch parameters are dispatched as delivered, without being stored.
        dispatch(resumeParams);
    }

    @Override
    public String getEntryClassName() {
        // Returning null leaves the choice of screen entirely to dispatch.
        return null;
    }

    /**
     * Builds at most one intent from the bundle's extras, then either starts it or destroys the
     * application.
     */
    public void dispatch(Bundle bundle) {
        /** 初始化联系人 */
        getMicroApplicationContext().getExtServiceByInterface(SocialSdkContactService.class.getName());

        // The service lookup above runs even for a null bundle; a null bundle neither starts an
        // activity nor destroys the application.
        if (bundle == null) {
            return;
        }

        String actionType = bundle.getString("actionType");
        Intent intent = null;
        // Uses this class's loader for unmarshalling extras; the three pass-through actions
        // replace it with the caller's bundle.
        Bundle param = new Bundle(SocialpayeeApp.class.getClassLoader());
        String groupId = bundle.getString("groupId");
        // groupId falls back to bizUid when missing or empty; only the form branch uses it.
        if (TextUtils.isEmpty(groupId)) {
            groupId = bundle.getString("bizUid");
        }
        if (!TextUtils.isEmpty(actionType)) {
            if ("detail".equalsIgnoreCase(actionType)) {
                String batchNo = bundle.getString("batchNo");
                String token = bundle.getString("token");
                String transferNo = bundle.getString("transferNo");
                String shareObjId = bundle.getString("shareObjId");
                String shareObjType = bundle.getString("shareObjType");
                String sourceId = bundle.getString("sourceId");

                param.putString("batchNo", batchNo);
                param.putString("token", token);
                param.putString("transferNo", transferNo);
                param.putString("shareObjId", shareObjId);
                param.putString("shareObjType", shareObjType);
                param.putString("sourceId", sourceId);
            
                intent = new Intent(getMicroApplicationContext().getApplicationContext(), SocialDetailActivity_.class);

            } else if ("personal".equalsIgnoreCase(actionType)) {
                String userId = bundle.getString("chatUserId");
                // Without a chatUserId no intent is built, so the application is destroyed at the
                // end.
                if(!TextUtils.isEmpty(userId)){
                    param.putString("userId", userId);

                    intent = new Intent(getMicroApplicationContext().getApplicationContext(), SocialPersonalActivity_.class);
                }
            } else if ("form".equalsIgnoreCase(actionType)) {
                String formType = bundle.getString("actionId");
                String mode = bundle.getString("mode");
                String finishTitle = bundle.getString("finishTitle");
                String money = bundle.getString("money");
                // amount is the fallback key, e.g. extras holding only amount=10 give money 10.
                if (TextUtils.isEmpty(money)) {
                    money = bundle.getString("amount");
                }
                String sourceId = bundle.getString("sourceId");

                param.putString("groupId", groupId);
                param.putString("mode", mode);
                param.putString("finishTitle", finishTitle);
                param.putString("money", money);
                param.putString("sourceId", sourceId);
                
                // An empty actionId, or one other than aa or general, leaves intent null, so the
                // collected params are discarded and the application destroys itself.
                if (TextUtils.isEmpty(formType)){
                    intent = null;
                } else if ("aa".equalsIgnoreCase(formType)) {
                	 ErrorReporter.mtBizReport("BIZ_ssocialpayee", "100090", "oldAA", null);
                    intent = new Intent(getMicroApplicationContext().getApplicationContext(), SocilaAAAcitivity_.class);
                } else if ("general".equalsIgnoreCase(formType)) {

                    intent = new Intent(getMicroApplicationContext().getApplicationContext(), SocilaActivityActivity_.class);
                }
                
            } else if ("lotpay".equalsIgnoreCase(actionType) || "featurelotpay".equalsIgnoreCase(actionType)) {
                LoggerFactory.getTraceLogger().verbose("PokerPayTest", "ACTION_TYPE_LOTPAY");
                // This branch and payTogether open their target themselves and leave intent null,
                // so the application still reaches destroy at the end.
                SocialUtils.openGroupTransferPage();
            } else if("payTogether".equalsIgnoreCase(actionType)){
            	ErrorReporter.mtBizReport("BIZ_ssocialpayee", "100090", "payTogether", null);
            	String urlAppId = "20000067";
            	String url = String.format("alipays://platformapi/startapp?appId=%s", urlAppId);
            	url += bundle.getString("scheme");
            	Uri uri = Uri.parse(url) ;  
            	SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
            	schemeService.process(uri);
            } else if ("batchDetail".equalsIgnoreCase(actionType)) {
            	// the caller's extras are forwarded unchanged
            	param = bundle;
            	 	intent = new Intent(getMicroApplicationContext().getApplicationContext(), SocialTransparentActivity_.class);
            } else if ("billDetail".equalsIgnoreCase(actionType)) {
            	// Same pass-through as batchDetail, reaching the same transparent activity.
            	param = bundle;
            	 	intent = new Intent(getMicroApplicationContext().getApplicationContext(), SocialTransparentActivity_.class);
            } else if ("transferDetail".equalsIgnoreCase(actionType)) {
            	param = bundle;
            	 	intent = new Intent(getMicroApplicationContext().getApplicationContext(), SocialTransparentActivity_.class);
            	 	
            }


        } else {
            // Without an actionType, only a chatUserType of 1 opens the personal page, and its
            // userId may be null because chatUserId is not checked here.
            String chatUserType = bundle.getString("chatUserType");
            if (!TextUtils.isEmpty(chatUserType) && chatUserType.equalsIgnoreCase("1")) {
                intent = new Intent(getMicroApplicationContext().getApplicationContext(), SocialPersonalActivity_.class);
                param.putString("userId", bundle.getString("chatUserId"));
            } else {
                intent = null;
            }

        }

        // For every non-null bundle, either an activity is started or the application is
        // destroyed, never both.
        if (intent != null) {
            intent.putExtras(param);
            getMicroApplicationContext().startActivity(this, intent);
        } else {
            // Action types that match no branch, or match but build no intent, end the micro
            // application here.
            destroy(null);
        }
    }


}
