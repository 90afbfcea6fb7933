/*
 * Drives the card sharing flows: asking contacts for a card, giving a card, generating a shareable
 * code, and sharing a link to outside channels. Each flow opens a picker or share dialog, builds a
 * request from the chosen target, and runs it through RpcRunner. A runnable calls WufuRpc or the
 * URL-shortening service, and a subscriber class reports back through one of the nested result
 * interfaces. Every request is passed as the last argument to RpcRunner.run and read back by its
 * runnable as args[0]. Share types are plain ints, and the same codes select the dialog branch,
 * the link source tag and the tracking key.
 */
package com.alipay.mobile.blessingcard.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.basement.url.RequestPB;
import com.alipay.basement.url.ResponsePB;
import com.alipay.basement.url.Url;
import com.alipay.giftprod.biz.wufu.access.rpc.WufuRpc;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuBegCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuGenCodeReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.request.WufuGiveCardReqPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuBegCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGenCodeResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuGiveCardResPB;
import com.alipay.giftprod.biz.wufu.access.rpc.vo.WufuBegCardReceiverVoPB;
import com.alipay.giftprod.biz.wufu.access.rpc.vo.WufuGiveCardReceiverVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.util.ServiceUtil;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.data.ConfigDataManager;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.widget.CommonShareDialog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.personalbase.service.ShareRouteService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.RedEnvelopObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Listener for convertShortenLink. ShortLinkRpcSubscriber calls at most one of these per
     * outcome, after its own base handling, and none on cancel.
     */
    public interface LongToShortLinkResult {
        void onSuccess( ResponsePB result );

        void onFail( ResponsePB result );

        void onException(Exception e, RpcTask task);
    }

    /**
     * Reported by BegCardRpcSubscriber after it has finished the activity it was given.
     */
    public interface OnBegBlessingCardResult {
        void onSuccess( WufuBegCardResPB result );

        void onFail( WufuBegCardResPB result );
    }

    /**
     * Reported by GiveCardRpcSubscriber after it has finished the activity it was given.
     */
    public interface OnGiveBlessingCardResult {
        void onSuccess( WufuGiveCardResPB result );

        void onFail( WufuGiveCardResPB result );
    }

    /**
     * Sends the card request to the chosen person or group. BegCardSelectCallback calls it 100 ms
     * after the share dialog reports success. The target type decides both begType and the
     * receiver list, and shareTarget must be non-null because getSendOrBegType reads it directly.
     */
    static void begBlessingCard( final BaseFragmentActivity context, final CardModelVoPB cardModel, final ShareTarget shareTarget, final OnBegBlessingCardResult result ) {
        // When PatchProxy reports a call as supported, its result takes the place of the whole
        // method body; most methods in this class open with this check.
        if (PatchProxy.proxy(new Object[]{context, cardModel, shareTarget, result}, null, changeQuickRedirect, true, "begBlessingCard(com.alipay.mobile.framework.app.ui.BaseFragmentActivity,com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB,com.alipay.mobile.personalbase.share.selection.ShareTarget,com.alipay.mobile.blessingcard.util.ShareUtils$OnBegBlessingCardResult)", new Class[]{BaseFragmentActivity.class, CardModelVoPB.class, ShareTarget.class, OnBegBlessingCardResult.class}, Void.TYPE).isSupported) {
            return;
        }
        WufuBegCardReqPB req = new WufuBegCardReqPB();
        req.cardTemplateId = cardModel.cardTemplateId;
        req.begType = getSendOrBegType( shareTarget );
        req.source = "beg";
        // A person without a contact account yields an empty receiver list here; see
        // getBegBlessingVos.
        req.receiverVos = getBegBlessingVos( shareTarget );
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        // req is the trailing argument and reaches BegBlessingCardRunnable.execute as args[0].
        RpcRunner.run(config, new BegBlessingCardRunnable(), new BegCardRpcSubscriber(context, "other", context, result), req);
    }

    /**
     * Runnable passed to RpcRunner. execute calls beg through the WufuRpc proxy and returns the
     * WufuBegCardResPB, which then reaches BegCardRpcSubscriber.
     */
    private static class BegBlessingCardRunnable implements RpcRunnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private BegBlessingCardRunnable() {
        }

        BegBlessingCardRunnable(byte b) {
            this();
        }

        public Object execute(Object[] args) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "execute(java.lang.Object[])", new Class[]{Object[].class}, WufuBegCardResPB.class);
            if (proxyResult.isSupported) {
                return (WufuBegCardResPB) proxyResult.result;
            }
            // args[0] must be the WufuBegCardReqPB passed to RpcRunner.run.
            return ((WufuRpc) MicroServiceUtil.getRpcProxy(WufuRpc.class)).beg((WufuBegCardReqPB) args[0]);
        }
    }

    /**
     * Entry point for asking for a card. It shows a share dialog whose items come from the share
     * service's list for the AskFuCard_Android scene, and it logs an exposure event. On a tap, it
     * routes by the item's type code to one of four paths. It returns with only a log line when
     * context is null.
     */
    public static void invokeBegBlessingCardDialog( final Context context, final CardModelVoPB cardModel, final OnBegBlessingCardResult result ) {
        CommonShareService socialSdkShareService;
        final ArrayList arrayList;
        if (PatchProxy.proxy(new Object[]{context, cardModel, result}, null, changeQuickRedirect, true, "invokeBegBlessingCardDialog(android.content.Context,com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB,com.alipay.mobile.blessingcard.util.ShareUtils$OnBegBlessingCardResult)", new Class[]{Context.class, CardModelVoPB.class, OnBegBlessingCardResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            LogCatUtil.error("BlessingCard", "invokeBegBlessingCardDialog context is null");
            return;
        }
        socialSdkShareService = CommonUtil.getShareService();
        // arrayList is final so the click listener can read the tapped item. The dialog is built
        // from the same list, so position indexes it directly.
        arrayList = socialSdkShareService.getSharePopMenuItem( context, socialSdkShareService.getShareTypeList(context, "AskFuCard_Android"));
        CommonShareDialog commonShareDialog = new CommonShareDialog(context, arrayList);
        commonShareDialog.setOnItemClickListener(new CommonShareDialog.OnItemClickListener(){
            public static ChangeQuickRedirect changeQuickRedirect;
            public final void onItemClick(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "onItemClick(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Example: tapping an item of type 8 runs genZhiCode on the channel for 8. A type
                // that none of the branches below matches, such as 2048, reaches the last branch
                // and shares the long URL.
                int type = ((PopMenuItem) arrayList.get(position)).getType( );
                LogCatUtil.info("BlessingCard", "shareType:" + type);
                // 1024 opens the in-app contact picker instead of sharing outward; the beg flow
                // then continues in BegCardSelectCallback.
                if (type == 1024) {
                    ShareUtils.invokeSocialChooseWidget(context, cardModel, result);
                } else if (type == 8 || type == 512) {
                    // Both 8 and 512 share a generated code instead of a link. The ternary picks
                    // the token channel, and any value other than 8 here can only be 512.
                    ShareUtils.genZhiCode( context, cardModel, type == 8 ? ShareTokenService.ShareTokenChannel.ShareTokenChannelWeChatOnly : ShareTokenService.ShareTokenChannel.ShareTokenChannelQQOnly );
                } else if (type == 4){
                    // Weibo shares a shortened link
                    RequestPB request = new RequestPB();
                    request.app = "20002021";
                    // getUrl(4) builds the long redirect link carrying the type-4 source tag; that
                    // link is then shortened.
                    request.url = getUrl(type);
                    request.domain = "ur.example";
                    convertShortenLink( request, new LongToShortLinkResult(){
                        public static ChangeQuickRedirect changeQuickRedirect;
                        public final void onSuccess(ResponsePB result) {
                            ShareService shareService;
                            ShareContent shareContent;
                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onSuccess(com.alipay.basement.url.ResponsePB)", new Class[]{ResponsePB.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Here result is the shortening response, not the outer callback. A
                            // response with no result object or an empty url is handled like a
                            // failure: a toast is shown and nothing is shared.
                            if (result.result == null || TextUtils.isEmpty(result.result.url)) {
                                AUToast.makeToast( context, 0, context.getResources().getString(R.string.share_fail), 0).show();
                                return;
                            }
                            shareService = (ShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface( ShareService.class.getName() );
                            // Empty callbacks are set, so share completion and errors are not
                            // acted on in this path.
                            shareService.setShareActionListener( new ShareService.ShareActionListener() {
                                public final void onComplete(int i) {
                                }

                                public final void onException(int i, ShareException shareException) {
                                }
                            });
                            // The content is built with the long URL from getUrl and then
                            // overwritten with the short one, so only the short link is shared.
                            shareContent = ShareUtils.getShareContent( context, type, cardModel );
                            LogCatUtil.info("BlessingCard", "short link:" + result.result.url);
                            shareContent.setUrl( result.result.url );
                            shareService.silentShare( shareContent, type, "AskFuCard_Android" );
                        }

                        public final void onFail(ResponsePB result) {
                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onFail(com.alipay.basement.url.ResponsePB)", new Class[]{ResponsePB.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The same share-failed toast is shown as for an empty short URL.
                            AUToast.makeToast( context, 0, context.getResources().getString(R.string.share_fail), 0).show();
                        }

                        public final void onException(Exception e, RpcTask task) {
                            if (PatchProxy.proxy(new Object[]{e, task}, this, changeQuickRedirect, false, "onException(java.lang.Exception,com.alipay.mobile.beehive.rpc.RpcTask)", new Class[]{Exception.class, RpcTask.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Shortening exceptions show no toast. They are only reported to the
                            // monitor logger, with the exception message as exceptionType.
                            Map<String, String> params = new HashMap<>( );
                            params.put( "exceptionType", e.getMessage());
                            LoggerFactory.getMonitorLogger( ).mtBizReport("NewYear2019", "WeiboToShortLinkFail", "", params);
                        }
                    });
                } else {
                    // Any other type shares the long redirect URL directly, without shortening,
                    // using the content built by getShareContent.
                    ShareService shareService = (ShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName());
                    shareService.setShareActionListener(new ShareService.ShareActionListener() {
                        public final void onComplete(int i) {
                        }

                        public final void onException(int i, ShareException shareException) {
                        }
                    });
                    shareService.silentShare( getShareContent( context, type, cardModel ), type, "AskFuCard_Android" );
                }
                // Click tracking runs after whichever path was taken, but only when the card's
                // template is found. sources is the key returned by getShareSource for the tapped
                // type.
                CardTemplateVoPB cardTemplateVoPB = ConfigDataManager.getInstance().findCardTemplateByType( cardModel.cardTemplateId );
                if (cardTemplateVoPB != null) {
                    Map<String, String> args = new HashMap<>( );
                    args.put( "type", cardTemplateVoPB.cardTemplateId);
                    args.put( "sources", getShareSource( type ));
                    SpmTracker.click( context, "a983.b9110.c21814.d40059", "bless2019", args);
                }
            }
        });
        // Exposure is logged once for each dialog shown, again only when the template lookup
        // succeeds.
        commonShareDialog.show();
        CardTemplateVoPB cardTemplateVoPB = ConfigDataManager.getInstance().findCardTemplateByType( cardModel.cardTemplateId );
        if (cardTemplateVoPB != null) {
            Map<String, String> args = new HashMap<>( );
            args.put( "type", cardTemplateVoPB.cardTemplateId);
            SpmTracker.expose( context, "a983.b9110.c21814", "bless2019", args);
        }
    }

    /**
     * Turns the picked target into the receiver list for the beg request. Type 1 adds one entry
     * only when a contact account is attached, and type 2 adds one entry holding just the group
     * id. A null target or any other type gives an empty list, never null.
     */
    private static List<WufuBegCardReceiverVoPB> getBegBlessingVos( final ShareTarget shareTarget) {
        List<WufuBegCardReceiverVoPB> result = new ArrayList<>();
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ shareTarget }, null, changeQuickRedirect, true, "getBegBlessingVos(com.alipay.mobile.personalbase.share.selection.ShareTarget)", new Class[]{ShareTarget.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<WufuBegCardReceiverVoPB>) proxyResult.result;
        }
        if (shareTarget != null) {
            switch (shareTarget.getTargetType()) {
                case 1:
                    WufuBegCardReceiverVoPB vo2 = new WufuBegCardReceiverVoPB();
                    if( shareTarget.getContactAccount() != null ){
                        vo2.loginId = shareTarget.getContactAccount().getLoginId();
                        vo2.receiverId = shareTarget.getContactAccount().getUserId();
                        // isMyFriend chooses between the two relation-type strings sent with a
                        // person receiver.
                        vo2.relationType = shareTarget.getContactAccount().isMyFriend() ? "alipay" : "phone";
                        result.add(vo2);
                    }
                    break;
                case 2:
                    WufuBegCardReceiverVoPB vo = new WufuBegCardReceiverVoPB();
                    // A group receiver carries only the group id; loginId and relationType stay
                    // unset.
                    vo.receiverId = shareTarget.getTargetId();
                    result.add(vo);
                    break;
            }
        }
        return result;
    }

    /**
     * Calls the shorten service through the Url RPC proxy with the RequestPB passed as args[0],
     * and returns its ResponsePB to ShortLinkRpcSubscriber.
     */
    private static class ConvertToShortenRunnable implements RpcRunnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ConvertToShortenRunnable() {
        }

        ConvertToShortenRunnable(byte b) {
            this();
        }

        public Object execute(Object[] args) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "execute(java.lang.Object[])", new Class[]{Object[].class}, ResponsePB.class);
            if (proxyResult.isSupported) {
                return (ResponsePB) proxyResult.result;
            }
            RequestPB req = (RequestPB) args[0];
            // RpcService is looked up on every call to get the invoke context that belongs to this
            // proxy.
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            Url urlProxy = (Url) MicroServiceUtil.getRpcProxy(Url.class);
            RpcInvokeContext rpcInvokeContext = rpcService.getRpcInvokeContext(urlProxy);
            Map<String, String> headers = new HashMap<>();
            // Set on the invoke context before shorten() so that the call carries this operation
            // name.
            headers.put("x-basement-operation", "com.alipay.basementurl.url.shorten");
            rpcInvokeContext.setRequestHeaders(headers);
            return urlProxy.shorten(req);
        }
    }

    /**
     * Pushes a link into the social chat channel through ShareRouteService. Nothing happens when
     * the route service is unavailable or linkUrl is null or empty. With isOnlyUpdate true the
     * query bundle carries onlyUpdate=true; otherwise the bundle is sent empty.
     */
    public static void mockChatMessage(final String linkUrl, boolean isOnlyUpdate) {
        ShareRouteService shareRouteService;
        ArrayList<Object> chatContent;
        Bundle queryBundle;
        if (PatchProxy.proxy(new Object[]{linkUrl, new Byte(isOnlyUpdate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "mockChatMessage(java.lang.String,boolean)", new Class[]{String.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        shareRouteService = CommonUtil.getShareRouteService();
        if (shareRouteService != null) {
            queryBundle = new Bundle();
            if (!TextUtils.isEmpty( linkUrl)) {
                chatContent = new ArrayList<Object>( );
                chatContent.add(linkUrl);
                if (isOnlyUpdate) {
                    queryBundle.putBoolean("onlyUpdate", true);
                }
                shareRouteService.share(ShareRouteService.CHANNEL_TYPE.SOCIAL_CHAT, chatContent, queryBundle);
                LogCatUtil.info("BlessingCard", "ShareRouteService.CHANNEL_TYPE.SOCIAL_CHAT ok");
            }
        }
    }

    /**
     * Entry point for giving a card. It opens the single-or-group contact picker, and after a pick
     * it shows the share dialog with a card-style message. Once the share succeeds, it sends the
     * card through sendBlessingCard. The data-source flag comes from the give-side config, while
     * invokeSocialChooseWidget uses the beg-side one.
     */
    public static void invokeGiveBlessingCardDialog( final CardModelVoPB cardModel, final OnGiveBlessingCardResult result ) {
        if (PatchProxy.proxy(new Object[]{cardModel, result}, null, changeQuickRedirect, true, "invokeGiveBlessingCardDialog(com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB,com.alipay.mobile.blessingcard.util.ShareUtils$OnGiveBlessingCardResult)", new Class[]{CardModelVoPB.class, OnGiveBlessingCardResult.class}, Void.TYPE).isSupported) {
            return;
        }
        Bundle gParam = new Bundle();
        gParam.putInt( "c_data_source", ConfigDataManager.getInstance().getShareData().getGiveTwoWayOpened());
        gParam.putString( "caller_source", "NewYear2019");
        ((SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).selectContactCommon("SingleOrGroupWithRecent", gParam, new SelectCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean handleSelected(final int selectedType, final List<ContactAccount> selectedContacts, final BaseFragmentActivity activity, final Map<String, Object> extras) {
                SocialSdkShareService socialSdkShareService;
                SocialMediaMessage socialMediaMessage;
                Bundle bundle;
                ShareTarget shareTarget;
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(selectedType), selectedContacts, activity, extras}, this, changeQuickRedirect, false, "handleSelected(int,java.util.List,com.alipay.mobile.framework.app.ui.BaseFragmentActivity,java.util.Map)", new Class[]{Integer.TYPE, List.class, BaseFragmentActivity.class, Map.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // A selectedType of 2 is declined by returning false, with no dialog. Every other
                // type continues and returns true.
                if (selectedType == 2) {
                    return false;
                }
                // This one target addresses both the dialog and the later give request.
                shareTarget = ShareUtils.getShareTarget(selectedContacts, extras);
                socialSdkShareService = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
                socialMediaMessage = new SocialMediaMessage();
                // The message is the card object from buildSocialMediaData with the give title
                // text, rather than the link object the beg flow builds.
                socialMediaMessage.mediaObject = ShareUtils.buildSocialMediaData( ConfigDataManager.getInstance().getShareData().getTextSendTitle(cardModel.cardTemplateId), cardModel );
                bundle = new Bundle();
                bundle.putBoolean("showExtra", false);
                bundle.putSerializable("shareTarget", shareTarget);
                socialSdkShareService.showShareDialog(socialMediaMessage, bundle, new SocialSdkShareService.ShareResultHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public final void onShareCanceled(Bundle resultBundle) {
                        if (PatchProxy.proxy(new Object[]{resultBundle}, this, changeQuickRedirect, false, "onShareCanceled(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogCatUtil.info("BlessingCard", "onShareCanceled");
                    }

                    public final void onShareSucceed(Bundle resultBundle) {
                        if (PatchProxy.proxy(new Object[]{resultBundle}, this, changeQuickRedirect, false, "onShareSucceed(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogCatUtil.info("BlessingCard", "onShareSucceed");
                        // sendBlessingCard is posted to the main looper 100 ms later rather than
                        // called inline, so the RPC starts after this share callback has returned.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public final void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                ShareUtils.sendBlessingCard(activity, cardModel, shareTarget, result);
                            }
                        }, 100);
                    }

                    public final boolean onTargetSelected(Activity targetActivity, Bundle targetBundle) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetActivity, targetBundle}, this, changeQuickRedirect, false, "onTargetSelected(android.app.Activity,android.os.Bundle)", new Class[]{Activity.class, Bundle.class}, Boolean.TYPE);
                        if (proxyResult.isSupported) {
                            return (Boolean) proxyResult.result;
                        }
                        LogCatUtil.info("BlessingCard", "onTargetSelected");
                        // The selection is only logged, and false is always returned.
                        return false;
                    }
                });
                return true;
            }
        });
    }

    /**
     * Same mapping as getBegBlessingVos, but without relationType. A type-1 target always adds an
     * entry; when no contact account is attached, that entry's loginId and receiverId stay unset.
     * A null target or any other type gives an empty list.
     */
    private static List<WufuGiveCardReceiverVoPB> getReceiverVos( final ShareTarget shareTarget) {
        List<WufuGiveCardReceiverVoPB> result = new ArrayList<>();
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ shareTarget }, null, changeQuickRedirect, true, "getReceiverVos(com.alipay.mobile.personalbase.share.selection.ShareTarget)", new Class[]{ShareTarget.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<WufuGiveCardReceiverVoPB>) proxyResult.result;
        }
        if (shareTarget != null) {
            switch (shareTarget.getTargetType()) {
                case 1:
                    WufuGiveCardReceiverVoPB vo = new WufuGiveCardReceiverVoPB();
                    if( shareTarget.getContactAccount() != null ) {
                        vo.loginId = shareTarget.getContactAccount().getLoginId();
                        vo.receiverId = shareTarget.getContactAccount().getUserId();
                    }
                    result.add(vo);
                    break;
                case 2:
                    WufuGiveCardReceiverVoPB vo2 = new WufuGiveCardReceiverVoPB();
                    vo2.receiverId = shareTarget.getTargetId();
                    result.add( vo2 );
                    break;
            }
        }
        return result;
    }

    /**
     * Runnable passed to RpcRunner. execute calls give through the WufuRpc proxy with the
     * WufuGiveCardReqPB that sendBlessingCardRpc passes as args[0].
     */
    private static class SendBlessingCardRunnable implements RpcRunnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private SendBlessingCardRunnable() {
        }

        SendBlessingCardRunnable(byte b) {
            this();
        }

        public Object execute(Object[] args) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "execute(java.lang.Object[])", new Class[]{Object[].class}, WufuGiveCardResPB.class);
            if (proxyResult.isSupported) {
                return (WufuGiveCardResPB) proxyResult.result;
            }
            return ((WufuRpc) MicroServiceUtil.getRpcProxy(WufuRpc.class)).give((WufuGiveCardReqPB) args[0]);
        }
    }

    /**
     * Runs ConvertToShortenRunnable with the given request. The outcome reaches the listener
     * through ShortLinkRpcSubscriber, which runs the base subscriber handling first.
     */
    static void convertShortenLink( final RequestPB pb, final LongToShortLinkResult longToShortLinkResult) {
        if (PatchProxy.proxy(new Object[]{pb, longToShortLinkResult}, null, changeQuickRedirect, true, "convertShortenLink(com.alipay.basement.url.RequestPB,com.alipay.mobile.blessingcard.util.ShareUtils$LongToShortLinkResult)", new Class[]{RequestPB.class, LongToShortLinkResult.class}, Void.TYPE).isSupported) {
            return;
        }
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        RpcRunner.run(config, new ConvertToShortenRunnable(), new ShortLinkRpcSubscriber(longToShortLinkResult), pb);
    }

    /**
     * Gives the card to the chosen person or group and reports through GiveCardRpcSubscriber,
     * which finishes the activity and then calls result. Returns with only a log line when context
     * is null.
     */
    static void sendBlessingCard( final BaseFragmentActivity context, final CardModelVoPB cardModel, final ShareTarget shareTarget, final OnGiveBlessingCardResult result ) {
        RpcRunConfig config;
        GiveCardRpcSubscriber giveCardRpcSubscriber;
        if (PatchProxy.proxy(new Object[]{context, cardModel, shareTarget, result}, null, changeQuickRedirect, true, "sendBlessingCard(com.alipay.mobile.framework.app.ui.BaseFragmentActivity,com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB,com.alipay.mobile.personalbase.share.selection.ShareTarget,com.alipay.mobile.blessingcard.util.ShareUtils$OnGiveBlessingCardResult)", new Class[]{BaseFragmentActivity.class, CardModelVoPB.class, ShareTarget.class, OnGiveBlessingCardResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            LogCatUtil.error("BlessingCard", "sendBlessingCard, context is null");
            return;
        }
        WufuGiveCardReqPB req = new WufuGiveCardReqPB();
        req.source = "SEND";
        req.cardId = cardModel.cardId;
        req.receiverType = getSendOrBegType(shareTarget);
        req.receiverVos = getReceiverVos(shareTarget);
        config = new RpcRunConfig();
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        giveCardRpcSubscriber = new GiveCardRpcSubscriber(context, "giveFu", context, result);
        // The type and receiver list are computed from the target, and reSend is passed as false;
        // sendBlessingCardRpc builds and sends the request.
        sendBlessingCardRpc(cardModel, getSendOrBegType(shareTarget), getReceiverVos(shareTarget), config, giveCardRpcSubscriber, false);
    }

    /**
     * Builds the outward share payload for one share type. It combines text from the share config
     * keyed by template id, the long redirect URL from getUrl, and a composed card image.
     */
    static ShareContent getShareContent( final Context context, final int shareType, final CardModelVoPB cardModel ) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, shareType, cardModel}, null, changeQuickRedirect, true, "getShareContent(android.content.Context,int,com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB)", new Class[]{Context.class, Integer.TYPE, CardModelVoPB.class}, ShareContent.class);
        if (proxyResult.isSupported) {
            return (ShareContent) proxyResult.result;
        }
        LogCatUtil.info("BlessingCard", "url:" + getUrl(shareType));
        ShareContent content = new ShareContent();
        content.setContentType("url");

        // Type 2048 uses the contact description as both content and title. Every other type uses
        // the separate out-content and out-title texts.
        if (2048 == shareType) {
            content.setContent(ConfigDataManager.getInstance().getShareData().getTextBegContactDesc(cardModel.cardTemplateId));
            content.setTitle(ConfigDataManager.getInstance().getShareData().getTextBegContactDesc(cardModel.cardTemplateId));
        } else {
            content.setContent(ConfigDataManager.getInstance().getShareData().getTextBegOutContent(cardModel.cardTemplateId));
            content.setTitle(ConfigDataManager.getInstance().getShareData().getTextBegOutTitle(cardModel.cardTemplateId));
        }
        content.setUrl(getUrl(shareType));
        if (shareType == 4096) {
            // DingDing gets a downsampled image capped at 30 KB
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inSampleSize 2 halves both width and height, leaving a quarter of the pixels; for
            // example, a 1000x1000 resource decodes to 500x500.
            opts.inSampleSize = 2;
            Bitmap bitmapUC = BitmapFactory.decodeResource(CommonUtil.getBlessingResources(), CommonUtil.getFuWordRes(cardModel.cardTemplateId), opts);
            // 30720 is 30 × 1024 bytes, the size cap passed to composeSharePicWithLimit.
            content.setImage(CommonUtil.composeSharePicWithLimit(context, bitmapUC, 30720));
        } else {
            // Every type other than 4096 gets the full-size resource, composed with no size cap.
            content.setImage(CommonUtil.composeSharePic(context, BitmapFactory.decodeResource(CommonUtil.getBlessingResources(), CommonUtil.getFuWordRes(cardModel.cardTemplateId))));
        }
        HashMap<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("isCompress", false);
        content.setExtraInfo(extraInfo);
        return content;
    }

    // Builds the card-select startapp scheme and wraps it in a redirect link
    private static String getUrl(final int shareType) {
        String url;
        String clientVersion;
        StringBuffer sb;
        String userId;
        UserInfo userInfo;
        String loginId;
        String source;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{shareType}, null, changeQuickRedirect, true, "getUrl(int)", new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The scheme combines the minimum client version from config, the current user id, the
        // logon id (empty when there is no user info) and a source tag.
        clientVersion = shareVersionMin( );
        sb = new StringBuffer();
        userId = BaseHelperUtil.obtainUserId();
        userInfo = BaseHelperUtil.obtainUserInfo();
        loginId = userInfo != null ? userInfo.getLogonId( ) : "";
        // only Weibo and DingDing links carry a source tag
        switch (shareType) {
            case 4:
                source = "WEIBO";
                break;
            case 4096:
                source = "DINGDING";
                break;
            default:
                source = "";
                break;
        }
        // Worked example: for share type 8 the switch above gives an empty tag, so the scheme ends
        // with "&source=" and nothing after it.
        sb.append("alipays://platformapi/startapp?").append("appId=").append("20002021")
                .append("&appClearTop=false").append("&target=").append("cardSelect")
                .append("&clientVersion=").append(clientVersion)
                .append("&userId=").append(userId)
                .append("&loginId=").append(loginId).append("&source=")
                .append(source);
        url = sb.toString();

        try {
            // Encoding turns the whole scheme into a single query value: ':' becomes %3A, '/' %2F,
            // '?' %3F, '&' %26 and '=' %3D. Its own parameters are therefore not read as
            // parameters of the outer link.
            url = URLEncoder.encode(url, "UTF-8");
            String redirectUrl = "https://ds.example/?scheme=" + url;
            return redirectUrl;
        } catch (Exception e) {
            // If encoding throws, the raw scheme is returned without the redirect wrapper.
            return url;
        }
    }

    // Minimum client version from remote config, "10.1.52" when unavailable
    private static String shareVersionMin() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "shareVersionMin()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        LogCatUtil.info("BlessingCard", "分享开始获取最小版本号配置");
        ConfigService configService = (ConfigService) ServiceUtil.getServiceByInterface(ConfigService.class);
        if (configService == null) {
            LogCatUtil.info("BlessingCard", "分享开始获取最小版本号配置configService null");
            return "10.1.52";
        }
        // An empty config string is handled the same as a missing one and falls back to the
        // default.
        String result = configService.getConfig("shareVersionMin_t19");
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        LogCatUtil.info("BlessingCard", "分享开始获取最小版本号配置取到网关配置为null");
        return "10.1.52";
    }

    /**
     * Turns the picker's result into a ShareTarget. The first selected contact becomes type 1;
     * with no contacts, the first group in extras' groupList becomes type 2. When neither is
     * present, the target comes back with none of these fields set. selectedContacts must be
     * non-null, and a present groupList must hold at least one entry.
     */
    static ShareTarget getShareTarget( final List<ContactAccount> selectedContacts, final Map<String, Object> extras ) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{selectedContacts, extras}, null, changeQuickRedirect, true, "getShareTarget(java.util.List,java.util.Map)", new Class[]{List.class, Map.class}, ShareTarget.class);
        if (proxyResult.isSupported) {
            return (ShareTarget) proxyResult.result;
        }
        ShareTarget shareTarget = new ShareTarget();
        if (!selectedContacts.isEmpty()) {
            // Only the first contact is used; any further selections are ignored.
            ContactAccount contactAccount = selectedContacts.get(0);
            shareTarget.setTargetLogo(contactAccount.headImageUrl);
            shareTarget.setTargetName(contactAccount.getDisplayName());
            shareTarget.setTargetType(1);
            shareTarget.setTargetId(contactAccount.userId);
            shareTarget.setContactAccount(contactAccount);
        } else {
            JSONArray selectedGroups = (JSONArray) extras.get("groupList");
            if (selectedGroups != null) {
                JSONObject groupInfo = selectedGroups.getJSONObject(0);
                shareTarget.setTargetLogo(groupInfo.getString("iconUrl"));
                shareTarget.setTargetName(groupInfo.getString("groupName"));
                shareTarget.setTargetType(2);
                shareTarget.setTargetId(groupInfo.getString("groupId"));
                shareTarget.setMemberCount(groupInfo.getIntValue("memberCount"));
            }
        }
        return shareTarget;
    }

    /**
     * Builds the card-style message for the give flow. It sets a 500x500 size, the given
     * description, the template's image URL when the template is found (null otherwise), and the
     * local card resource bytes.
     */
    public static RedEnvelopObject buildSocialMediaData( final String desc, final CardModelVoPB cardModel ) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{desc, cardModel}, null, changeQuickRedirect, true, "buildSocialMediaData(java.lang.String,com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB)", new Class[]{String.class, CardModelVoPB.class}, RedEnvelopObject.class);
        if (proxyResult.isSupported) {
            return (RedEnvelopObject) proxyResult.result;
        }
        RedEnvelopObject linkObject = new RedEnvelopObject();
        CardTemplateVoPB cardTemplateVoPB = ConfigDataManager.getInstance().findCardTemplateByType(cardModel.cardTemplateId);
        linkObject.width = 500;
        linkObject.height = 500;
        linkObject.desc = desc;
        linkObject.image = cardTemplateVoPB != null ? cardTemplateVoPB.iurl : null;
        try {
            // If reading the resource bytes throws, the object is still returned, without
            // imageByte and with mergeRedBgColor left unset; the error is only logged.
            linkObject.imageByte = CommonUtil.getBytesByResId(CommonUtil.getBlessingResources(), CommonUtil.getFuWordRes(cardModel.cardTemplateId));
            linkObject.mergeRedBgColor = true;
        } catch (Throwable th) {
            LogCatUtil.warn("BlessingCard", th);
        }
        return linkObject;
    }

    /**
     * Opens the same picker mode as the give flow, but with the beg-side data-source flag. The
     * pick goes to BegCardSelectCallback, which continues the beg flow. Returns with only a log
     * line when either cardModel or context is null.
     */
    static void invokeSocialChooseWidget( Context context, CardModelVoPB cardModel, OnBegBlessingCardResult result2 ) {
        Bundle params;
        if (PatchProxy.proxy(new Object[]{context, cardModel, result2}, null, changeQuickRedirect, true, "invokeSocialChooseWidget(android.content.Context,com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB,com.alipay.mobile.blessingcard.util.ShareUtils$OnBegBlessingCardResult)", new Class[]{Context.class, CardModelVoPB.class, OnBegBlessingCardResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cardModel == null || context == null) {
            LogCatUtil.info("BlessingCard", "invokeSocialChooseWidget CardModelVoPB is null");
            return;
        }
        params = new Bundle();
        params.putInt( "c_data_source", ConfigDataManager.getInstance().getShareData().getBegTwoWayOpened());
        params.putString( "caller_source", "NewYear2019");
        ((SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).selectContactCommon("SingleOrGroupWithRecent", params, new BegCardSelectCallback(cardModel, context, result2));
    }

    /**
     * Public so callers can supply their own config, subscriber and reSend flag; sendBlessingCard
     * passes false for reSend. cardModel must be non-null because cardId is read from it.
     */
    public static void sendBlessingCardRpc( final CardModelVoPB cardModel, final String receiverType, final List<WufuGiveCardReceiverVoPB> receiverVos, final RpcRunConfig config, final RpcSubscriber<WufuGiveCardResPB> subscriber, final boolean reSend ) {
        if (PatchProxy.proxy(new Object[]{cardModel, receiverType, receiverVos, config, subscriber, new Byte(reSend ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "sendBlessingCardRpc(com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB,java.lang.String,java.util.List,com.alipay.mobile.beehive.rpc.RpcRunConfig,com.alipay.mobile.beehive.rpc.RpcSubscriber,boolean)", new Class[]{CardModelVoPB.class, String.class, List.class, RpcRunConfig.class, RpcSubscriber.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        WufuGiveCardReqPB req = new WufuGiveCardReqPB();
        req.source = "SEND";
        req.cardId = cardModel.cardId;
        req.receiverType = receiverType;
        req.receiverVos = receiverVos;
        req.reSend = reSend;
        RpcRunner.run(config, new SendBlessingCardRunnable(), subscriber, req);
    }

    /**
     * Requests a code for the card's template, and GenZhiCodeRpcSubscriber then shares it over the
     * given channel. Only the template id goes into the request, and it returns with a log line
     * when context is null.
     */
    static void genZhiCode( Context context, CardModelVoPB cardModel, ShareTokenService.ShareTokenChannel channel ) {
        if (PatchProxy.proxy(new Object[]{context, cardModel, channel}, null, changeQuickRedirect, true, "genZhiCode(android.content.Context,com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB,com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService$ShareTokenChannel)", new Class[]{Context.class, CardModelVoPB.class, ShareTokenService.ShareTokenChannel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            LogCatUtil.error("BlessingCard", "genzhiCode, context is null");
            return;
        }
        WufuGenCodeReqPB req = new WufuGenCodeReqPB();
        req.cardTemplateId = cardModel.cardTemplateId;
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        RpcRunner.run(config, new GenZhiCodeRunnable(), new GenZhiCodeRpcSubscriber(context, "zhiCode", context, channel), req);
    }

    /**
     * Runnable passed to RpcRunner. execute calls genCode through the WufuRpc proxy with the
     * WufuGenCodeReqPB passed as args[0].
     */
    private static class GenZhiCodeRunnable implements RpcRunnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private GenZhiCodeRunnable() {
        }

        GenZhiCodeRunnable(byte b) {
            this();
        }

        public Object execute(Object[] args) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "execute(java.lang.Object[])", new Class[]{Object[].class}, WufuGenCodeResPB.class);
            if (proxyResult.isSupported) {
                return (WufuGenCodeResPB) proxyResult.result;
            }
            return ((WufuRpc) MicroServiceUtil.getRpcProxy(WufuRpc.class)).genCode((WufuGenCodeReqPB) args[0]);
        }
    }

    /**
     * Maps the target type to the string used as both begType and receiverType: 1 becomes
     * "personal", 2 becomes "group", and anything else an empty string. shareTarget must be
     * non-null.
     */
    static String getSendOrBegType( final ShareTarget shareTarget ) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{shareTarget}, null, changeQuickRedirect, true, "getSendOrBegType(com.alipay.mobile.personalbase.share.selection.ShareTarget)", new Class[]{ShareTarget.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        switch (shareTarget.getTargetType()) {
            case 1:
                return "personal";
            case 2:
                return "group";
            default:
                return "";
        }
    }

    /**
     * Maps a share type code to the tracking key sent as sources with the click event; any
     * unlisted code gives an empty key. Unlike getUrl, which tags only types 4 and 4096, types 8,
     * 512, 1024 and 2048 have keys here too.
     */
    static String getShareSource( final int shareType) {
        String shareKey;
        switch (shareType) {
            case 4:
                shareKey = "WEIBO";
                break;
            case 8:
                shareKey = "WEIXIN";
                break;
            case 512:
                shareKey = "QQ";
                break;
            case 1024:
                shareKey = "ALIPAY";
                break;
            case 2048:
                shareKey = "TIMELINE";
                break;
            case 4096:
                shareKey = "DINGDING";
                break;
            default:
                shareKey = "";
                break;
        }
		return shareKey;
    }
}
