/*
 * Shares a red-envelope image through the social SDK's share page and reports the gift share to
 * the server. selectChanelAndShare builds a RedEnvelopObject from the caller's extras and opens
 * the page. When the user picks targets, the page's handler passes the first one, with the same
 * extras, to startShare. startShare reads crowdNo, thankMsg and shareFrom, fills a
 * GiftShareRequestPB by target type on a background thread and calls shareAction, driving the
 * progress dialog and the ShareCallback's start, end and result methods around the call. On a
 * successful response, chargeLocalMsg hands the response's mock feed to ShareRouteService on the
 * channel that matches the same target type.
 */
package com.alipay.android.phone.discovery.envelope.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.share.REShareService;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.share.SampleShareCallback;
import com.alipay.giftprod.biz.ar.crowd.proto.request.GiftShareRequestPB;
import com.alipay.giftprod.biz.ar.crowd.proto.response.GiftShareResponsePB;
import com.alipay.giftprod.biz.ar.crowd.rpc.GiftShareActionService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.personalbase.service.ShareRouteService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.RedEnvelopObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class REShareServiceImpl extends REShareService {
    /**
     * Static hook checked by each PatchProxy.proxy call in this class; when a check reports
     * isSupported, the method returns at once (or returns the proxied result) without running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No setup or teardown is needed: the instance holds no state besides the static hook, so each
     * share carries its data in the extras bundle and in the anonymous classes built for that
     * call.
     */
    @Override
    public void onCreate(Bundle extras) {
    }

    @Override
    public void onDestroy(Bundle extras) {
    }

    /**
     * Opens the share page for the red envelope image and shares it to the selected target.
     *
     * @param extras   the param bundle
     * @param callback notified about the share progress and result
     */
    @Override
    public void selectChanelAndShare(Bundle extras, final ShareCallback callback) {

        if (PatchProxy.proxy(new Object[]{extras, callback}, this, changeQuickRedirect, false, "selectChanelAndShare(android.os.Bundle,com.alipay.android.phone.wallet.redenvelope.newyearstatic.share.REShareService$ShareCallback)", new Class[]{Bundle.class, ShareCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        SocialSdkShareService shareService = AlipayServices.getExtServiceByInterface(SocialSdkShareService.class);
        // A missing share service and null extras both end the call silently: no page opens and
        // the callback gets neither onCancel nor any failure.
        if (shareService == null || extras == null) {
            return;
        }

        SocialMediaMessage message = new SocialMediaMessage();

        RedEnvelopObject redEnvelopObject = new RedEnvelopObject();
        // Missing keys give null for the image bytes and description, and 0 for width and height,
        // because those are the Bundle getters' defaults.
        redEnvelopObject.imageByte = extras.getByteArray("imgByte");
        redEnvelopObject.width = extras.getInt("imgWidth");
        redEnvelopObject.height = extras.getInt("imgHeight");
        redEnvelopObject.desc = extras.getString("crowdName");

        //set the message object
        message.mediaObject = redEnvelopObject;

        Bundle options = new Bundle();
        //hide dialog content input
        options.putBoolean("hide_dialog_input", true);

        // These numeric options are passed through unchanged; nothing in this class reads them
        // back.
        options.putInt("actionType", 32);
        options.putInt("extra_plugin_type", 1);

        options.putBoolean("extra_show_follow_each_phone", true);
        options.putBoolean("extra_full_contact_info", true);

        //identify the source of share
        String callerSource = extras.getString("caller_source");
        // Stays null when the caller gave no source; the null is then stored under the same key.
        options.putString("caller_source", callerSource);

        // The resource lookup is guarded so that a failure only drops this one option and logs it;
        // the share page still opens.
        try {
            String selectMoreText = AlipayServices.getResources().getString(ResourceIds.StringRes2.share_select_chanel_title);
            options.putString("extra_1st_page_select_more_text", selectMoreText);
        } catch (Throwable e) {
            LogCatLog.e("REShareServiceImpl", "putString EXTRA_SELECT_MORE_TEXT:" + e.getMessage());
        }

        //share to other scene
        shareService.openSharePage(message, options, new SocialSdkShareService.ShareResultHandler() {

            // Separate hook for the handler's own methods, checked in onShareCanceled and
            // onTargetSelected.
            public static ChangeQuickRedirect shareHandlerRedirect;

            // Success is reported through startShare's callback once the server answers, not from
            // here.
            @Override
            public void onShareSucceed(Bundle resultBundle) {
                //now do not have to tips here
            }

            @Override
            public void onShareCanceled(Bundle resultBundle) {
                if (PatchProxy.proxy(new Object[]{resultBundle}, this, shareHandlerRedirect, false, "onShareCanceled(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }

                // With a null callback, cancelling does nothing.
                if (callback != null)
                    callback.onCancel();
            }

            @Override
            public boolean onTargetSelected(Activity activity, Bundle bundle) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, bundle}, this, shareHandlerRedirect, false, "onTargetSelected(android.app.Activity,android.os.Bundle)", new Class[]{Activity.class, Bundle.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }

                // If the bundle has no shareTargets entry, the list is null and nothing is shared.
                @SuppressWarnings("unchecked") List<ShareTarget> targets = (List<ShareTarget>) bundle.getSerializable("shareTargets");
                if (targets != null) {
                    // only the first selected target is shared
                    Iterator<ShareTarget> iterator = targets.iterator();
                    // An empty list leaves nothing to share, and the method falls through to
                    // return false.
                    if (iterator.hasNext()) {
                        ShareTarget target = iterator.next();
                        ShareCallback realCallback = callback;
                        // A null caller callback is swapped for a SampleShareCallback with an
                        // empty onCancel, so startShare has a callback to report start, end,
                        // success and failure to.
                        if (realCallback == null) {
                            realCallback = new SampleShareCallback() {
                                @Override
                                public void onCancel() {
                                } //override the default method
                            };
                        }
                        // The extras given to selectChanelAndShare are reused here, so they must
                        // also hold crowdNo, thankMsg and shareFrom for the server request.
                        startShare(target, extras, realCallback, activity);
                    }
                }
                // Every path that runs this body returns false, whether or not a share was
                // started.
                return false;
            }
        });
    }

    @Override
    public void startShare(final ShareTarget target, final Bundle extras, final ShareCallback callback, final Activity activity) {

        if (PatchProxy.proxy(new Object[]{target, extras, callback, activity}, this, changeQuickRedirect, false, "startShare(com.alipay.mobile.personalbase.share.selection.ShareTarget,android.os.Bundle,com.alipay.android.phone.wallet.redenvelope.newyearstatic.share.REShareService$ShareCallback,android.app.Activity)", new Class[]{ShareTarget.class, Bundle.class, ShareCallback.class, Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        // target must be non-null. Its type picks both the request fields below and the local feed
        // channel in chargeLocalMsg.
        final int targetType = target.getTargetType();
        // A one-entry list from the selected target: type 1 sends it as userIds, and types 2, 3
        // and 12 read its first entry.
        final List<String> targetIds = new ArrayList<>();
        targetIds.add(target.getTargetId());

        // Read on the calling thread so the background task only uses these captured values, not
        // the bundle.
        final String crowdNo = extras.getString("crowdNo");
        final String thankMsg = extras.getString("thankMsg");
        final String shareFrom = extras.getString("shareFrom");

        // The RPC runs off the calling thread, and the progress dialog and every callback below
        // are also invoked from that background thread.
        BackgroundExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect runRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, runRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                GiftShareActionService shareActionService = AlipayServices.getRpcProxy(GiftShareActionService.class);
                GiftShareResponsePB giftShareResponsePB = null;
                // The activity must implement ActivityResponsable. The cast, showProgressDialog
                // and callback.start run before the try, so a failure there skips the finally
                // block and no end or result callback follows.
                ActivityResponsable activityResponsable = (ActivityResponsable) activity;
                // show progress bar firstly
                activityResponsable.showProgressDialog("");
                if (callback != null) {
                    callback.start();
                }
                // If shareAction throws, the finally block still dismisses the dialog, ends the
                // callback and reports failure with an empty message; the exception is logged
                // and does not leave run().
                try {

                    // write param and call share action
                    GiftShareRequestPB giftShareRequestPB = new GiftShareRequestPB();
                    // Type 1 sends userIds with receiverUserType and shareTarget "1". Types 2 and
                    // 3 send groupId with shareTarget "2". Type 11 sends an empty dynamicFacadeId
                    // with shareTarget "4", and type 12 sends communityFacadeId with shareTarget
                    // "3". Any other type leaves these fields unset, and the request is still
                    // sent.
                    switch (targetType) {
                        case 1:
                            giftShareRequestPB.receiverUserType = String.valueOf(targetType);
                            List<String> targetIdStrList = new ArrayList<>();
                            targetIdStrList.addAll(targetIds);
                            giftShareRequestPB.userIds = targetIdStrList;
                            giftShareRequestPB.shareTarget = String.valueOf(targetType);
                            break;
                        case 2:
                        case 3:
                            giftShareRequestPB.receiverUserType = String.valueOf(targetType);
                            // Falls back to an empty string when there is no id; with the
                            // one-entry list built above, the target's id is used.
                            giftShareRequestPB.groupId = (targetIds == null || targetIds.size() == 0) ? "" : targetIds.get(0);
                            giftShareRequestPB.shareTarget = "2";
                            break;
                        case 11:
                            giftShareRequestPB.dynamicFacadeId = "";
                            giftShareRequestPB.shareTarget = "4";
                            break;
                        case 12:
                            giftShareRequestPB.communityFacadeId = (targetIds == null || targetIds.size() == 0) ? "" : targetIds.get(0);
                            giftShareRequestPB.shareTarget = "3";
                            break;
                        default:
                            break;
                    }
                    // Set for every target type, after the type-specific fields.
                    giftShareRequestPB.crowNo = crowdNo;
                    giftShareRequestPB.content = thankMsg;
                    giftShareRequestPB.msgLevel = 0;
                    giftShareRequestPB.channelName = target.getTargetName();
                    giftShareRequestPB.shareFrom = shareFrom;
                    // A null return is handled like a throw: the finally block takes the failure
                    // branch with an empty message.
                    giftShareResponsePB = shareActionService.shareAction(giftShareRequestPB);
                } catch (Exception e) {
                    LogCatLog.e("REShareServiceImpl", "shareAction: " + e.getMessage());
                } finally {
                    //close progress bar and validate share result
                    activityResponsable.dismissProgressDialog();
                    if (callback != null) {
                        callback.end();
                    }

                    // Success needs a non-null response with success set. The local feed is posted
                    // before onSuccess is called.
                    if (giftShareResponsePB != null && giftShareResponsePB.success) {

                        //local msg
                        chargeLocalMsg(targetType, giftShareResponsePB);

                        if (callback != null) {
                            callback.onSuccess(target, activity);
                        }
                    } else {
                        // If handleFollowAction takes the response's followAction, no failure
                        // callback is sent, so the caller's callback only sees end().
                        if (giftShareResponsePB != null && EnvelopeUiUtil.handleFollowAction(activity, giftShareResponsePB.followAction, false)) {
                            String followAction = giftShareResponsePB.followAction;
                        } else {
                            String errorMsg = "";
                            if (giftShareResponsePB != null) {
                                // Prefers resultView and uses resultDesc when resultView is null
                                // or empty; for example, resultView "" with resultDesc "busy"
                                // reports "busy".
                                errorMsg = TextUtils.isEmpty(giftShareResponsePB.resultView) ? giftShareResponsePB.resultDesc : giftShareResponsePB.resultView;
                            }
                            if (callback != null) {
                                callback.onFailed(errorMsg, activity);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the server's mock feed for a successful share to ShareRouteService. If that service is
     * missing, nothing happens.
     */
    private void chargeLocalMsg(int type, GiftShareResponsePB giftShareResponsePB) {

        if (PatchProxy.proxy(new Object[]{new Integer(type), giftShareResponsePB}, this, changeQuickRedirect, false, "chargeLocalMsg(int,com.alipay.giftprod.biz.ar.crowd.proto.response.GiftShareResponsePB)", new Class[]{Integer.TYPE, GiftShareResponsePB.class}, Void.TYPE).isSupported) {
            return;
        }

        ShareRouteService shareRouteService = AlipayServices.getExtServiceByInterface(ShareRouteService.class);
        ArrayList<Object> infoList = new ArrayList<>();
        if (shareRouteService != null) {
            JSONArray mockJSONArray;
            switch (type) {
                case 1:
                case 2:
                case 3:
                    try {
                        // chatMockFeed must be JSON array text; a parse failure is logged and
                        // skips the chat share for types 1 to 3.
                        mockJSONArray = new JSONArray(giftShareResponsePB.chatMockFeed);
                    } catch (JSONException e) {
                        mockJSONArray = null;
                        LogCatLog.e("REShareServiceImpl", "giftShareResponsePB.chatMockFeed to JSONArray: " + e.getMessage());
                    }
                    if (mockJSONArray != null) { // null when parsing failed
                        for (int i = 0, len = mockJSONArray.length(); i < len; i++) {
                            // Each element is added as opt returns it, so an array of two objects
                            // gives two entries in infoList.
                            infoList.add(mockJSONArray.opt(i));
                        }
                        shareRouteService.share(ShareRouteService.CHANNEL_TYPE.SOCIAL_CHAT, infoList, null);
                    }
                    break;
                case 11:
                    // Feed and community types send their single mock feed as the only list entry,
                    // without parsing it.
                    infoList.add(giftShareResponsePB.dynamicMockFeed);
                    shareRouteService.share(ShareRouteService.CHANNEL_TYPE.SOCIAL_FEEDS, infoList, null);
                    break;
                case 12:
                    infoList.add(giftShareResponsePB.communityMockFeed);
                    shareRouteService.share(ShareRouteService.CHANNEL_TYPE.CIRCLE_FEEDS, infoList, null);
                    break;
                // Other target types post nothing locally.
                default:
                    break;
            }
        }
    }
}
