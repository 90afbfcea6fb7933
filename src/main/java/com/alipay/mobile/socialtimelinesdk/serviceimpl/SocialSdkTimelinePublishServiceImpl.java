/*
 * Implements the timeline publish service, which turns share messages into feed requests, opens
 * the share and publish screens, and resends feeds that failed to send. For text, image, link and
 * video messages, buildFeedRequest maps the SocialMediaMessage onto a FeedRequest.Builder, and
 * buildMediaListInfos turns the images into media entries. That builder either renders JSON
 * (getPubilshFeedJsonData) or is built and executed on a background thread (publishedRequestData).
 * shareMessageDirect covers more media kinds with its own mapping and sends at once. The publish
 * entry points register the caller's listener under "tpType" in PublishComponentHelper and then
 * start TPPublishmentActivity_, or first run the capture service when the mode is
 * "publishModeCAP".
 */
package com.alipay.mobile.socialtimelinesdk.serviceimpl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.mobile.beehive.capture.modle.MediaInfo;
import com.alipay.mobile.beehive.capture.service.CaptureListener;
import com.alipay.mobile.beehive.capture.service.CaptureService;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.beehive.plugins.utils.PathToLocalUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.feed.MediaListInfo;
import com.alipay.mobile.personalbase.sender.IFeedReqHandler;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.share.ShareUtils;
import com.alipay.mobile.personalbase.share.inner.AppraiseLinkObject;
import com.alipay.mobile.personalbase.share.inner.AppraiseMultiImageObject;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.MultiImageObject;
import com.alipay.mobile.personalbase.share.inner.RedEnvelopObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.VideoObject;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService;
import com.alipay.mobile.socialchatsdk.chat.util.TLRequestUtils;
import com.alipay.mobile.socialcommonsdk.api.sender.request.BaseFeedRequest;
import com.alipay.mobile.socialtimelinesdk.data.PublishComponentHelper;
import com.alipay.mobile.socialtimelinesdk.processer.FeedHelper;
import com.alipay.mobile.socialtimelinesdk.processer.FeedRequest;
import com.alipay.mobile.socialtimelinesdk.ui.ConfigHelper;
import com.alipay.mobile.socialtimelinesdk.ui.PublishedTransparentActivity;
import com.alipay.mobile.socialtimelinesdk.ui.ShareFeedActivity;
import com.alipay.mobile.socialtimelinesdk.ui.ShareFeedActivity_;
import com.alipay.mobile.socialtimelinesdk.ui.TPPublishmentActivity_;
import com.alipay.mobile.socialtimelinesdk.utils.ParamsConverToBundle;
import com.alipay.mobile.socialtimelinesdk.utils.PubParamsHelper;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SocialSdkTimelinePublishServiceImpl extends SocialSdkTimelinePublishService {
    /**
     * Looked up lazily from the micro-application context, both when building image entries and
     * when sizing capture thumbnails, then reused by later calls.
     */
    private MultimediaImageService imageService;
    /**
     * Looked up lazily the first time capture mode is used, and kept for later capture launches.
     */
    private CaptureService captureService;
    /**
     * Replaced with a new callback on each capture-mode launch, so only the listener from the
     * latest launch is held here.
     */
    private CaptureListener captureListener;
    /**
     * Package-private and resolved lazily inside the capture callback; if the lookup fails, the
     * callback drops the registered publish listener instead of opening the publish page.
     */
    MultimediaVideoService videoService;

    public SocialSdkTimelinePublishServiceImpl() {
    }

    /**
     * Maps a message onto a builder without sending it; isPost decides whether local image or
     * video files also get an H5 local-id URL as their ApFilePath. It returns null only for a null
     * message, and callers check for that before building. The mediaObject type selects the media
     * branch, and any type other than 3, 4 or 11 is published as plain text.
     */
    private FeedRequest.Builder buildFeedRequest(SocialMediaMessage multiMessage, String extKey, String extValue, boolean isPost) {
        if (multiMessage == null) {
            SocialLogger.info("tm", "需要发布的数据为null");
            return null;
        }
        FeedRequest.Builder builder = new FeedRequest.Builder();
        //不是H5链接时，title才是文本内容
        if (multiMessage.mediaObject.type() != 4) {
            builder.setContent(multiMessage.title);
        }


        // Only the country key is copied from the ext map, and its value is cast to String, so the
        // map must hold a String under that key.
        if(null != multiMessage.ext && !multiMessage.ext.isEmpty()){
            Object country = multiMessage.ext.get(FeedHelper.REQUEST_EXT_KEY_COUNTRY);
            if(null != country){
                builder.addExt(FeedHelper.REQUEST_EXT_KEY_COUNTRY, (String)country);
            }
        }

        // The appraise extras are added only when both action and target are non-empty, while the
        // scheme is copied even if it is empty.
        if (!TextUtils.isEmpty(multiMessage.appraiseAction)
                && !TextUtils.isEmpty(multiMessage.appraiseTarget)) {
            builder.addExt(FeedHelper.REQUEST_EXT_KEY_APPRAISE_ACTION, multiMessage.appraiseAction);
            builder.addExt(FeedHelper.REQUEST_EXT_KEY_APPRAISE_TARGET, multiMessage.appraiseTarget);
            builder.addExt(FeedHelper.REQUEST_EXT_KEY_APPRAISE_SCHEME, multiMessage.appraiseScheme);
        }
        if (multiMessage.hints != null) {
            builder.setHints(multiMessage.hints);
        }
        if (multiMessage.location != null) {
            builder.setAddress(multiMessage.location.locationName);
            builder.setLocationScheme(multiMessage.location.locationScheme);
        }
        // Visibility and range are copied unconditionally, whatever the media type.
        builder.setVisible(multiMessage.visible);
        builder.setVisibleRange(multiMessage.visibleRange);
        switch (multiMessage.mediaObject.type()) {
            case 3:
                MultiImageObject multiImageObject = (MultiImageObject) multiMessage.mediaObject;
                // When the image list is null or empty, neither a type nor a media list is set on
                // the builder for this branch.
                List<MediaListInfo> mediaListInfosImg = buildMediaListInfos(multiImageObject.multiImages, isPost);
                if (mediaListInfosImg != null && !mediaListInfosImg.isEmpty()) {
                    builder.setType("image");
                    builder.setMediaListInfos(mediaListInfosImg);
                }
                break;
            case 4:
                LinkObject linkObject = (LinkObject) multiMessage.mediaObject;
                builder.setType("link");
                //H5链接放在配文有预览视图
                ArrayList<MediaListInfo> mediaListInfos = new ArrayList<>();
                MediaListInfo linkMediaListInfo = MediaListInfo.parse2LinkObject(linkObject);
                mediaListInfos.add(linkMediaListInfo);
                builder.setMediaListInfos(mediaListInfos);
                if (!TextUtils.isEmpty(multiMessage.title)) {
                    String newTitle = multiMessage.title.trim().replace(linkObject.linkPath,"");
                    builder.setContent(newTitle);
                }
                break;
            case 11:
                VideoObject videoObject = (VideoObject) multiMessage.mediaObject;
                ArrayList<MediaListInfo> mediaListVideo = new ArrayList<>();
                builder.setType("video");
                MediaListInfo mediaListInfoVideo = new MediaListInfo();
                mediaListInfoVideo.setType("video");
                mediaListInfoVideo.setSrc(videoObject.videoClouId);
                // Example: a "videoShoot" clip of 1280x720 with rotation 90 gives 90 % 180 = 90,
                // so it is stored as 720x1280. A rotation of 0 or 180 keeps 1280x720, and other
                // video types are never swapped.
                int width = videoObject.videoWidth;
                int height = videoObject.videoHeight;
                if (TextUtils.equals(videoObject.videoType,
                        "videoShoot") && (videoObject.videoRotation % 180 != 0)) {
                    width = videoObject.videoHeight;
                    height = videoObject.videoWidth;
                }
                // The ApFilePath is added only for posting a local video resource; remote cloud
                // ids keep just the src.
                if (isPost && FeedRequest.isLocalVideoResource(videoObject.videoClouId)) {
                    String mediaVideoPath = PathToLocalUtil
                            .encodeToLocalId(videoObject.videoClouId);
                    mediaListInfoVideo.setApFilePath(H5ResourceHandlerUtil.localIdToUrl(mediaVideoPath,
                            "video"));
                }
                mediaListInfoVideo.parseExt(width, height);
                // The video channel is always written into the media entry's ext, but only the
                // "videoShoot" and "upload" channels are also copied into the request-level ext.
                mediaListInfoVideo.getExt().put(FeedHelper.REQUEST_EXT_KEY_VIDEO_BIZ_CHANNEL, videoObject.videoType);
                if (TextUtils.equals(videoObject.videoType, "videoShoot")
                        || TextUtils.equals(videoObject.videoType, "upload")) {
                    builder.addExt(FeedHelper.REQUEST_EXT_KEY_VIDEO_BIZ_CHANNEL, videoObject.videoType);
                }
                mediaListVideo.add(mediaListInfoVideo);
                builder.setMediaListInfos(mediaListVideo);
                break;
            default:
                builder.setType("text");
                break;
        }
        // The caller's extra pair is added last and only when both key and value are non-empty, so
        // an empty key or a null value is silently skipped.
        if (!TextUtils.isEmpty(extKey) && !TextUtils.isEmpty(extValue)) {
            builder.addExt(extKey, extValue);
            SocialLogger.info("tm", "发布 extKey = " + extKey + " extValue = "
                    + extValue);
        }
        return builder;
    }

    /**
     * Returns null for a null or empty list, which the caller treats as having no images.
     * Otherwise it returns one entry per image, in input order. GIF entries carry their metadata
     * in ext, while still images are sized through the image service.
     */
    private ArrayList<MediaListInfo> buildMediaListInfos(ArrayList<ImageObject> imageObjects, boolean isPost) {
        if (imageObjects == null || imageObjects.size() <= 0) {
            return null;
        }
        if (imageService == null) {
            imageService = (MultimediaImageService) AlipayApplication.getInstance()
            .getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        }
        ArrayList<MediaListInfo> mediaListInfosImg = new ArrayList<>();
        for (ImageObject imageObject : imageObjects) {
            MediaListInfo mediaListInfoImg = new MediaListInfo();
            if (imageObject.hasGif) {//gif动图
                mediaListInfoImg.setType("gif");
                String gifPath = imageObject.imageUrl;
                // The first frame is used as the GIF's visible src, falling back to the GIF URL
                // itself when no first frame is given.
                String firstImg = (TextUtils.isEmpty(imageObject.firstFrame) ? imageObject.imageUrl : imageObject.firstFrame);
                mediaListInfoImg.parseExt(imageObject.imageWidth, imageObject.imageHeight);
                mediaListInfoImg.getExt().put("gifSize", String.valueOf(imageObject.size));
                mediaListInfoImg.getExt().put("gifId", gifPath);
                if (TextUtils.isEmpty(imageObject.imageMd5)) {
                    // A missing md5 is only logged, and the empty value is still stored under
                    // "emId".
                    SocialLogger.error("tm_fq", " 外部没有传入md5");
                }
                mediaListInfoImg.getExt().put("emId", imageObject.imageMd5);
                mediaListInfoImg.setSrc(firstImg);
            } else {
                String localPath = imageObject.imageUrl;
                Uri imageUri = Uri.parse(localPath);

                mediaListInfoImg.setType("image");
                if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                    //file协议转为真实本地路径
                    localPath = localPath.replaceFirst(imageUri.getScheme() + "://", "");
                }
                // When the image service cannot compute a size and returns null, the entry has no
                // width or height ext.
                int[] desWidthdHeight = imageService.calculateDesWidthHeight(localPath);
                if (desWidthdHeight != null) {
                    mediaListInfoImg.parseExt(desWidthdHeight[0], desWidthdHeight[1]);
                }
                mediaListInfoImg.setSrc(localPath);
                // Only when posting a local image resource is an H5 local-id URL attached, so the
                // page can read the local file.
                if (isPost && FeedRequest.isLocalImageResource(localPath)) {
                    String mediaPath = PathToLocalUtil.encodeToLocalId(localPath);
                    mediaListInfoImg.setApFilePath(H5ResourceHandlerUtil.localIdToUrl(mediaPath,
                            "image"));
                }
            }
            mediaListInfosImg.add(mediaListInfoImg);
        }
        return mediaListInfosImg;
    }

    @Override
    public String getPubilshFeedJsonData(SocialMediaMessage multiMessage) {
        // Builds with isPost true, so local files get H5 URLs, and returns "" when the message is
        // null and no builder exists.
        FeedRequest.Builder builder = buildFeedRequest(multiMessage,"","",true);
        if (builder != null) {
            return builder.getNewsfeedBriefInfoJsonData();
        }
        return "";
    }

    @Override
    public int convertPubBundleToBundle(Bundle cross, Bundle bundle) {
        // Each of these three converters passes its work straight to ParamsConverToBundle and
        // returns that helper's result code.
        return ParamsConverToBundle.fillEditorBundle(cross, bundle);
    }

    @Override
    public int convertUrlToBundle(String url, Bundle bundle) {
        return ParamsConverToBundle.parsePublishParams(url, bundle);
    }

    @Override
    public int convertSparamToMessage(String sParam, String pageDesc,
                SocialMediaMessage multiMessage) {
        return ParamsConverToBundle.parseSparam(sParam, pageDesc, multiMessage);
    }

    /**
     * 分享信息
     *
     * @param multiMessage
     * @param option
     * @param handler
     */
    @Override
    public void shareFeed(SocialMediaMessage multiMessage, Bundle option, SocialSdkShareService.ShareResultHandler handler) {
        // The handler and the message are stored on ShareFeedActivity rather than in the intent,
        // and both are set before the activity is started. CLEAR_TOP is set here but not in
        // openShareFeedUi.
        ShareFeedActivity.setPendingResultHandler(handler);
        Intent it = new Intent(getMicroApplicationContext().getApplicationContext(), ShareFeedActivity_.class);
        it.putExtra("actionType", "type_share");
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (option != null) {
            // Caller options are merged after actionType is set, so an "actionType" key in the
            // options replaces "type_share".
            it.putExtras(option);
        }
        ShareFeedActivity.setPendingMessage(multiMessage);
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), it);
    }

    /**
     * 分享信息，打开分享页面
     *
     * @param multiMessage
     * @param option
     * @param handler
     */
    @Override
    public void openShareFeedUi(SocialMediaMessage multiMessage, Bundle option,
                                SocialSdkShareService.ShareResultHandler handler) {
        // Same launch as shareFeed but with actionType "type_open_ui" and no intent flags.
        ShareFeedActivity.setPendingResultHandler(handler);
        Intent it = new Intent(getMicroApplicationContext().getApplicationContext(), ShareFeedActivity_.class);
        it.putExtra("actionType", "type_open_ui");
        if (option != null) {
            it.putExtras(option);
        }
        ShareFeedActivity.setPendingMessage(multiMessage);
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), it);
    }

    /**
     * 直接发布消息
     * @param multiMessage
     */
    @Override
    public void shareMessageDirect(SocialMediaMessage multiMessage) {
        // Builds and executes a request synchronously on the caller's thread, using its own
        // mapping per media type. Media types not listed in the switch build nothing and send
        // nothing. Unlike buildFeedRequest, it adds app identity, request type, and monitor
        // extras.
        FeedRequest.Builder builder = new FeedRequest.Builder();
        builder.setContent(multiMessage.title).setHints(multiMessage.hints);
        builder.addExt(FeedHelper.REQUEST_EXT_KEY_APP_ID,multiMessage.appId);
        builder.addExt(FeedHelper.REQUEST_EXT_KEY_APP_ICON,multiMessage.appLogo);
        builder.addExt(FeedHelper.REQUEST_EXT_KEY_APP_NAME,multiMessage.appName);
        builder.addExt(FeedHelper.REQUEST_EXT_KEY_REQUEST_TYPE, TLRequestUtils.REQUEST_TYPE_SHARE);
        // Only the presence of "notSaveLinkCache" matters, and it is normalised to "1" whatever
        // its value. "SOURCE" is kept as its string form.
        if (multiMessage.ext != null && multiMessage.ext.get("notSaveLinkCache") != null) {
            builder.addExt("notSaveLinkCache", "1");
        }
        if (multiMessage.ext != null && multiMessage.ext.get("SOURCE") != null) {
            builder.addExt("SOURCE", String.valueOf(multiMessage.ext.get("SOURCE")));
        }
        if (multiMessage.logMonitor != null) {
            builder.addExt(FeedHelper.MONITOR_CONTENT_ID, multiMessage.logMonitor.contentId);
            builder.addExt(FeedHelper.MONITOR_CONTENT_TYPE, multiMessage.logMonitor.contentType);
            builder.addExt(FeedHelper.MONITOR_CONTENT_SOURCE, multiMessage.logMonitor.contentSource);
            builder.addExt(FeedHelper.MONITOR_BIZ_LOG_MONITOR, multiMessage.logMonitor.bizLogMonitor);
            builder.addExt(FeedHelper.MONITOR_DT_LOG_MONITOR, multiMessage.logMonitor.dtLogMonitor);
        }
        // The appraise extras are set here from the message, but cases 5 and 6 below add the
        // target and scheme again from the media object.
        if (!TextUtils.isEmpty(multiMessage.appraiseAction)
                && !TextUtils.isEmpty(multiMessage.appraiseTarget)) {
            builder.addExt(FeedHelper.REQUEST_EXT_KEY_APPRAISE_ACTION, multiMessage.appraiseAction);
            builder.addExt(FeedHelper.REQUEST_EXT_KEY_APPRAISE_TARGET, multiMessage.appraiseTarget);
            builder.addExt(FeedHelper.REQUEST_EXT_KEY_APPRAISE_SCHEME, multiMessage.appraiseScheme);
        }
        if (multiMessage.location != null) {
            builder.setLocationScheme(multiMessage.location.locationScheme )
            .setAddress(multiMessage.location.locationName);
        }
        builder.setVisible(multiMessage.visible);
        builder.setVisibleRange(multiMessage.visibleRange);

        switch (multiMessage.mediaObject.type()) {
            case 2:
                ImageObject imageObject = (ImageObject) multiMessage.mediaObject;
                builder.setType("image");
                List<MediaListInfo> mediaList = new ArrayList<MediaListInfo>();
                mediaList.add(FeedHelper.getMediaListInfoFromImage(imageObject));
                builder.setMediaListInfos(mediaList).build().execute();
                break;
            case 3:
                MultiImageObject multiImageObject = (MultiImageObject) multiMessage.mediaObject;
                builder.setType("image");
                List<MediaListInfo> multiMediaList = new ArrayList<MediaListInfo>();
                Iterator<ImageObject> iter = multiImageObject.multiImages.iterator();
                while (iter.hasNext()) {
                    multiMediaList.add(FeedHelper.getMediaListInfoFromImage(iter.next()));
                }
                builder.setMediaListInfos(multiMediaList).build().execute();
                break;
            case 4:
                LinkObject obj = (LinkObject) multiMessage.mediaObject;
                builder.setType("link");
                MediaListInfo info = new MediaListInfo();
                info.setType("link");
                info.setSrc(obj.linkThumbUrl);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("linkTitle", obj.linkTitle);
                map.put("linkDesc", obj.linkDesc);
                // The link URL is passed through ShareUtils.parseH5Scheme before it is stored,
                // while the title and description are stored as they are.
                map.put("linkUrl", ShareUtils.parseH5Scheme(obj.linkUrl));
                info.setExt(map);
                List<MediaListInfo> list = new ArrayList<MediaListInfo>();
                list.add(info);
                builder.setMediaListInfos(list).build().execute();
                break;
            case 5:
                AppraiseLinkObject appraiseLinkObject = (AppraiseLinkObject) multiMessage.mediaObject;
                builder.setType("kbCommLink");
                MediaListInfo appraiseLinkInfo = new MediaListInfo();
                appraiseLinkInfo.setType("link");
                appraiseLinkInfo.setSrc(appraiseLinkObject.linkThumbUrl);
                HashMap<String, String> linkMap = new HashMap<String, String>();
                linkMap.put("linkTitle", appraiseLinkObject.linkTitle);
                linkMap.put("linkDesc", appraiseLinkObject.linkDesc);
                linkMap.put("linkUrl", ShareUtils.parseH5Scheme(appraiseLinkObject.linkUrl));
                appraiseLinkInfo.setExt(linkMap);
                builder.addExt("appraiseTarget", appraiseLinkObject.targetName);
                builder.addExt("appraiseScheme", appraiseLinkObject.targetLink);
                List<MediaListInfo> appraiseLinkList = new ArrayList<MediaListInfo>();
                appraiseLinkList.add(appraiseLinkInfo);
                // The star value is stored as the feed score, alongside the appraised target's
                // name and link in ext.
                builder.setScore(appraiseLinkObject.starValue);
                builder.setMediaListInfos(appraiseLinkList).build().execute();
                break;
            case 6:
                AppraiseMultiImageObject appraiseImageObject = (AppraiseMultiImageObject) multiMessage.mediaObject;
                builder.setType("kbCommImage");
                List<MediaListInfo> multiAppraiseList = new ArrayList<MediaListInfo>();
                // Appraise images go straight into entries without the local-file handling that
                // buildMediaListInfos applies.
                for (ImageObject appraiseImage : appraiseImageObject.multiImages) {
                    MediaListInfo appraiseImageInfo = new MediaListInfo();
                    appraiseImageInfo.setType("image");
                    appraiseImageInfo.setSrc(appraiseImage.imageUrl);
                    appraiseImageInfo.parseExt(appraiseImage.imageWidth, appraiseImage.imageHeight);
                    multiAppraiseList.add(appraiseImageInfo);
                }
                builder.setScore(appraiseImageObject.starValue);
                builder.addExt("appraiseTarget",
                        appraiseImageObject.targetName);
                builder.addExt("appraiseScheme",
                        appraiseImageObject.targetLink);
                builder.setMediaListInfos(multiAppraiseList).build().execute();
                break;
            case 10:
                RedEnvelopObject redEnvelopObject = (RedEnvelopObject) multiMessage.mediaObject;
                builder.setContent(multiMessage.title);
                builder.addExt("el_share_scheme",
                        redEnvelopObject.linkUrl);
                builder.addExt("giftType", redEnvelopObject.giftType);
                builder.setType("kbCommImage");
                List<MediaListInfo> envelopList = new ArrayList<MediaListInfo>();
                MediaListInfo envelopInfo = new MediaListInfo();
                envelopInfo.setType("image");
                envelopInfo.setSrc(redEnvelopObject.image);
                // EL固定尺寸
                if (redEnvelopObject.width == 0 || redEnvelopObject.height == 0) {
                    envelopInfo.parseExt(1008, 348);
                } else {
                    envelopInfo.parseExt(redEnvelopObject.width, redEnvelopObject.height);
                }
                MediaListInfo receiveInfo = new MediaListInfo();
                receiveInfo.setType("image");
                receiveInfo.setSrc(redEnvelopObject.image);
                // EL固定尺寸
                if (redEnvelopObject.width == 0 || redEnvelopObject.height == 0) {
                    redEnvelopObject.width = 845;
                    redEnvelopObject.height = 347;
                }
                receiveInfo.parseExt(redEnvelopObject.width, redEnvelopObject.height);

                envelopList.add(envelopInfo);
                envelopList.add(receiveInfo);

                builder.setType("envelope");
                builder.setMediaListInfos(envelopList);
                builder.build().execute();
                break;
        }
    }

    /**
     * 发送feed请求
     *
     * @param multiMessage
     * @param handler
     * @param option       account、headScheme、menuActions
     */
    @Override
    public void postFeedReq(SocialMediaMessage multiMessage, IFeedReqHandler handler, Bundle option) {
        // Missing options, or missing keys in them, leave the account, scheme and menu action
        // null.
        ContactAccount selectedAccount = null;
        String headScheme = null;
        String menuAction = null;
        if (option != null) {
            selectedAccount = (ContactAccount) option.getSerializable("account");
            headScheme = option.getString("headScheme");
            menuAction = option.getString("menuActions");
        }

        // The whole message and handler go to BaseFeedRequest, which builds and executes the
        // request.
        new BaseFeedRequest.Builder(multiMessage, handler)
        .setSenderAccount(selectedAccount)
        .setSenderScheme(headScheme)
        .setMenuAction(menuAction)
        .build().execute();
    }

    /**
     * 重发已经发送失败的信息
     *
     * @param fromUserId
     * @param requestNo
     * @param handler
     * @param option     account、headScheme、menuActions
     */
    @Override
    public void rePostFeedReq(String fromUserId, String requestNo, IFeedReqHandler handler, Bundle option) {
        // Reads the same option keys as postFeedReq, but identifies the feed by sender id and
        // request number and calls reSendFeed instead of execute.
        ContactAccount selectedAccount = null;
        String headScheme = null;
        String menuAction = null;
        if (option != null) {
            selectedAccount = (ContactAccount) option.getSerializable("account");
            headScheme = option.getString("headScheme");
            menuAction = option.getString("menuActions");
        }

        new BaseFeedRequest.Builder(fromUserId, requestNo, handler)
        .setSenderAccount(selectedAccount)
        .setSenderScheme(headScheme)
        .setMenuAction(menuAction)
        .build().reSendFeed();
    }

    /**
     * 移除发布组件的监听
     */
    public void cleanListener(){
        // Removes the listener that startTextPicturePublishment stored under "tpType", so a
        // cancelled or failed capture no longer holds it.
        PublishComponentHelper.getInstance().removeObject("tpType");
    }

    /**
     * @param toType
     */
    @Override
    public void jump2Published(int toType, Bundle options, PublishmentListener listener) {
        // Maps toType onto a publish mode and a selectPicture flag, then launches the publish page
        // from the top running app. Unknown toType values keep "publishModeText" and leave
        // selectPicture unset.
        SocialLogger.info("tm", "启动发布组件");
        String pubMode = "publishModeText";
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        boolean selectAtPerson = true;
        boolean selectLocation = true;
        boolean canEditRange = true;
        // With no options, every selection flag defaults to true and a new Bundle is created, so
        // the switch below can write into it.
        if (options != null) {
            //参数解析
            selectAtPerson = options.getBoolean("selectAtPerson", true);
            selectLocation = options.getBoolean("selectLocation", true);
            canEditRange = options.getBoolean("canEditRange", true);
        }else{
            options = new Bundle();
        }
        switch (toType) {
            case 25:
                options.putBoolean("selectPicture", true);
                pubMode = "publishModePicture";
                break;
            case 37:
                options.putBoolean("selectPicture", true);
                pubMode = "publishModeText";
                break;
            case 39:
                options.putBoolean("selectPicture", true);
                pubMode = "publishModeParamImage";
                break;
            case 40:
                pubMode = "publishModeParamVideo";
                options.putBoolean("selectPicture", true);
                break;
            case 32:
                pubMode = "publishModeCAP";
                options.putBoolean("selectPicture", false);
                break;
            default:
                break;
        }
        // The three flags are written back either way, so absent keys become explicit true values
        // for the publish page.
        options.putBoolean("selectAtPerson", selectAtPerson);
        options.putBoolean("selectLocation", selectLocation);
        options.putBoolean("canEditRange", canEditRange);
        startTextPicturePublishment(microApplicationContext.findTopRunningApp(), pubMode, options, listener);
    }

    @Override
    public void jump2Published(int toType, Bundle options) {
        // Publishes through publishedRequestData when the publish page returns a message, and
        // always reports that the page should close.
        jump2Published(toType, options, new PublishmentListener() {
            @Override
            public void publishendClose(int errorCode) {

            }

            @Override
            public void TPPublishmentListener(SocialMediaMessage multiMessage) {
                // Example: options with promotion "p1" send the ext pair promotion=p1. An empty
                // promotion nulls both key and value. With null options the key stays "promotion"
                // but the value is null, so buildFeedRequest adds no ext in either case.
                String promotion = null;
                String key = "promotion";
                String value = null;
                if (options != null) {
                    promotion = options.getString("promotion");
                    if (!TextUtils.isEmpty(promotion)) {
                        value = promotion;
                    }else {
                        value = key = null;
                    }
                }
                publishedRequestData(multiMessage, key, value);
            }

            @Override
            public boolean needClosePage(Activity activity) {
                return true;
            }
        });
    }

    @Override
    public void jump2Published(Bundle bundle, PublishmentListener listener) {
        // A null bundle is reported to the listener with code 2, and nothing is launched.
        if (bundle == null) {
            if (listener != null) {
                listener.publishendClose(2);
            }
            SocialLogger.error("tm", "jump2Published params null");
            return;
        }
        String url = bundle.getString("configUrl");
        // When "configUrl" is empty or absent, the method returns without launching and without
        // calling the listener.
        if(!TextUtils.isEmpty(url)){
            Bundle specOptions = new Bundle();
            int code = ParamsConverToBundle.parsePublishParams(url, specOptions);
            // Any parse code other than 100 is treated as failure and is passed to the listener
            // unchanged.
            if(code != 100){
                if (listener != null) {
                    listener.publishendClose(code);
                }
                SocialLogger.error("tm", "jump2Published参数解析错误code" + code);
                return;
            }
            //传递群头像icon
            specOptions.putParcelable("groupIcon", bundle.getParcelable("groupIcon"));
            int type = specOptions.getInt("toType");
            jump2Published(type, specOptions, listener);
        }
    }

    /**
     * 发布消息
     *
     * @param multiMessage
     */
    @Override
    public void publishedRequestData(final SocialMediaMessage multiMessage) {
        publishedRequestData(multiMessage, null, null);
    }

    @Override
    public void publishedRequestData(final SocialMediaMessage multiMessage, final String extKey, final String extValue) {
        // The null check runs on the caller's thread, while building, with isPost false, and
        // executing both run on the background executor.
        if (multiMessage == null) {
            SocialLogger.info("tm", "需要发布的数据为null");
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FeedRequest.Builder builder = buildFeedRequest(multiMessage, extKey, extValue, false);
                if (builder != null) {
                    builder.build().execute();
                }
            }
        });
    }

    @Override
    public Object convertToBaseCard(PublishedData publishedData) {
        return FeedHelper.convertBaseCard(publishedData);
    }

    @Override
    public Object convertToBaseCard(SocialMediaMessage multiMessage) {
        return FeedHelper.convertBaseCard(multiMessage);
    }

    @Override
    public void reSendSocialFailFeed(final Object cardObj) {
        // The type check runs inside the background task, so a wrong argument type is only logged
        // there and the caller is not told.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!(cardObj instanceof BaseCard)) {
                    SocialLogger.error("tm", "reSendSocialFailFeed income param must be a BaseCard!!!");
                    return;
                }
                new FeedRequest.Builder().reSend((BaseCard) cardObj);
            }
        });
    }

    @Override
    public void reSendAllSocialFailFeed() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // All failed feeds are read from the card DB service and resent one after another
                // on a single background task.
                SocialCardDBService cardDaoService = (SocialCardDBService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(
                        SocialCardDBService.class.getName());
                List<BaseCard> cards = cardDaoService.getAllSendFailFeed();
                for (BaseCard baseCard : cards) {
                    new FeedRequest.Builder().reSend(baseCard);
                }
            }
        });
    }

    @Override
    public void startPublishment(MicroApplication app, Bundle option, PublishmentListener listener) {
        // Requires an app, options, a listener, and a non-empty "publishMode" in the options, and
        // otherwise only logs and returns.
        if (app == null || option == null || listener == null) {
            SocialLogger.info("tm", "invalid parameters");
            return;
        }
        String pubMode = option.getString("publishMode");
        if (TextUtils.isEmpty(pubMode)) {
            SocialLogger.info("tm", "tpMode null");
            return;
        }
        startTextPicturePublishment(app, pubMode, option, listener);
    }

    @Override
    public void startTextPicturePublishment(MicroApplication app, String pubMode, Bundle option, PublishmentListener listener) {
        // Stores the listener under "tpType" before anything is launched, so the publish page or
        // the capture callback can find it. In capture mode the publish page is opened only from
        // the capture callback, after the captured media has been written into the options.
        if (app == null || TextUtils.isEmpty(pubMode) || option == null || listener == null) {
            SocialLogger.info("tm", "invalid parameters");
            return;
        }

        PublishComponentHelper.getInstance().AddObject("tpType", listener);

        Intent it = new Intent(getMicroApplicationContext().getApplicationContext(), TPPublishmentActivity_.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //设置发布模式
        option.putString("publishMode", pubMode);
        if (TextUtils.equals(pubMode, "publishModeCAP")) {
            if (captureService == null) {
                captureService = (CaptureService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(CaptureService.class.getName());
            }
            captureListener = new CaptureListener() {
                @Override
                public void onAction(boolean cancel, MediaInfo mediaInfo) {
                    if (cancel) {
                        SocialLogger.info("tm", "取消拍摄");
                        cleanListener();
                        return;
                    }

                    // A cancelled capture, a missing media path, or a missing video service each
                    // remove the registered listener, and the publish page is not opened.
                    if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.path)) {
                        SocialLogger.info("tm", "拍摄的资源异常");
                        cleanListener();
                        return;
                    }

                    if(videoService == null){
                        videoService = (MultimediaVideoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaVideoService.class.getName());
                    }
                    if(videoService == null){
                        SocialLogger.info("tm", "VideoService获取异常");
                        cleanListener();
                    }else{
                        //设置返回资源参数
                        if(mediaInfo.mediaType == 0){
                            //图片
                            option.putSerializable("assets", PubParamsHelper.buildImageObjects(mediaInfo));
                        }else{
                            String cover = videoService.getThumbPathById(mediaInfo.path);
                            option.putSerializable("video", PubParamsHelper.buildVideoFromShoot(mediaInfo, cover));
                        }
                        it.putExtras(option);
                        getMicroApplicationContext().startActivity(app, it);
                    }
                }
            };
            //拍照和录像模式
            Bundle bundle = new Bundle();
            //回调后不销毁
            bundle.putBoolean("FINISH_AFTER_CALLBACK", false);
            // Example: with video allowed and not forbidden by config, recordType 2 (the default)
            // gives CAPTURE_MODE 3, 0 gives 2, and 1 gives 1, while any other value sets no mode.
            // With video disallowed, CAPTURE_MODE is always 2.
            int recordFlag = option.getInt("recordType", 2);
            int cameraFace = option.getInt("cameraFace", 0);
            int cameraSwitch = option.getInt("switch", 0);
            boolean videoFlag = option.getBoolean("canPublishVideo", true);
            if (videoFlag && !ConfigHelper.isForbidPublishVideo()) {
                if (recordFlag == 2) {
                    bundle.putInt("CAPTURE_MODE", 3);
                } else if (recordFlag == 0) {
                    bundle.putInt("CAPTURE_MODE", 2);
                } else if (recordFlag == 1) {
                    bundle.putInt("CAPTURE_MODE", 1);
                }
            } else {
                bundle.putInt("CAPTURE_MODE", 2);
            }
            //前后摄像头的设置
            if (cameraFace == 1) {
                bundle.putInt("cameraFacing", 1);
            }
            //相机类型的设置
            if (cameraSwitch == 1) {
                bundle.putInt("cameraType", 1);
            }
            // The thumbnail preload size starts at 125dp in pixels, is snapped to the nearest size
            // the image service offers, and its height is passed on.
            int preSize = PhotoUtil.dp2px(getMicroApplicationContext().getApplicationContext(), 125);
            if(null == imageService){
                imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
            }
            Size nearestSize = imageService.getDjangoNearestImageSize(new Size(preSize,preSize));
            bundle.putInt("PRE_LOAD_THUMBNAIL_SIZE", nearestSize.getHeight());
            // Capture starts only when both the service and the callback are present, and
            // otherwise nothing is launched while the listener stays registered.
            if (null != captureService && null != captureListener) {
                captureService.capture(app, captureListener, MultiCleanTag.ID_TIMELINE, bundle);
            }
        } else {
            it.putExtras(option);
            getMicroApplicationContext().startActivity(app, it);
        }
    }

    @Override
    public void publishedList() {
        // Opens the transparent published-list page from the top running app, with CLEAR_TOP set.
        Intent it = new Intent(getMicroApplicationContext().getApplicationContext(), PublishedTransparentActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), it);
    }

    @Override
    public void publishedList(Bundle options) {
        Intent it = new Intent(getMicroApplicationContext().getApplicationContext(), PublishedTransparentActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Same as the no-argument version, with the caller's options added as intent extras.
        it.putExtras(options);
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(), it);
    }
}
