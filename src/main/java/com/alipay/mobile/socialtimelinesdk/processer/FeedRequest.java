/*
 * Publishes a timeline post (a "feed") and retries it when needed, keeping a local card in step
 * with each stage of the send. The Builder turns user input into a NewsfeedBriefInfo and a pending
 * BaseCard (state 1). execute() saves that card and adds the request to ChatMsgSender; reSend()
 * rebuilds a request from a stored card and queues it the same way. uploadResource() replaces
 * local image, GIF and video paths with cloud ids, and sendMessage() publishes the brief info over
 * RPC. The outcome lands in onSucceed (state 0, server template data) or onFail (state 2). The
 * service handles are static and resolved lazily, so every request shares them.
 */
package com.alipay.mobile.socialtimelinesdk.processer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APGifInfo;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoUploadRsp;
import com.alipay.mcomment.biz.lfc.rpc.LifeCircleService;
import com.alipay.mcomment.biz.lfc.rpc.vo.NewsfeedAddReqVO;
import com.alipay.mcomment.biz.lfc.rpc.vo.NewsfeedRespVO;
import com.alipay.mcomment.common.service.facade.model.LocationInfo;
import com.alipay.mcomment.common.service.facade.model.NewsfeedBriefInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.performance.mainlink.LinkRecord;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.feed.MediaListInfo;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService;
import com.alipay.mobile.socialcommonsdk.api.sender.ChatMsgSender;
import com.alipay.mobile.socialcommonsdk.api.sender.request.BaseRequest;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.data.TimelineDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布动态的请求：新发一条动态，或者重发一条动态
 */
public class FeedRequest extends BaseRequest {

    /**
     * Log tag for every log call here; the static GIF helpers write the same literal instead of
     * using this constant.
     */
    private static final String TAG = "fq";

    /**
     * Service handles held statically and resolved on first use: lifeCircleService in sendMessage,
     * imageProcessor in compressGif, and the rest through the getXxxService getters.
     */
    private static LifeCircleService lifeCircleService;
    private static MultimediaImageService imageService;
    private static MultimediaVideoService videoService;
    private static SocialCardDBService cardDbService;
    private static MultimediaImageProcessor imageProcessor;

    private String userId; //发布请求用户
    /**
     * Payload published by sendMessage; saveExtInfo also serializes it into the card's ext map
     * under "newsFeedBriefInfo", which is where reSend reads it back.
     */
    private NewsfeedBriefInfo briefInfo;
    private BaseCard card; //本地保存的card数据
    /**
     * Same list objects the Builder was given; uploadResource rewrites each item's src and GIF ext
     * in place, and saveExtInfo re-serializes the list into briefInfo.mediaList.
     */
    private List<MediaListInfo> mediaList = new ArrayList<>();
    /**
     * Mentioned users, copied from the Builder's hints and passed to template-data building.
     */
    private List<ContactAccount> contactAccounts = new ArrayList<>();

    /**
     * Only the Builder creates instances; userId is the logged-in user at construction time and
     * keys every card DB write this request makes.
     */
    private FeedRequest() {
        userId = BaseHelperUtil.obtainUserId();
    }

    @Override
    public boolean canRetry() {
        // Uses <=, so a request whose tried count equals mMaxTryCount may still retry; with a max
        // of 3, counts 0 through 3 pass and 4 stops it.
        return mTriedCount <= mMaxTryCount;
    }

    /**
     * 保存本地卡片并加入发送队列
     */
    public FeedRequest execute() {
        // The card is written to both the friends-feed table and the card table before queuing, so
        // the pending post (state 1) exists locally before any upload or RPC.
        getCardDbService().saveFriendsFeeds(card, true);
        getCardDbService().saveCard(userId, card, true);
        // The card's clientCardId doubles as the request id, which ties the queue entry to the
        // stored card.
        setRequestId(card.clientCardId);
        SocialLogger.info(TAG, "新动态开始发送 " + card.clientCardId + " 类型" + card.bizType);
        ChatMsgSender.getInstance().add(this);

        return this;
    }

    @Override
    public void onFail(String error) {
        // Assumes briefInfo is set, as both build() and reSend() do.
        SocialLogger.info(TAG, "动态 " + briefInfo.clientFeedId + "失败 " + error);
        HashMap<String, String> param = new HashMap<>();
        param.put("type", briefInfo.type);
        param.put("mediaSize", String.valueOf(mediaList.size()));
        ErrorReporter.mtBizReport("BIZ_tl", "100001", error, param);

        // State 2 marks the card as failed. saveExtInfo runs first so that cloud ids from a partly
        // finished upload are stored, and a later reSend skips re-uploading those items.
        card.state = 2;
        saveExtInfo();
        getCardDbService().updateFriendFeed(card);
        getCardDbService().updateCard(userId, card, true, false);
        if (TYPE_ENVELOPE.equals(briefInfo.type)) {
            //如果是红包分享动态发送失败，上报"分享红包"失败
            ErrorReporter.mtBizReport("BIZ_SOCIALF", "RED_ENVELOPE_SHARE", "1001", null);
        }
        // Ends the request after the failure has been stored.
        onFinish();
    }

    @Override
    public void onResourceUploaded() {
        SocialLogger.info(TAG, "动态 " + briefInfo.clientFeedId + "资源上传成功");
        // The card keeps state 1 here, but its ext now holds the cloud ids, so a reSend after a
        // later RPC failure can go straight to sending.
        isResourceUploaded = true;
        //更新内部数据结构
        saveExtInfo();
        getCardDbService().updateFriendFeed(card);
        getCardDbService().updateCard(userId, card, true, false);
    }

    @Override
    public void onSucceed() {

        // A canceled request writes nothing back, so the card is not marked published.
        if (isCanceled()) {
            //如果已经取消，不回写
            onFinish();
            return;
        }

        // State 0 means published; by this point sendMessage has copied the server's ids and
        // template data into the card.
        card.state = 0;
        getCardDbService().updateFriendFeed(card);
        getCardDbService().updateCard(userId, card, true, false);

        // Fallback text, used when the bundle resource lookup throws.
        String sessionText = "你发布了新动态";
        try {
            sessionText = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-socialtimelinesdk").getString(R.string.friend_feed_session_my_life);
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }
        // The session entry uses card.createTime, which sendMessage last set from the server's
        // feedCard.
        TimelineDataManager.getInstance().updateFeedSessionMsg(1, -9999, sessionText, null, null, card.createTime, -1, true);

        onFinish();
    }

    @Override
    public boolean sendMessage() {

        // Only RpcException is caught; any other exception leaves this method uncaught.
        try {
            SocialLogger.info(TAG, "动态 " + briefInfo.clientFeedId + "开始发送RPC" + briefInfo.mediaList);

            NewsfeedAddReqVO newsfeedAddReqVO = new NewsfeedAddReqVO();

            newsfeedAddReqVO.newsfeed = briefInfo;

            // Debug logging of each ext entry sent with the post; it has no effect on the request.
            if (briefInfo.ext != null && !briefInfo.ext.isEmpty()) {
                for (String key : briefInfo.ext.keySet()) {
                    SocialLogger.debug(TAG, "发布rpc的ext k:v=" + key + ":" + briefInfo.ext.get(key));
                }
            }
            // The RPC proxy is obtained once and reused by every later request.
            if (lifeCircleService == null) {
                RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                lifeCircleService = rpcService.getRpcProxy(LifeCircleService.class);
            }
            NewsfeedRespVO newsfeedRespVO = lifeCircleService.publishNewsfeed(newsfeedAddReqVO);
            // Only a non-null response whose resultStatus is "100" counts as success; a null
            // response or any other status goes to onFail.
            if (newsfeedRespVO != null && TextUtils.equals("100", newsfeedRespVO.resultStatus)) {
                SocialLogger.info(TAG, "动态 " + briefInfo.clientFeedId + "发送消息成功");
                //解析成功内容
                card.bizNo = newsfeedRespVO.serverId;
                // createTime and bizNo are set here from the top-level response and overwritten
                // below from feedCard when it is present.
                card.createTime = newsfeedRespVO.gmtCreate;
                card.lastModifyTime = newsfeedRespVO.gmtModify;
                card.state = 0;

                // A success status without feedCard is still treated as failure, although serverId
                // and timestamps were already copied into the card.
                if (newsfeedRespVO.feedCard == null) {
                    onFail("miss feedCard");
                } else {
                    card.templateData = newsfeedRespVO.feedCard.templateData;
                    card.templateId = newsfeedRespVO.feedCard.templateId;
                    card.createTime = newsfeedRespVO.feedCard.createTime;
                    card.sceneCode = newsfeedRespVO.feedCard.sceneCode;
                    card.bizType = newsfeedRespVO.feedCard.bizType;
                    card.bizNo = newsfeedRespVO.feedCard.bizNo;
                    onSucceed();
                }

            } else {
                SocialLogger.info(TAG, "动态 " + briefInfo.clientFeedId + "消息发送失败，服务器报错");
                // A null response produces a null error string for onFail and its report.
                onFail(newsfeedRespVO != null ? newsfeedRespVO.resultStatus : null);
            }
        } catch (RpcException e) {
            SocialLogger.error(TAG, e);
            SocialLogger.info(TAG, "动态 " + briefInfo.clientFeedId + "网络异常，重试去了");
            // Network errors go back to the queue for retry and return true. The success and
            // server-failure paths return false after their callbacks have run.
            retry();
            return true;
        }

        return false;
    }

    @Override
    public boolean uploadResource() {

        //直接发送的类型不用上传资源
        if (isDirectSend()) {
            // Text, envelope, link and appraise types, plus resends with nothing local, have no
            // media to upload.
            return true;
        }

        if (TYPE_IMAGE.equals(briefInfo.type)) {

            SocialLogger.info(TAG, "动态 " + briefInfo.clientFeedId + " upload开始");
            MultimediaImageService imageService = getImageService();
            // A single failed item makes the result false, but the loop keeps going, so items that
            // did upload keep their new cloud ids for the next attempt.
            boolean result = true;

            MainLinkRecorder mainLinkRecorder = MainLinkRecorder.getInstance();
            mainLinkRecorder.startLinkRecordPhase("LINK_UPLOAD_IMG", "PHASE_UPLOAD_IMG");
            long start = System.currentTimeMillis();
            int uploadTotalCount = mediaList.size();
            int gifCount = 0;

            // The GIF byte totals are accumulated by compressGif across all GIFs and appear only
            // in the summary log.
            long[] gifSize = new long[2]; //gifsize[0]记录压缩前的总大小， gif[1]记录压缩后的总大小
            int uploadFailGifCount = 0;
            long totalCost = 0;
            long compressTime = 0;
            long uploadTotalSize = 0;
            for (MediaListInfo media : mediaList) {
                SocialLogger.info(TAG, " upload res type " + media.getType());
                if (TextUtils.equals(media.getType(), TYPE_IMAGE_GIF)) {
                    gifCount++;
                    // getGifState may persist a derived state into the item's ext when none was
                    // recorded.
                    int gifState = getGifState(media);
                    SocialLogger.info(TAG, "gif state " + gifState + " gifFrame path " + media.getSrc() + " gifId=" + media.getExt().get(KEY_GIF_ID) + " size =" + media.getExt().get(KEY_GIF_SIZE));
                    // A GIF already uploaded on an earlier attempt is skipped.
                    if (GIF_STATE_UPLOADED == gifState) {
                        continue;
                    } else if (GIF_STATE_UNKNOWN == gifState) {
                        //从来不应该走此分支，否者就认为产品逻辑出错了
                        result = false;
                        SocialLogger.error(TAG, "发生了特殊异常，需要检查是否状态塞入了特殊字符");
                        continue;
                    }

                    // Only a raw local GIF is compressed. A GIF in LOCAL_COMPRESSED state goes
                    // straight to upload, so a failed upload does not repeat compression on retry.
                    if (GIF_STATE_LOCAL == gifState) {
                        //进行压缩
                        long compressStart = System.currentTimeMillis();
                        compressGif(media, gifSize);
                        compressTime += System.currentTimeMillis() - compressStart;
                    }

                    //压缩完成，或者之前就压缩过
                    if (uploadGifFrame(media)) {
                        SocialLogger.info(TAG, briefInfo.clientFeedId + "上传gif 成功");
                    } else {
                        SocialLogger.error(TAG, briefInfo.clientFeedId + "上传gif 失败");
                        result = false;
                        uploadFailGifCount++;
                    }


                    continue;
                }


                // Items whose src is already a cloud id, from an earlier partial attempt, are not
                // uploaded again.
                if (!isLocalImageResource(media.getSrc())) {
                    //非本地路径不需要重新上传
                    SocialLogger.info(TAG, media.getSrc() + " 非本地路径不需要重新上传");
                    continue;
                }

                //根据图片宽高比选择上传接口：超长图或超宽图走原图上传
                int width = media.parseMediaInfoExt().getW();
                int height = media.parseMediaInfoExt().getH();
                APMultimediaTaskModel rsp = null;
                int uploadFunction = 0; // 默认走标准
                if (height > 0 && width > 0) {
                    float ratio = width * 1f / height;

                    if (ratio < 0.5f) {
                        uploadFunction = 1; //超长图
                    } else if (ratio > 2.0f) {
                        uploadFunction = 2; //超宽图
                    }
                }
                long singleStartTime = System.currentTimeMillis();
                // The standard path uploads through APImageUpRequest; both non-standard ratios use
                // uploadOriginalImage.
                if (uploadFunction == 0) {
                    APImageUpRequest request = new APImageUpRequest();
                    request.isSync = true;
                    request.path = media.getSrc();
                    rsp = imageService.uploadImage(request, MultiCleanTag.ID_TIMELINE);
                }else{
                    rsp = imageService.uploadOriginalImage(media.getSrc(), true, null, MultiCleanTag.ID_TIMELINE);
                }
                totalCost += System.currentTimeMillis() - singleStartTime;

                // On success the local path in src is replaced with the cloud id, which is what
                // makes isLocalImageResource false on a retry.
                if (rsp != null && !TextUtils.isEmpty(rsp.getCloudId())) {
                    uploadTotalSize += rsp.getTotalSize();

                    media.setSrc(rsp.getCloudId());
                    SocialLogger.info(TAG, "动态 " + briefInfo.clientFeedId + "图片上传成功 " + media.getSrc());
                } else {
                    SocialLogger.info(TAG, "动态 " + briefInfo.clientFeedId + "有一张图片上传失败 " + media.getSrc());
                    result = false;
                }

            }

            // The link record exists only if the phase was started above; its parameters are added
            // only when it is non-null.
            LinkRecord record = mainLinkRecorder.getLinkRecord("LINK_UPLOAD_IMG");
            if (record != null) {
                record.addParam("total_img_count", String.valueOf(uploadTotalCount));
                record.addParam("gif_img_count", String.valueOf(gifCount));
                record.addParam("compress_time", String.valueOf(compressTime));
            }
            mainLinkRecorder.endLinkRecordPhase("LINK_UPLOAD_IMG", "PHASE_UPLOAD_IMG");
            mainLinkRecorder.commitLinkRecord("LINK_UPLOAD_IMG");

            SocialLogger.info(TAG, " uploadTotalCount=" + uploadTotalCount + "; gifCount=" + gifCount + "; totalCost =" + (System.currentTimeMillis() - start) + "; compressTime=" + compressTime +"; 压缩前gif总size = " + gifSize[0]+ "; 压缩后gif总size =" + gifSize[1] + ";uploadFailGifCount =" + uploadFailGifCount + "; 上传图片总耗时:" + totalCost + ";压缩后的图片总大小=" + uploadTotalSize);
            // Progress is saved only when every item succeeded; after a partial failure the new
            // cloud ids stay only in memory until onFail saves them.
            if (result) {
                onResourceUploaded();
            }

            return result;
        }

        //视频上传
        if (TYPE_VIDEO.equals(briefInfo.type) || TYPE_CROSS_VIDEO.equals(briefInfo.type)) {

            // Only the first media item is handled, so a video post needs a non-empty mediaList. A
            // src containing "|" counts as already uploaded.
            if (!isLocalVideoResource(mediaList.get(0).getSrc())) {
                //非本地路径不需要重新上传
                SocialLogger.info(TAG, "动态 " + briefInfo.clientFeedId + "视频无需上传，直接发送");
                return true;
            }

            APVideoUploadRsp rsp;
            boolean isShortVideoType = false;
            // Media whose ext channel is "videoShoot" use the short-video upload; all other videos
            // use the album upload.
            if (mediaList.get(0).getExt() != null && TextUtils.equals(mediaList.get(0).getExt().get(FeedHelper.REQUEST_EXT_KEY_VIDEO_BIZ_CHANNEL), "videoShoot")) {
                isShortVideoType = true;
            }
            SocialLogger.info(TAG, "动态 " + briefInfo.clientFeedId + "上传视频开始 " + mediaList.get(0).getSrc() + " 是否为短视频类型 " + isShortVideoType);

            if (isShortVideoType) {
                rsp = getVideoService().uploadShortVideoSync(mediaList.get(0).getSrc(), null, MultiCleanTag.ID_TIMELINE);
            } else {
                rsp = getVideoService().uploadAlbumVideoSync(mediaList.get(0).getSrc(), null, MultiCleanTag.ID_TIMELINE);
            }
            // The returned id replaces the local path, and onResourceUploaded saves it before the
            // method reports success.
            if (rsp != null && !TextUtils.isEmpty(rsp.mId)) {
                mediaList.get(0).setSrc(rsp.mId);
                onResourceUploaded();
                return true;
            }
            SocialLogger.info(TAG, "动态 " + briefInfo.clientFeedId + "上传视频失败 " + mediaList.get(0).getSrc());
            return false;
        }

        // Any other post type falls back to BaseRequest's upload handling.
        return super.uploadResource();

    }


    /**
     * 构建新动态，或者重发旧动态
     */
    public static class Builder {

        /**
         * Builder state is copied into the brief info by each buildBriefInfo call; reSend ignores
         * all of it.
         */
        private String type;
        private String locationScheme;
        private String address;
        private String content;
        private int visible;
        private List<String> visibleRange;
        private List<ContactAccount> hints = new ArrayList<>();
        private double score;
        private List<MediaListInfo> mediaListInfos = new ArrayList<>();
        private Map<String, String> ext;

        /**
         * Each call generates a new clientFeedId and createTime, so two calls on the same Builder
         * produce different feeds.
         */
        private NewsfeedBriefInfo buildBriefInfo() {

            NewsfeedBriefInfo newsfeedBriefInfo = new NewsfeedBriefInfo();
            newsfeedBriefInfo.clientFeedId = FeedHelper.generateUniqueId();
            newsfeedBriefInfo.type = type;
            newsfeedBriefInfo.ext = ext;
            newsfeedBriefInfo.content = content;
            newsfeedBriefInfo.visible = visible;
            newsfeedBriefInfo.locationName = address;
            newsfeedBriefInfo.locationScheme = locationScheme;

            newsfeedBriefInfo.visibleRange = visibleRange;
            newsfeedBriefInfo.withMe = new ArrayList<>();

            newsfeedBriefInfo.createTime = System.currentTimeMillis();
            newsfeedBriefInfo.userId = BaseHelperUtil.obtainUserId();
            // The score is truncated, not rounded: 4.9 becomes 4.
            newsfeedBriefInfo.score = (int) score;
            //取上一次的定位结果
            LBSLocationManagerService lbsl = (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());

            LBSLocationRequest request = new LBSLocationRequest();
            request.setBizType("android_social_feedRequest");
            request.setNeedAddress(true);
            request.setReGeoLevel(5);
            // Uses the last cached location rather than requesting a fresh fix, so the builder
            // does not wait for positioning.
            LBSLocation location = lbsl.getLastKnownLocation(request);
            LocationInfo locationInfo = new LocationInfo();

            if (location != null) {
                locationInfo.lat = location.getLatitude();
                locationInfo.lon = location.getLongitude();
                locationInfo.adCode = location.getAdCode();
            } else {
                //没有定位结果时的默认值
                locationInfo.lat = 1;
                locationInfo.lon = 1;
                locationInfo.adCode = "";
            }

            newsfeedBriefInfo.locationInfo = locationInfo;

            // The media list is serialized as it stands now; later upload changes reach briefInfo
            // only through saveExtInfo.
            newsfeedBriefInfo.mediaList = JSONObject.toJSONString(mediaListInfos);

            for (ContactAccount contactAccount : hints) {
                // Each mentioned user is encoded as "userId,loginId".
                newsfeedBriefInfo.withMe.add(contactAccount.getUserId() + "," + contactAccount.getLoginId());
            }

            return newsfeedBriefInfo;
        }

        public Builder addExt(String key, String v) {
            // The map is created on first use; a repeated key overwrites the earlier value.
            if (ext == null) {
                ext = new HashMap<>();
            }
            ext.put(key, v);
            return this;
        }


        public FeedRequest build() {
            // Worked example: a video sized [1920,1080] becomes crossVideo, while [1080,1920] or
            // equal sides stay video. The first getSize() entry must exist with at least two
            // values.
            if (TextUtils.equals(this.type, TYPE_VIDEO) && mediaListInfos.size() > 0) {
                MediaListInfo mediaListInfo = mediaListInfos.get(0);
                this.type = (mediaListInfo.getSize()[0] > mediaListInfo.getSize()[1]) ? TYPE_CROSS_VIDEO : TYPE_VIDEO;
            }

            FeedRequest feedRequest = new FeedRequest();
            NewsfeedBriefInfo newsfeedBriefInfo = buildBriefInfo();

            feedRequest.mediaList = mediaListInfos;
            feedRequest.contactAccounts = this.hints;

            // Null if FeedHelper throws, because the wrapper below logs the error and swallows it.
            String tempateData = buildTemplateData(newsfeedBriefInfo, mediaListInfos, feedRequest.contactAccounts);

            //初始化本地存储数据结构
            BaseCard card = new BaseCard();
            card.createTime = System.currentTimeMillis();
            // State 1 marks the card as pending until onSucceed (0) or onFail (2).
            card.state = 1;
            card.templateId = FeedHelper.getTemplateId(newsfeedBriefInfo.type);

            card.templateData = tempateData;
            // Sharing the feed id lets the card, the queued request and the server publish call be
            // matched up.
            card.clientCardId = newsfeedBriefInfo.clientFeedId; //同feedId

            feedRequest.card = card;
            feedRequest.briefInfo = newsfeedBriefInfo;

            //存储到ext字段
            Map<String, String> ext = feedRequest.card.getAndParseExtMap();
            if (ext == null) {
                ext = new HashMap<>();
                ext.put("newsFeedBriefInfo", JSONObject.toJSONString(newsfeedBriefInfo));
            }

            feedRequest.card.parseExtToJson(ext);

            // These types carry no uploadable media and are sent without an upload step; all other
            // types upload first.
            if (TextUtils.equals(feedRequest.briefInfo.type, TYPE_TEXT)
                    || TextUtils.equals(feedRequest.briefInfo.type, TYPE_ENVELOPE)
                    || TextUtils.equals(feedRequest.briefInfo.type, TYPE_LINK)
                    || TextUtils.equals(feedRequest.briefInfo.type, TYPE_APPRAISE_IMAGE)
                    || TextUtils.equals(feedRequest.briefInfo.type, TYPE_APPRAISE_LINK)) {
                feedRequest.isSendDirect = true; //这些类型直接发即可 无需上传资源
            } else {
                feedRequest.isSendDirect = false; //其他类型需要先上传资源
            }

            return feedRequest;
        }


        /**
         * 新发动态的信息体的json
         */
        public String getNewsfeedBriefInfoJsonData() {
            // Serializes a brief info with its own new clientFeedId, unrelated to any request
            // built by build().
            NewsfeedBriefInfo newsfeedBriefInfo = buildBriefInfo();
            return JSONObject.toJSONString(newsfeedBriefInfo);
        }

        /**
         * 用户手动重发
         */
        public FeedRequest reSend(BaseCard card) {
            // Rebuilds the request only from the stored card; userId is taken again at
            // construction, and no Builder field is used.
            FeedRequest feedRequest = new FeedRequest();
            // A failed card goes back to pending before it is written and queued again.
            card.state = 1;
            feedRequest.card = card;

            // Restores the payload saved by saveExtInfo or build(), including any cloud ids
            // already written into its media list.
            feedRequest.briefInfo = JSONObject.parseObject(feedRequest.card.getFeedExtInfo("newsFeedBriefInfo"), NewsfeedBriefInfo.class);
            feedRequest.mediaList = JSONObject.parseArray(feedRequest.briefInfo.mediaList, MediaListInfo.class);

            // Starts as direct send and switches to upload at the first item still needing it. For
            // example, images that already have cloud ids plus one GIF in state LOCAL_COMPRESSED
            // give false.
            if (feedRequest.mediaList == null) {
                feedRequest.isSendDirect = true;
            } else {
                feedRequest.isSendDirect = true;
                for (MediaListInfo mediaListInfo : feedRequest.mediaList) {
                    if (TYPE_IMAGE.equals(mediaListInfo.getType()) && isLocalImageResource(mediaListInfo.getSrc())) {
                        feedRequest.isSendDirect = false; //本地资源需要重新上传
                        break;
                    }

                    if ((TYPE_VIDEO.equals(mediaListInfo.getType()) || TYPE_CROSS_VIDEO.equals(mediaListInfo.getType())) && isLocalVideoResource(mediaListInfo.getSrc())) {
                        feedRequest.isSendDirect = false; //本地资源需要重新上传
                        break;
                    }
                    //gif未上传完成时需要重新上传
                    if (TYPE_IMAGE_GIF.equals(mediaListInfo.getType())) {
                        if (getGifState(mediaListInfo) != GIF_STATE_UPLOADED) {
                            feedRequest.isSendDirect = false;
                            break;
                        }

                    }
                }
            }

            // Both tables are updated before queuing so the list shows the card as pending again;
            // unlike execute(), saveCard is not called.
            getCardDbService().updateCard(feedRequest.userId, feedRequest.card, true, false);
            getCardDbService().updateFriendFeed(feedRequest.card);
            //更新后 重新排队列
            feedRequest.setRequestId(feedRequest.card.clientCardId);
            ChatMsgSender.getInstance().add(feedRequest);
            SocialLogger.info(TAG, "动态手动重试 " + feedRequest.card.clientCardId + " 类型" + feedRequest.card.templateId);
            return feedRequest;

        }


        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setContent(String content) {
            // Null or empty input keeps the previous content; anything else is stored trimmed.
            if (!TextUtils.isEmpty(content)) {
                this.content = content.trim();
            }
            return this;
        }


        public Builder setHints(List<ContactAccount> hints) {
            // Null becomes an empty list, so buildBriefInfo can always iterate the hints.
            this.hints = hints == null ? new ArrayList<ContactAccount>() : hints;
            return this;
        }

        public Builder setLocationScheme(String locationScheme) {
            this.locationScheme = locationScheme;
            return this;
        }

        public Builder setMediaListInfos(List<MediaListInfo> mediaListInfos) {
            // Stored as given, not copied; uploads later change these same objects.
            this.mediaListInfos = mediaListInfos;
            return this;
        }

        public Builder setScore(double score) {
            this.score = score;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setVisible(int visible) {
            this.visible = visible;
            return this;
        }

        public Builder setVisibleRange(List<String> visibleRange) {
            // Null becomes an empty list, so the brief info never carries a null range.
            this.visibleRange = visibleRange == null ? new ArrayList<String>() : visibleRange;
            return this;
        }

    }

    /**
     * Post and media type strings; briefInfo.type and MediaListInfo.getType() are compared against
     * them.
     */
    public static final String TYPE_CROSS_VIDEO = "crossVideo";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_ENVELOPE = "envelope";
    public static final String TYPE_APPRAISE_IMAGE = "kbCommImage";
    public static final String TYPE_APPRAISE_LINK = "kbCommLink";
    public static final String TYPE_IMAGE_GIF = "gif";
    //gif 的相关信息存储在MediaListInfo中的ext字段中并以如下KEY进行编码
    public static final String KEY_GIF_SIZE = "gifSize";
    //保存gif 状态的key
    public static final String KEY_GIF_STATE = "gState";
    //gifId 上传后的返回ID或者gif本地路径
    public static final String KEY_GIF_ID = "gifId";
    //缓存gif 的EMID
    public static final String KEY_GIF_EMID = "emId";

    /**
     * GIF lifecycle stored as a string under KEY_GIF_STATE: LOCAL (raw file), then
     * LOCAL_COMPRESSED, then UPLOADED. UNKNOWN is returned only when reading the state fails.
     */
    public static final int GIF_STATE_UNKNOWN = -1;
    public static final int GIF_STATE_LOCAL = 1;
    public static final int GIF_STATE_LOCAL_COMPRESSED = 2;
    public static final int GIF_STATE_UPLOADED = 3;


    /**
     * 上传一个gif，成功后记录gifId、emId，并把首帧图id写入src
     */
    private static boolean uploadGifFrame(MediaListInfo gifFrame) {
        // Uploads the file named by KEY_GIF_ID, which is either the original local path or the
        // compressed id set by compressGif.
        boolean result = true;
        try {
            String tag = "fq";
            SocialLogger.info(tag, "上传中 state =" + getGifState(gifFrame));
            APImageUpRequest request = new APImageUpRequest();
            request.path = gifFrame.getExt().get(KEY_GIF_ID);
            // Marks the request with file type 1 for the image service; the value is passed
            // through unchanged.
            request.setFileType(1);
            request.isSync = true;
            APMultimediaTaskModel taskModel = getImageService().uploadImage(request, MultiCleanTag.ID_TIMELINE);
            if (taskModel == null || TextUtils.isEmpty(taskModel.getCloudId())) {
                SocialLogger.info(tag, "上传gif 失败");
                return false;
            } else {

                // Worked example: a cloud id "a|b" stores a as the GIF id and b as src; a plain
                // "a" stores a in both; three or more parts count as failure.
                String[] ids = taskModel.getCloudId().split("\\|");
                if (ids != null && ids.length == 2) {
                    gifFrame.getExt().put(KEY_GIF_ID, ids[0]);
                    // The emId is the MD5 of the GIF id and is kept in the item's ext next to it.
                    gifFrame.getExt().put(KEY_GIF_EMID, MD5Util.encrypt(ids[0]));
                    gifFrame.setSrc(ids[1]);
                    setGifState(gifFrame, GIF_STATE_UPLOADED);

                } else if (ids != null && ids.length == 1) {
                    gifFrame.getExt().put(KEY_GIF_ID, ids[0]);
                    gifFrame.getExt().put(KEY_GIF_EMID, MD5Util.encrypt(ids[0]));
                    gifFrame.setSrc(ids[0]);
                    setGifState(gifFrame, GIF_STATE_UPLOADED);

                    SocialLogger.info(tag, "上传gif 成功 ,但是没有首帧图id=" + taskModel.getCloudId());
                    return result;
                } else {
                    SocialLogger.info(tag, "上传gif 失败，格式有问题" + taskModel.getCloudId());
                    return false;
                }
                SocialLogger.info(tag, "上传gif 成功 " + taskModel.getCloudId());
            }
        } catch (Throwable e) {
            SocialLogger.error("fq", e);
            result = false;
        }

        return result;
    }

    /**
     * 压缩gif类型图片
     */
    private static boolean compressGif(MediaListInfo gifFrame, long[] gifSize) {
        boolean result = false;
        try {
            // The original size counts toward the pre-compression total only when it was recorded;
            // a non-numeric value throws, and the catch below turns that into a false result.
            String size = gifFrame.getExt().get(KEY_GIF_SIZE);
            long oldSize = 0;
            if (!TextUtils.isEmpty(size)) {
                oldSize = Long.valueOf(size);
                gifSize[0] += oldSize;

            }
            SocialLogger.info("fq", " 压缩gif 开始 size=" + size);

            // The processor is resolved once and then shared by all requests.
            if (imageProcessor == null)
                imageProcessor = (MultimediaImageProcessor) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageProcessor.class.getName());
            APGifInfo gifInfo = imageProcessor.compressGif(gifFrame.getExt().get(KEY_GIF_ID), MultiCleanTag.ID_TIMELINE, null);
            if (gifInfo == null) {
                SocialLogger.info("fq", " 压缩gif失败 gifInfo is null");
                return false;
            } else {
                result = gifInfo.mSuccess;
            }
            if (result) {

                // On success, KEY_GIF_ID switches to the compressed file's id and the state
                // becomes LOCAL_COMPRESSED, so a retry after a failed upload skips compression.
                setGifState(gifFrame, GIF_STATE_LOCAL_COMPRESSED);
                gifFrame.getExt().put(KEY_GIF_SIZE, String.valueOf(gifInfo.mSize));
                gifFrame.getExt().put(KEY_GIF_ID, gifInfo.mId);
                gifSize[1] += gifInfo.mSize;

                SocialLogger.info("fq", " 压缩gif成功 id =" + gifInfo.mId + " path =" + gifInfo.mPath + " size=" + gifInfo.mSize);

            } else {
                // On failure, the original size is added to the compressed total as well, so both
                // totals still cover the same set of GIFs; a 2 MB GIF that fails adds 2 MB to
                // each.
                gifSize[1] = gifSize[1] + oldSize;

                SocialLogger.info("fq", " 压缩gif失败 ");
            }
        } catch (Throwable e) {
            SocialLogger.error("fq", e);
        }

        return result;

    }


    /**
     * 获取当前gif的状态，未记录时根据gifId是否为本地路径判断
     */
    private static int getGifState(MediaListInfo gifFrame) {
        // A missing state is derived from whether KEY_GIF_ID looks like a local path and then
        // persisted. A non-integer state, or a null ext map, falls into the catch and yields
        // UNKNOWN.
        int result = GIF_STATE_UNKNOWN;
        try {
            String stateStr = gifFrame.getExt().get(KEY_GIF_STATE);
            if (TextUtils.isEmpty(stateStr)) {
                boolean local = isLocalImageResource(gifFrame.getExt().get(KEY_GIF_ID));
                result = local ? GIF_STATE_LOCAL : GIF_STATE_UPLOADED;
                setGifState(gifFrame, result);
            } else {
                result = Integer.valueOf(stateStr);
            }
        } catch (Throwable e) {
            SocialLogger.error("fq", e);
        }

        return result;
    }


    /**
     * Wraps FeedHelper so that a template-data error leaves the card's templateData null instead
     * of failing build().
     */
    private static String buildTemplateData(NewsfeedBriefInfo briefInfo, List<MediaListInfo> mediaListInfos, List<ContactAccount> hints) {

        //解析templateData
        String data = null;
        try {
            data = FeedHelper.buildTemplateData(briefInfo, mediaListInfos, hints);
        } catch (Throwable e) {
            SocialLogger.error(TAG, "convertTemplateData ", e);
        }
        return data;
    }

    /**
     * Serializes the current mediaList into briefInfo, then briefInfo into the card's ext map,
     * keeping other ext keys. The caller still has to write the card to the DB.
     */
    private void saveExtInfo() {
        briefInfo.mediaList = JSONObject.toJSONString(mediaList);

        Map<String, String> ext = card.getAndParseExtMap();
        if (ext == null) {
            ext = new HashMap<>();
        }

        ext.put("newsFeedBriefInfo", JSONObject.toJSONString(briefInfo));

        card.parseExtToJson(ext);
    }

    /**
     * Resolved on the first call and cached statically; the video and card-DB getters below work
     * the same way.
     */
    private static MultimediaImageService getImageService() {
        if (imageService == null) {
            imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        }
        return imageService;
    }

    private static MultimediaVideoService getVideoService() {
        if (videoService == null) {
            videoService = (MultimediaVideoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaVideoService.class.getName());
        }
        return videoService;
    }

    private static SocialCardDBService getCardDbService() {
        if (cardDbService == null) {
            cardDbService = (SocialCardDBService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialCardDBService.class.getName());
        }
        return cardDbService;
    }


    /**
     * 本地图片资源
     */
    public static boolean isLocalImageResource(String srcId) {
        return !TextUtils.isEmpty(srcId) && (srcId.startsWith("/") || srcId.startsWith("file:") || srcId.startsWith("local"));
    }

    public static boolean isLocalVideoResource(String srcId) {
        // Any non-empty src without "|" counts as local, so once an upload result sets src, the
        // item is treated as uploaded only if that id contains "|".
        return !TextUtils.isEmpty(srcId) && !srcId.contains("|");
    }


    public static void setGifState(MediaListInfo media, int state) {
        // The state is stored as its decimal string in the media's ext map, which must already
        // exist.
        media.getExt().put(KEY_GIF_STATE, String.valueOf(state));
    }

}
