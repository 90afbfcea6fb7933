/*
 * Builds intents for the public-account and life screens and starts them through the Alipay
 * micro-application context. Most helpers start the activity from the top micro application;
 * openPublicHome and openPublicDetail start it from the MicroApplication they are given. Those two
 * copy the caller's whole Bundle into the intent and pick the target activity from its
 * "publicBizType" value through BizTypeUtil. The entry points for follow models copy the object id
 * and name, then call startPublicChat or openLifeHome. openFeedback instead opens a web page
 * through H5Service. Every member is static and no state is shared between calls.
 */
package com.alipay.mobile.pubsvc.ui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.publicappdetail.ui.PublicDetailActivity;
import com.alipay.mobile.pubsvc.app.util.BizTypeUtil;
import com.alipay.mobile.pubsvc.life.view.activity.LifeDetailActivity;
import com.alipay.mobile.pubsvc.life.view.activity.LifeHomeActivity_;
import com.alipay.mobile.pubsvc.life.view.activity.LifeSettingActivity_;
import com.alipay.mobile.pubsvc.life.view.activity.ShortVideoActivity;
import com.alipay.mobile.pubsvc.ui.PPChatActivity;

import java.text.MessageFormat;

/**
 * Holds only static routing helpers and has no fields.
 */
public final class PublicRouteUtil {

    /**
     * start PPChatActivity from FollowAccountBaseInfo
     */
    public static void startChatFromFollowInfo(Context context, FollowAccountBaseInfo followInfo, String sourceId) {
        // A null context or follow info gives a silent no-op, so nothing is launched and nothing
        // is logged.
        if (context == null || followInfo == null) {
            return;
        }
        // The base info carries no third-party account, so null is passed and the chat extra is
        // stored as null.
        startPublicChat(context, followInfo.followObjectId, followInfo.name, sourceId, null);
    }

    /**
     * start PPChatActivity from FollowAccountShowModel
     */
    public static void startChatFromShowModel(Context context, FollowAccountShowModel followAccountShowModel, String sourceId) {
        if (context == null || followAccountShowModel == null) {
            return;
        }
        // The show model's latestMsgThridAccount becomes the "thirdPartyAccount" extra of the chat
        // intent.
        startPublicChat(context, followAccountShowModel.followObjectId, followAccountShowModel.name, sourceId, followAccountShowModel.latestMsgThridAccount);
    }

    /**
     * start setting center with result
     */
    public static void openPublicSettings(Context context, String publicId) {
        Intent intent = new Intent(context, LifeSettingActivity_.class);
        intent.putExtra("publicId", publicId);
        AlipayApplication alipayApplication = AlipayApplication.getInstance();
        MicroApplicationContext microAppCtx = alipayApplication.getMicroApplicationContext();
        // The activity is started for a result with request code 1 from the top micro application,
        // so the code that reads the result must check for 1.
        microAppCtx.startActivityForResult(microAppCtx.getTopApplication(), intent, 1);
    }

    /**
     * startActivity PPChatActivity
     */
    public static void startPublicChat(Context context, String publicId, String publicName, String sourceId, String thridAccountField) {
        // A null context or an empty publicId returns without launching. publicName, sourceId and
        // thridAccountField may be null and are then put into the bundle as null.
        if (context == null || StringUtils.isEmpty(publicId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("publicId", publicId);
        bundle.putString("publicName", publicName);
        bundle.putString("sourceId", sourceId);
        // followType and actionType are constants, the same on every chat launch from this helper.
        bundle.putString("followType", "PUBLIC");
        bundle.putString("actionType", "TARGET_LIST");
        bundle.putString("thirdPartyAccount", thridAccountField);

        Intent intent = new Intent(context, PPChatActivity.class);
        intent.putExtras(bundle);
        MicroApplicationContext microAppCtx = AlipayApplication.getInstance().getMicroApplicationContext();
        // The context only builds the intent. The launch itself goes through the top micro
        // application, not through the context.
        microAppCtx.startActivity(microAppCtx.getTopApplication(), intent);
    }

    /**
     * by lifecycle microapp to open LifeHomeActivity or PPChatActivity, depending on the biz type
     */
    public static void openPublicHome(MicroApplication app, Bundle bundel) {
        if (app == null || bundel == null) {
            return;
        }

        // The bizType may be absent from the bundle; BizTypeUtil alone decides whether it counts
        // as life, and anything else opens PPChatActivity.
        String bizType = bundel.getString("publicBizType");
        Intent intent;
        if (BizTypeUtil.isLifeBizType(bizType)) {
            intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), LifeHomeActivity_.class);
        } else {
            intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), PPChatActivity.class);
        }
        // The caller's bundle is forwarded whole, so the target activity sees every key the caller
        // put in, including publicBizType.
        intent.putExtras(bundel);
        app.getMicroApplicationContext().startActivity(app, intent);
    }

    /**
     * open video player <br/>
     *
     * @param thumbUrl The thumbnail of video
     */
    public static void startShortVideo(String videoUrl, String thumbUrl) {
        // A null or empty videoUrl only logs an error; thumbUrl is passed along even when null.
        if (!TextUtils.isEmpty(videoUrl)) {
            Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), ShortVideoActivity.class);
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("thumbUrl", thumbUrl);
            MicroApplicationContext microAppCtx = AlipayApplication.getInstance().getMicroApplicationContext();
            microAppCtx.startActivity(microAppCtx.getTopApplication(), intent);
        } else {//error
            LogCatLog.e("PP_RouteUtils", "startShortVideoActivity: videoUrl is empty");
        }
    }

    /**
     * open feedback
     * 
     * @param msgInfo the message of this public
     * @param operationType tag used for the debug log
     */
    public static void openFeedback(String publicId, String msgInfo, String  operationType) {
        // operationType is only used as the log tag here.
        LogCatUtil.debug(operationType, "openFeedback: publicId = " + publicId + " msgInfo = " + msgInfo);
    	// MessageFormat fills the placeholders in argument order, so {3}, the complainTargetId,
    	// gets publicId. The other placeholders get the fixed scene and type values.
    	String url = MessageFormat.format("https://complaint.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}", 
    			"FWC", "FWC", "FWC_MESSAGE", publicId,"");
    	
    	// The URL reaches the H5 page under the parameter key "u", and the page is started on the
    	// top micro application.
    	H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
		H5Bundle h5Bundle = new H5Bundle();
        Bundle params = new Bundle();
        params.putString("u", url);
        h5Bundle.setParams(params);
        h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(), h5Bundle);
    }
    
    /**
     * open life from FollowAccountBaseInfo <br/>
     */
    public static void openLifeFromFollowInfo(Context context, FollowAccountBaseInfo followInfo, String sourceId) {
        if (context == null || followInfo == null) {
            return;
        }
        // Base info has no latest message, so the life home gets a null memo.
        openLifeHome(context, followInfo.followObjectId, followInfo.name, sourceId, null);
    }

    /**
     * open life from FollowAccountShowModel <br/>
     */
    public static void openLifeFromShowModel(Context context, FollowAccountShowModel followAccountShowModel, String sourceId) {
        if (context == null || followAccountShowModel == null) {
            return;
        }
        String memo;
        // With a reply count above zero, a fixed marker is put before the latest message. For
        // example, a count of 2 and the message "hi" give the marker followed by "hi". With a
        // count of 0, the message is used unchanged.
        if (followAccountShowModel.unreadReplyCount > 0) {
            memo = "[有新回复]" + followAccountShowModel.latestMsg;
        } else {
            memo = followAccountShowModel.latestMsg;
        }
        openLifeHome(context, followAccountShowModel.followObjectId, followAccountShowModel.name, sourceId, memo);
    }

    /**
     * open life home <br/>
     *
     * @param publicId public id
     */
    public static void openLifeHome(Context context, String publicId, String publicName, String sourceId, String msg) {
        // Same guard as startPublicChat: a null context or an empty id launches nothing.
        if (context == null || StringUtils.isEmpty(publicId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("publicId", publicId);
        bundle.putString("publicName", publicName);
        bundle.putString("sourceId", sourceId);
        // The message goes under the key "Memo" with a capital M, unlike the other keys.
        bundle.putString("Memo", msg);

        Intent intent = new Intent(context, LifeHomeActivity_.class);
        intent.putExtras(bundle);
        MicroApplicationContext microAppCtx = AlipayApplication.getInstance().getMicroApplicationContext();
        microAppCtx.startActivity(microAppCtx.getTopApplication(), intent);
    }

    /**
     * open life/public message detail page: LifeDetailActivity | PublicDetailActivity
     */
    public static void openPublicDetail(MicroApplication app, Bundle bundel) {
        if(app == null || bundel == null) {
            return;
        }
        String bizType = bundel.getString("publicBizType");
        // The same life test as openPublicHome picks the detail page, and the bundle is forwarded
        // whole in both branches.
        if (BizTypeUtil.isLifeBizType(bizType)) {
        	openLifeDetail(app, bundel);
        } else {
        	openOldPublicDetail(app, bundel);
        }
    }
    
    /**
     * open life detail PublicMsg
     */
    private static void openLifeDetail(MicroApplication app, Bundle bundel) {
        if(app == null || bundel == null) {
            return;
        }
        // No Context is passed in, so the intent is built from the application context and
        // launched from the given app.
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), LifeDetailActivity.class);
        intent.putExtras(bundel);
        app.getMicroApplicationContext().startActivity(app, intent);
    }

    /**
     * open life detail old PublicMsg
     */
    private static void openOldPublicDetail(MicroApplication app, Bundle bundel) {

        if(app == null || bundel == null) {
            return;
        }
        
        // Same launch pattern as openLifeDetail, but the target is PublicDetailActivity.
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(),PublicDetailActivity.class);
        
        intent.putExtras(bundel);
        
        app.getMicroApplicationContext().startActivity(
        		app, intent);
    }
}
