/*
 * Shows a share panel for an AR image, video or app and sends the chosen channel down one of
 * several paths: a direct file hand-off through weixinHelper or qqHelper, a contact picker
 * followed by an ARShare RPC, a share-token call, an upload dialog that turns a video into a URL,
 * or ShareService.silentShare with a ShareContent built per channel and share type. doShare is the
 * entry point; it is guarded by the static isShowing flag, which the dialog's dismiss listener or
 * clear() resets. Paths that report a result call the single OnShareListener set by
 * setOnShareListener and then null it, so a later callback on the same share finds no listener and
 * stays silent.
 */
package com.alipay.mobile.scan.arplatform.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.arenvelope.widget.QQHelper;
import com.alipay.android.phone.arenvelope.widget.ServiceFactory;
import com.alipay.android.phone.arenvelope.widget.WeixinHelper;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.distinguishprod.common.service.gw.api.share.ARShareManager;
import com.alipay.distinguishprod.common.service.gw.request.share.ARShareResReqPB;
import com.alipay.distinguishprod.common.service.gw.result.share.ARShareResResultPB;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.monitor.BehaviourCallback;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.alipay.mobile.scan.arplatform.util.UiUtils;
import com.alipay.mobile.scan.arplatform.widget.ArVideoUploadDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance owns its channel helpers and result listener, while the panel guard is static and
 * so spans all instances.
 */
public class ShareManager {
    private static final String TAG = "ShareManager";
    private static final String AR_SHARE_BIZTYPE = "ARScan";
    private static final String AR_SHARE_COMMON_BIZTYPE = "ARScan_Common_Share";
    private static final String SELECT_BIZ_TYPE = "SingleOrGroupWithRecent";
    /**
     * Matched against ShareModel.shareType; getShareContent treats any value other than 1 and 2 as
     * an app share, and doShare picks the common biz type only for 0.
     */
    public static final int SHARE_TYPE_APP = 0;
    public static final int SHARE_TYPE_IMAGE = 1;
    public static final int SHARE_TYPE_VIDEO = 2;
    
    /**
     * Set by doShare and cleared on dismiss or by clear(); while true, further doShare calls
     * return without building a panel.
     */
    private static boolean isShowing = false;
    /**
     * Consumed once per outcome: every callback that reports to it sets it back to null
     * afterwards.
     */
    private OnShareListener listener;

    /**
     * Resolved once when the manager is constructed, from whichever activity is on top at that
     * moment, not from the context later passed to doShare.
     */
    private WeixinHelper weixinHelper = new WeixinHelper((Activity) AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity().get());
    private QQHelper qqHelper = new QQHelper(AlipayApplication.getInstance().getApplicationContext());

    /**
     * Resets the guard without touching any open dialog, so the next doShare shows a panel even if
     * one is still up.
     */
    public static void clear() {
        isShowing = false;
    }

    /**
     * Turns a channel code into the tag handed to OnShareListener.onShare; for example 32769 falls
     * into the shared case with 8 and 32768 and yields "wx", while an unlisted code such as 16
     * yields "unknown".
     */
    private static String getShareTypeStr(int shareType) {
        String typeString;
        switch (shareType) {
            case 1024:
                typeString = "alp";
                break;
            case 2048:
                typeString = "alpTimeline";
                break;
            case 4096:
                typeString = "dd";
                break;
            case 512:
                typeString = "qq";
                break;
            case 4:
                typeString = "weibo";
                break;
            case 8:
            case 32768:
            case 32769:
                typeString = "wx";
                break;
            default:
                typeString = "unknown";
        }
        return typeString.toLowerCase();
    }

    /**
     * Builds the payload for ShareService.silentShare, reached only through shareWithService; it
     * branches first on shareType, then on channel 4, 4096 or any other code.
     */
    private static ShareContent getShareContent(int channel, ShareModel model) {
        ShareContent content = new ShareContent();
        if (SHARE_TYPE_IMAGE == model.shareType) {
            // 分享图片
            if (4 == channel) {
                // 分享到微博
                content.setContentType("image");
                content.setLocalImageUrl(model.picPath);
                // Empty model text falls back to fixed defaults, so channel 4 always receives a
                // non-empty title and content.
                content.setContent(TextUtils.isEmpty(model.content) ? "#示例钱包AR#" : model.content);
                content.setTitle(TextUtils.isEmpty(model.title) ? "示例钱包AR" : model.title);
            } else if (4096 == channel) {
                // 分享到钉钉
                content.setContentType("image_local");
                content.setLocalImageUrl(model.picPath);
                // With inJustDecodeBounds set, decodeFile reads only the header and fills outWidth
                // and outHeight without allocating pixels; if the file cannot be decoded they are
                // left at -1 and passed on as such.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(model.picPath, options);
                content.setExtraInfo(new HashMap<String, Object>());
                content.getExtraInfo().put("imageWidth", options.outWidth);
                content.getExtraInfo().put("imageHeight", options.outHeight);
            } else {
                // 分享到其它渠道
                content.setContentType("image");
                content.setLocalImageUrl(model.picPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(model.picPath, options);
                content.setExtraInfo(new HashMap<String, Object>());
                content.getExtraInfo().put("imageWidth", options.outWidth);
                content.getExtraInfo().put("imageHeight", options.outHeight);
            }
        } else if (SHARE_TYPE_VIDEO == model.shareType) {
            // 分享视频
            if (4 == channel) {
                // 分享到微博
                content.setContentType("url");
                content.setUrl(model.url);

                // A custom title wins; otherwise the current user's nickname is prefixed when one
                // is available.
                if (TextUtils.isEmpty(model.title)) {
                    UserInfo userInfo = AlipayUtils.getCurUserInfo();
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getNick())) {
                        content.setTitle(userInfo.getNick() + "的示例钱包AR视频");
                    } else {
                        content.setTitle("示例钱包AR视频");
                    }
                } else {
                    content.setTitle(model.title);
                }
                // The default text embeds content.getTitle(), so it depends on the title having
                // been set just above.
                content.setContent(TextUtils.isEmpty(model.content) ? ("#示例钱包AR# 来看看我拍的示例钱包AR视频 " + content.getTitle()) : model.content);
            } else if (4096 == channel) {
                // 分享到钉钉
                content.setContentType("url");
                content.setUrl(model.url);
                // The thumbnail comes from the local video file even though the share itself is
                // the uploaded URL; model.title and model.content are not used on this channel.
                content.setImage(UiUtils.getVideoThumbBytes(false, model.videoPath));
                content.setContent("#示例钱包AR# 来看看我拍的示例钱包AR视频");
                UserInfo userInfo = AlipayUtils.getCurUserInfo();
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getNick())) {
                    content.setTitle(userInfo.getNick() + "的示例钱包AR视频");
                } else {
                    content.setTitle("示例钱包AR视频");
                }
            } else {
                // 分享到其它渠道
                content.setContentType("video");
                content.setExtraInfo(new HashMap<String, Object>());
                content.getExtraInfo().put("videoLocalPath", model.videoPath);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(model.videoPath);
                    String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    // A missing metadata entry becomes 0; a parse failure jumps to the catch,
                    // leaving the size keys absent (or only the width, if the height fails).
                    content.getExtraInfo().put("videoWidth", videoWidth != null ? Integer.parseInt(videoWidth) : 0);
                    content.getExtraInfo().put("videoHeight", videoHeight != null ? Integer.parseInt(videoHeight) : 0);
                } catch (Exception e) {
                    Logger.e(TAG, "failed to retrieve video width and height", e);
                } finally {
                    // release runs in finally whether or not extraction succeeded, and its own
                    // failure is swallowed so it cannot mask the result.
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            // 分享应用
            content.setContentType("url");
            // App shares are links built from title, content and shortLink; the thumbnail is
            // JPEG-compressed into the payload only when present.
            content.setTitle(model.title);
            content.setContent(model.content);
            content.setUrl(model.shortLink);
            if (model.thumbnail != null) {
                content.setImage(FileUtil.getBitmapByte(model.thumbnail, Bitmap.CompressFormat.JPEG));
            }
        }
        return content;
    }

    /**
     * Picks picPath for images and videoPath otherwise and hands the file URI to weixinHelper with
     * a wildcard MIME type; it never calls the listener, so no result is reported for this path.
     */
    private void shareToWechat(Context context, ShareModel model) {
        boolean isImage = SHARE_TYPE_IMAGE == model.shareType;
        String path = isImage ? model.picPath : model.videoPath;
        if (weixinHelper.isInstallWechat()) {
            weixinHelper.shareFriends(Uri.fromFile(new File(path)), "", isImage ? "image/*" : "video/*");
        } else {
            AUToast.makeToast(context, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same file hand-off as shareToWechat but through qqHelper; when QQ is missing only a toast is
     * shown and the listener is not notified.
     */
    private void shareToQQ(Context context, ShareModel model) {
        boolean isImage = SHARE_TYPE_IMAGE == model.shareType;
        String path = isImage ? model.picPath : model.videoPath;
        if (qqHelper.isQQInstalled()) {
            qqHelper.share(Uri.fromFile(new File(path)), isImage ? "image/*" : "video/*");
        } else {
            AUToast.makeToast(context, R.string.qq_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the contact picker with the fixed biz type and data-source flags; the chosen person or
     * group becomes a ShareTarget for performShareRpc.
     */
    private void shareAppToFriend(final Context context, final ShareModel model) {
        SocialSdkContactService socialSdkContactService = MicroServiceUtil.getExtServiceByInterface(SocialSdkContactService.class);
        if (socialSdkContactService != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("r_data_source", 1);
            bundle.putInt("c_data_source", 2);
            bundle.putBoolean("select_with_me", false);
            bundle.putString("caller_source", AR_SHARE_BIZTYPE);
            socialSdkContactService.selectContactCommon(SELECT_BIZ_TYPE, bundle, new SelectCallback() {
                @Override
                public boolean handleSelected(int targetType, List<ContactAccount> contacts, BaseFragmentActivity activity, Map<String, Object> resultExtra) {
                    // 2 表示取消选择
                    if (2 == targetType) {
                        // A cancelled pick reports failure and drops the listener.
                        if (listener != null) {
                            listener.onFail();
                            listener = null;
                        }
                    } else {
                        ShareTarget shareTarget = new ShareTarget();
                        // A non-empty contact list means a person was picked: the first contact's
                        // userId is used with target type 1; otherwise the first entry of
                        // resultExtra's "groupList" supplies the groupId with type 2.
                        if (!contacts.isEmpty()) {
                            //选择联系人
                            shareTarget.setTargetId(contacts.get(0).userId);
                            shareTarget.setTargetType(1);
                        } else {
                            //选择群组
                            JSONArray jsonArray = (JSONArray) resultExtra.get("groupList");
                            JSONObject json = jsonArray.getJSONObject(0);
                            shareTarget.setTargetType(2);
                            shareTarget.setTargetId(json.getString("groupId"));
                        }
                        performShareRpc(context, shareTarget, model);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Sends the ARShare request for an app share to a picked contact or group and reports the
     * outcome through the subscriber; LoadingMode.UNAWARE runs it without a loading indicator.
     */
    private void performShareRpc(Context context, ShareTarget shareTarget, ShareModel model) {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        // The callbacks read the listener field when they fire, so whichever listener is set at
        // that time receives the result.
        RpcSubscriber subscriber = new RpcSubscriber<ARShareResResultPB>() {
            @Override
            public void onException(Exception e, RpcTask rpcTask) {
                super.onException(e, rpcTask);
                AUToast.makeToast(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onFail();
                    listener = null;
                }
            }

            @Override
            public void onFail(ARShareResResultPB arShareResResultPB) {
                super.onFail(arShareResResultPB);
                AUToast.makeToast(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onFail();
                    listener = null;
                }
            }

            @Override
            public void onSuccess(ARShareResResultPB shareResResultPB) {
                super.onSuccess(shareResResultPB);
                AUToast.makeToast(context, R.string.share_success, Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    // Success always reports the tag for code 1024, "alp", whatever target type
                    // was picked.
                    listener.onShare(getShareTypeStr(1024));
                    listener = null;
                }
            }
        };
        // start() hands the runnable and subscriber to RpcRunner; the request is built inside
        // execute, so it uses the model and target captured here.
        RpcRunner runner = new RpcRunner<ARShareResResultPB>(config, new RpcRunnable<ARShareResResultPB>() {
            @Override
            public ARShareResResultPB execute(Object... objects) {
                ARShareManager shareManager = ServiceFactory.getRpcProxy(ARShareManager.class);
                ARShareResReqPB arShareRequest = new ARShareResReqPB();
                arShareRequest.appId = model.arAppId;
                arShareRequest.commonID = shareTarget.getTargetId();
                // The numeric target type is sent as text, for example 2 becomes "2".
                arShareRequest.commonType = "" + shareTarget.getTargetType();
                arShareRequest.title = model.title;
                arShareRequest.content = model.content;
                // parResId is optional; null stays null rather than becoming the string "null".
                arShareRequest.resourceId = model.parResId == null ? null : String.valueOf(model.parResId);
                ARShareResResultPB shareResResultPB = shareManager.ARShare(arShareRequest);
                Logger.d(TAG, "ARShare result is " + shareResResultPB);
                return shareResResultPB;
            }
        }, subscriber);
        runner.start();
    }

    /**
     * Routes a share through ShareService.silentShare; if the service cannot be found nothing is
     * shared and nothing is reported.
     */
    private void shareWithService(final int shareChannel, ShareModel model) {
        ShareService shareService = (ShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName());
        if (shareService != null) {
            // The action listener is installed before silentShare so completion or failure
            // callbacks for this share are not missed.
            shareService.setShareActionListener(new ShareService.ShareActionListener() {
                @Override
                public void onComplete(int targetChannel) {
                    // The "share_complete" event is posted on every completion, even when the
                    // listener was already consumed.
                    EventBusManager.getInstance().postByName("share_complete");
                    if (listener != null) {
                        listener.onShare(getShareTypeStr(shareChannel));
                        listener = null;
                    }
                }

                @Override
                public void onException(int targetChannel, ShareException exception) {
                    Logger.e(TAG, "failed to share to channel: " + shareChannel, exception);
                    if (listener != null) {
                        listener.onFail();
                        listener = null;
                    }
                }
            });

            shareService.silentShare(getShareContent(shareChannel, model), shareChannel, AR_SHARE_BIZTYPE);

            // 钉钉渠道在此直接通知分享结果
            if (4096 == shareChannel && listener != null) {
                listener.onShare(getShareTypeStr(shareChannel));
                listener = null;
            }
        }
    }

    /**
     * Shows the share panel once, then dispatches the clicked channel by share type; for example
     * an app share to channel 8 skips the file branch, which requires an image or video, and goes
     * to the share-token branch.
     */
    public void doShare(final Context context, final ShareModel shareModel, BehaviourCallback behaviourCallback) {
        if (isShowing) {
            Logger.d(TAG, "Share panel has already shown");
            return;
        }
        isShowing = true;

        // App shares use the common biz type, so the panel's channel list can differ from that for
        // image and video shares.
        String bizType;
        if (SHARE_TYPE_APP == shareModel.shareType) {
            // 分享应用时使用通用分享业务类型
            bizType = AR_SHARE_COMMON_BIZTYPE;
        } else {
            bizType = AR_SHARE_BIZTYPE;
        }

        final CommonShareService commonShareService = (CommonShareService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(CommonShareService.class.getName());
        // The position reported by the dialog indexes this list, so the dialog must show items in
        // the same order.
        final ArrayList<PopMenuItem> popList = commonShareService.getSharePopMenuItem(context, commonShareService.getShareTypeList(context, bizType));
        ArShareDialog dialog = new ArShareDialog(context, shareModel, popList, behaviourCallback);
        dialog.setOnItemClickListener(new ArShareDialog.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                final int channel = popList.get(position).getType();
                final String appId = shareModel.arAppId;
                // Uploading first is needed because these two channels share a URL; the upload
                // result is written into the caller's shareModel before shareWithService reads it.
                if (SHARE_TYPE_VIDEO == shareModel.shareType && (4096 == channel || 4 == channel)) {
                    // 分享视频到微博或钉钉时先上传视频，再分享链接
                    ArVideoUploadDialog uploadDialog = new ArVideoUploadDialog(context, shareModel.videoPath, appId);
                    uploadDialog.setOnVideoPreparedListener(new ArVideoUploadDialog.OnVideoPreparedListener() {
                        @Override
                        public void onVideoPrepared(String videoUrl) {
                            shareModel.url = videoUrl;
                            shareWithService(channel, shareModel);
                        }
                    });
                    uploadDialog.startUploadVideo();
                    uploadDialog.show();
                } else if ((SHARE_TYPE_IMAGE == shareModel.shareType || SHARE_TYPE_VIDEO == shareModel.shareType) && (8 == channel ||
                    32768 == channel || 32769 == channel)) {
                    // 分享图片或视频到微信时直接分享文件
                    shareToWechat(context, shareModel);
                } else if ((SHARE_TYPE_IMAGE == shareModel.shareType || SHARE_TYPE_VIDEO == shareModel.shareType) && 512 == channel) {
                    // 分享图片或视频到QQ时直接分享文件
                    shareToQQ(context, shareModel);
                } else if (SHARE_TYPE_APP == shareModel.shareType && 1024 == channel) {
                    // 分享应用到好友时先选择联系人
                    shareAppToFriend(context, shareModel);
                } else if (SHARE_TYPE_APP == shareModel.shareType && (8 == channel || 512 == channel)) {
                    // 分享应用到微信、QQ时使用口令分享
                    ShareTokenService.ShareTokenChannel platform = 8 == channel ? ShareTokenService.ShareTokenChannel.ShareTokenChannelWeChatOnly : ShareTokenService.ShareTokenChannel.ShareTokenChannelQQOnly;
                    MicroServiceUtil.getExtServiceByInterface(ShareTokenService.class).shareToken(shareModel.preTitle, shareModel.preText, shareModel.shareToken, shareModel.endText, platform, AR_SHARE_BIZTYPE, true, null);
                    // Success is reported as soon as shareToken is called, without any completion
                    // callback.
                    if (listener != null) {
                        listener.onShare(getShareTypeStr(channel));
                        listener = null;
                    }
                } else {
                    // Everything else, for example an image to 4096 or an app share to 2048, goes
                    // through silentShare with a channel-specific ShareContent.
                    shareWithService(channel, shareModel);
                }
            }
        });
        // 分享面板关闭后重置显示状态
        dialog.setOuterOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.d(TAG, "Share panel dismissed");
                isShowing = false;
            }
        });
        dialog.show();
    }

    /**
     * Replaces any pending listener; callbacks read the field when they fire, so set it before the
     * user picks a channel.
     */
    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    /**
     * onShare receives the tag from getShareTypeStr; onFail carries no detail about the cause.
     */
    public interface OnShareListener {
        void onShare(String type);
        void onFail();
    }
}
