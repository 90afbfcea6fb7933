/*
 * Prefetches the media behind incoming chat messages (images, voice clips and emotion stickers) so
 * they are ready before they are shown. signPreDownLoad first labels each message with a download
 * type and a resource id taken from its template data. loadResourceMsg or loadPreDownResource then
 * groups messages by that id in the shared preDownCache and starts one download per new id through
 * the image, audio or file service. Download callbacks remove the id through
 * onResourceDownLoadDone, and voice callbacks first write a status back to every message sharing
 * the clip. A counter over a 15-minute window limits how many messages are marked for prefetch,
 * and a static Wi-Fi flag, refreshed through netChange, decides how much image data is fetched.
 */
package com.alipay.mobile.socialchatsdk.chat.processer;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageCacheQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.chat.receiver.ResourceNetChangeReceiver;
import com.alipay.mobile.socialchatsdk.chat.util.SmallImageLruCache;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateMessagesDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.SyncChatResourceDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncChatMsgModel;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VoiceMediaInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天消息资源预加载处理：图片、语音及表情。
 */
public class ChatResourceProcesser {
    /**
     * When a redirect is installed, each method below except the constructor first hands its call
     * to PatchProxy and returns the proxy's result instead of running its own body if the proxy
     * reports the call as supported; while this field is null every method runs its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 表情模板资源：自定义收藏表情 */
    public static final int TAG_DOWNLOAD_EMOTION_COLLECT = 3;
    /** 表情模板资源：商店gif表情，下载原文件 */
    public static final int TAG_DOWNLOAD_SHOP_GIF = 4;
    /** 表情模板资源：静态图表情，使用DisplayImageOptions配置参数展示 */
    public static final int TAG_DOWNLOAD_SHOP_IMAGE = 5;
    /** 消息模板资源：图片预加载 */
    public static final int TAG_DOWNLOAD_IMAGE = 1;
    /** 消息模板资源：语音预加载 */
    public static final int TAG_DOWNLOAD_VOICE = 2;
    /** 删除资源（不下载） */
    public static final int TAG_DOWNLOAD_DELETE = 6;
    /** 无需预加载（无操作） */
    public static final int TAG_DOWNLOAD_NULL = 0;
    /** 自动预加载缓存. Key cacheId（或cloudId）,Value 共享此表情（或者音频，图片）的消息 */
    protected final ConcurrentHashMap<String, ResourceCollection<SyncChatMsgModel>> preDownCache = new ConcurrentHashMap<String, ChatResourceProcesser.ResourceCollection<SyncChatMsgModel>>();
    /** 资源下载工具类 */
    private final MultimediaFileService   fileService;
    /** 资源下载工具类 */
    private final MultimediaAudioService  audioService;
    /** 资源下载工具类 */
    private final MultimediaImageService  imageService;
    /** 最接近的图片尺寸 */
    protected Size                        nearestImageSize;
    /** 用户ID */
    final String  userId;
    /** 资源预加载网络状态监听器 */
    private ResourceNetChangeReceiver     netChangeReceiver;
    /** log */
    final TraceLogger logger = LoggerFactory.getTraceLogger();
    /** 是否wifi Static */
    private static boolean wifiConnected = false;
    /** 预加载资源数据操作类 */
    protected SyncChatResourceDaoOp   syncResourceDao;
    /** 聊天详情图片自适应时的最大尺寸 */
    private final int smallImageSize = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 125f);
    /**
     * Emotion first frames are requested as a square of this many pixels: dip2px scales 120 dp by
     * screen density, so density 2.0 gives 240 px, while smallImageSize above gives 250 px from
     * 125 dp at the same density.
     */
    private final int emotionImageSize = DensityUtil.dip2px(AlipayApplication.getInstance().getApplicationContext(), 120f);
    /** 上次保险丝检查时间 */
    private long lastFusingCheckTime = 0;

    /**
     * Needs a live AlipayApplication, because the field initializers and the service lookups read
     * its context before this body runs.
     */
    public ChatResourceProcesser(String userId){
        // The DAO can come back null; every method that touches it checks for null first, so
        // persistence is skipped rather than failing.
        syncResourceDao = UserIndependentCache.getCacheObj(userId, SyncChatResourceDaoOp.class);
        MicroApplicationContext applicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        audioService = (MultimediaAudioService) applicationContext.findServiceByInterface(MultimediaAudioService.class.getName());
        imageService = (MultimediaImageService) applicationContext.findServiceByInterface(MultimediaImageService.class.getName());
        // nearestImageSize stays null when no image service is found, and loadImage reads its
        // width, so image prefetch depends on this lookup succeeding.
        if (imageService != null) {
            // Asks the service for the supported size closest to a square of smallImageSize
            // pixels; loadImage later requests adapted small images at this width.
            nearestImageSize = imageService.getDjangoNearestImageSize(new Size(smallImageSize, smallImageSize));
        }
        fileService = (MultimediaFileService) applicationContext.findServiceByInterface(MultimediaFileService.class.getName());
        this.userId = userId;
        // wifiConnected is static, so each new instance overwrites the flag that every other
        // instance also reads.
        wifiConnected = isWifi();
        // The receiver registered here stays registered until release is called, so each instance
        // that is created must be released.
        initReceiver();
        // Starts the first 15-minute fusing window at construction time; canLoadMoreResource
        // measures elapsed time from this value.
        lastFusingCheckTime = System.currentTimeMillis();
        preloadCount = 0;
    }

    /**
     * 释放
     */
    public void release() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "release()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Unregisters only when a receiver exists; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so calling release twice
        // would reach that path.
        if (netChangeReceiver != null) {
            AlipayApplication.getInstance().getApplicationContext().unregisterReceiver(netChangeReceiver);
        }
        // SmallImageLruCache is accessed through static methods, so this clears it for every user
        // of that cache, not just for this instance.
        SmallImageLruCache.release();
    }

    /**
     * 网络变化时刷新wifi状态.
     */
    public static void netChange() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "netChange()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Re-reads the active network type into the static flag; loadImage reads it for each image
        // it processes, so changes apply to later prefetches, not to downloads already started.
        wifiConnected = isWifi();
    }

    /**
     * 注册网络变化广播
     */
    public void initReceiver() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initReceiver()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The same receiver object is reused, so a later call registers the existing instance
        // again instead of creating a new one.
        if (netChangeReceiver == null) {
            netChangeReceiver = new ResourceNetChangeReceiver();
        }
        IntentFilter mFilter = new IntentFilter();
        // Only the legacy CONNECTIVITY_ACTION broadcast is subscribed, which fires whenever the
        // active network connects or disconnects.
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AlipayApplication.getInstance().getApplicationContext().registerReceiver(netChangeReceiver, mFilter);
    }

    /**
     * 加载数据库中未完成的预下载资源消息.
     */
    public void loadPreDownResource() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadPreDownResource()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Without a DAO there are no stored records to resume, so the method quietly does nothing.
        if (syncResourceDao == null) {
            return;
        }
        // Reloads records whose downloads never finished, for example those cut off by the process
        // ending, so prefetch can resume.
        List<SyncChatMsgModel> messageList = syncResourceDao.loadAllUndoneResources();
        //预处理：过滤掉不需要预加载的数据；
        for (Iterator<SyncChatMsgModel> iterator = messageList.iterator(); iterator.hasNext();) {
            SyncChatMsgModel model = iterator.next();
            // Records labelled TAG_DOWNLOAD_NULL are dropped before loading; the removal call only
            // clears any in-memory group under that id, because onResourceDownLoadDone never
            // touches the database.
            if (model.preDownType == TAG_DOWNLOAD_NULL) {
                iterator.remove();
                onResourceDownLoadDone(model.preDownId);
            }
        }

        // Records of type TAG_DOWNLOAD_DELETE pass through to loadResourceMsg, which files them in
        // the cache but starts no download because its switch has no case for them.
        loadResourceMsg(messageList);
    }

    /**
     * 加载新到的预下载资源消息.
     * @param messageList 需要加载的预下载消息
     */
    public void loadResourceMsg(List<SyncChatMsgModel> messageList) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageList}, this, changeQuickRedirect, false, "loadResourceMsg(java.util.List)", new Class[]{List.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A null list throws NullPointerException here; callers must pass an empty list instead of
        // null.
        if (messageList.isEmpty()) {
            return;
        }
        logger.verbose("SocialSdk_Sdk", "网络环境 wifi "+ wifiConnected + " 新加预加载" + messageList.size());

        for (SyncChatMsgModel model : messageList) {
            boolean needLoad = false;
            // The lookup, append and put run as one step under the map's lock, so two threads
            // adding the same id cannot both see it as new and start duplicate downloads.
            synchronized (preDownCache) {
                ResourceCollection<SyncChatMsgModel> resCollect;
                // ConcurrentHashMap rejects null keys, so a model whose preDownId is null makes
                // containsKey throw.
                if (preDownCache.containsKey(model.preDownId)) {
                    resCollect = preDownCache.get(model.preDownId);
                } else {
                    //此资源首次加入缓存
                    needLoad = true;
                    resCollect = new ResourceCollection<SyncChatMsgModel>(model.preDownId);
                }
                resCollect.messages.add(model);
                preDownCache.put(model.preDownId, resCollect);
                // The fusing counter grows by one for each message, not for each download, so the
                // two-message example above adds 2 toward the limit.
                preloadCount++;
            }

            if (needLoad) {
                // Types TAG_DOWNLOAD_NULL and TAG_DOWNLOAD_DELETE have no case, so their messages
                // stay in preDownCache with nothing that will later remove them.
                switch (model.preDownType) {
                    case TAG_DOWNLOAD_IMAGE:
                        loadImage(model);
                        break;
                    case TAG_DOWNLOAD_VOICE:
                        loadVoice(model);
                        break;
                    case TAG_DOWNLOAD_EMOTION_COLLECT:
                    case TAG_DOWNLOAD_SHOP_GIF:
                    case TAG_DOWNLOAD_SHOP_IMAGE:
                        loadEmotionMedia(model);
                        break;
                }
            }
        }
    }

    /**
     * 加载图片
     * @param model 消息
     */
    private void loadImage(final SyncChatMsgModel model) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "loadImage(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncChatMsgModel)", new Class[]{SyncChatMsgModel.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The template data holds the cloud id (getI) and the original width and height; if the
        // JSON does not parse, the exception reaches the caller of loadResourceMsg.
        ImageMediaInfo mediaInfo = JSONObject.parseObject(model.templateData, ImageMediaInfo.class);
        String cloudId = mediaInfo.getI();
        Size originSize = new Size(mediaInfo.getW(), mediaInfo.getH());
        // The small image is a locally cropped thumbnail kept in SmallImageLruCache, so it can
        // exist even when the image service has no adapted copy.
        boolean loadSmallImage = SmallImageLruCache.getInstance().containsKey(cloudId);
        //小图缓存不存在时尝试生成
        if (!loadSmallImage) {
            loadSmallImage = createSmallImage(model);
        }
        //加载适配展示的小图
        if (!isImageInCache(cloudId, smallImageSize) && (wifiConnected || !loadSmallImage)) {
            // The width is passed for both sides, so the request is a square of nearestImageSize's
            // width. Success removes the entry under rsp.getSourcePath(); onError removes it under
            // the message's preDownId.
            imageService.loadImage(mediaInfo.getI(), null, null, new APImageDownLoadCallback() {
                @Override
                public void onError(APImageDownloadRsp arg0, Exception arg1) {
                    // Clears the group under the message's own preDownId, so a failed download is
                    // not retried while this instance lives.
                    onResourceDownLoadDone(model.preDownId);
                }

                @Override
                public void onProcess(String arg0, int arg1) {
                }

                @Override
                public void onSucc(APImageDownloadRsp rsp) {
                    if (changeQuickRedirect != null) {
                        if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, "onSucc(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp)", new Class[]{APImageDownloadRsp.class}, Void.TYPE).isSupported) {
                            return;
                        }
                    }
                    String sourcePath = rsp.getSourcePath();
                    // An empty source path leaves the group in preDownCache, so isInPreDownCache
                    // keeps reporting the id as pending.
                    if (!TextUtils.isEmpty(sourcePath)) {
                        onResourceDownLoadDone(sourcePath);
                    }
                }
            }, nearestImageSize.getWidth(), nearestImageSize.getWidth(), null, originSize, getMultimediaId(model));

        } else {
            // Either the adapted image is already cached or the download is skipped on mobile
            // data; both count as finished, and cloudId equals preDownId because signPreDownLoad
            // set preDownId from the same getI value.
            onResourceDownLoadDone(cloudId);
        }
        //加载完整尺寸图片,此处只考虑wifi
        if (wifiConnected) {
            // Size 0 queries the original image instead of a scaled copy; the full-size load
            // passes no callback, so it never affects preDownCache, which the small-image branch
            // above has already handled.
            if (!isImageInCache(cloudId, 0)) {
                imageService.loadImage(mediaInfo.getI(), null, null, null, 0, 0, null, getMultimediaId(model));
            }
        }
    }

    /**
     * 加载语音
     * @param model 消息
     */
    private void loadVoice(SyncChatMsgModel model) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "loadVoice(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncChatMsgModel)", new Class[]{SyncChatMsgModel.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // getV is the voice cloud id; it equals preDownId for voice messages, so the callbacks
        // below clear the same key that loadResourceMsg registered.
        VoiceMediaInfo mediaInfo = JSONObject.parseObject(model.templateData, VoiceMediaInfo.class);
        String cloudId = mediaInfo.getV();
        APAudioInfo audioInfo = APAudioInfo.fromCloudId(cloudId);
        // An audio file that is already available needs no download; the group is cleared without
        // updating any message's voice status.
        if (audioService.checkAudioReady(audioInfo)) {
            onResourceDownLoadDone(cloudId);
            return;
        }
        audioService.submitAudioDownloadTask(cloudId, new APAudioDownloadCallback() {
            @Override
            public void onDownloadError(APAudioInfo audioInfo, APAudioDownloadRsp arg1) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{audioInfo, arg1}, this, changeQuickRedirect, false, "onDownloadError(com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo,com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioDownloadRsp)", new Class[]{APAudioInfo.class, APAudioDownloadRsp.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                String cloudId = audioInfo.getCloudId();
                logger.verbose("SocialSdk_Sdk", "语音预加载失败 " + cloudId);
                if (!TextUtils.isEmpty(cloudId)) {
                    //语音状态：下载失败
                    updateVoiceMessage(cloudId, 2);
                    onResourceDownLoadDone(cloudId);
                }
            }
            @Override
            public void onDownloadFinished(APAudioInfo audioInfo) {
                if (changeQuickRedirect != null) {
                    if (PatchProxy.proxy(new Object[]{audioInfo}, this, changeQuickRedirect, false, "onDownloadFinished(com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo)", new Class[]{APAudioInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }
                String cloudId = audioInfo.getCloudId();
                if (!TextUtils.isEmpty(cloudId)) {
                    //语音状态：已下载
                    updateVoiceMessage(cloudId, 0);
                    onResourceDownLoadDone(cloudId);
                }
            }
            @Override
            public void onDownloadStart(APAudioInfo arg0) {
            }
        }, getMultimediaId(model));
    }

    /**
     * 加载表情媒资数据
     * @param model
     */
    public void loadEmotionMedia(SyncChatMsgModel model) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "loadEmotionMedia(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncChatMsgModel)", new Class[]{SyncChatMsgModel.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Only the three emotion types reach this switch from loadResourceMsg; called directly
        // with any other type, this method does nothing.
        switch (model.preDownType) {
            case TAG_DOWNLOAD_SHOP_GIF:
                // A shop GIF is fetched as a whole file by cloud id, whereas the other emotion
                // types fetch a rendered image through the image service.
                APFileReq fileReq = new APFileReq();
                fileReq.setCloudId(model.preDownId);
                logger.debug("SocialSdk_Sdk", "收到sync预加载gif图，cloudId:" + model.preDownId + "mFileService.downLoad 下载图片");
                fileService.downLoad(fileReq, new APFileDownCallback() {
                    @Override
                    public void onDownloadBatchProgress(APMultimediaTaskModel arg0, int arg1, int arg2, long arg3, long arg4) {
                    }
                    @Override
                    public void onDownloadStart(APMultimediaTaskModel arg0) {
                    }
                    @Override
                    public void onDownloadProgress(APMultimediaTaskModel arg0, int arg1, long arg2, long arg3) {
                    }
                    @Override
                    public void onDownloadFinished(APMultimediaTaskModel arg0, APFileDownloadRsp rsp) {
                        if (changeQuickRedirect != null) {
                            if (PatchProxy.proxy(new Object[]{arg0, rsp}, this, changeQuickRedirect, false, "onDownloadFinished(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp)", new Class[]{APMultimediaTaskModel.class, APFileDownloadRsp.class}, Void.TYPE).isSupported) {
                                return;
                            }
                        }
                        // The id comes back from the response's request, which carries the cloud
                        // id set from preDownId above, so success and failure both clear the same
                        // group.
                        String cloudId = rsp.getFileReq().getCloudId();
                        onResourceDownLoadDone(cloudId);
                    }
                    @Override
                    public void onDownloadError(APMultimediaTaskModel arg0, APFileDownloadRsp rsp) {
                        if (changeQuickRedirect != null) {
                            if (PatchProxy.proxy(new Object[]{arg0, rsp}, this, changeQuickRedirect, false, "onDownloadError(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp)", new Class[]{APMultimediaTaskModel.class, APFileDownloadRsp.class}, Void.TYPE).isSupported) {
                                return;
                            }
                        }
                        String cloudId = rsp.getFileReq().getCloudId();
                        logger.verbose("SocialSdk_Sdk", "文件下载资源失败 " + cloudId);
                        onResourceDownLoadDone(cloudId);
                    }
                }, getMultimediaId(model));
                break;
            case TAG_DOWNLOAD_EMOTION_COLLECT:
            case TAG_DOWNLOAD_SHOP_IMAGE:
                logger.debug("SocialSdk_Sdk", "收到sync预加载表情，cloudId:" + model.preDownId + " 下载首帧");
                // Static emotions are requested as a square of emotionImageSize pixels, 240 px at
                // density 2.0.
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().width(emotionImageSize).height(emotionImageSize);
                EmotionMediaInfo mediaInfo = JSONObject.parseObject(model.templateData, EmotionMediaInfo.class);
                // usingSourceType makes the image service work from the source file when the
                // emotion has an animated version, per the "下载首帧" log above.
                if (mediaInfo.hasGif) {
                    builder.usingSourceType(true);
                }
                DisplayImageOptions options = builder.build();
                // Unlike the GIF branch, this one requests by model.preDownId directly, and the
                // callbacks clear the group under the response's source path instead.
                imageService.loadImage(model.preDownId, null, options, new APImageDownLoadCallback() {
                    @Override
                    public void onError(APImageDownloadRsp arg0, Exception arg1) {
                        if (changeQuickRedirect != null) {
                            if (PatchProxy.proxy(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp,java.lang.Exception)", new Class[]{APImageDownloadRsp.class, Exception.class}, Void.TYPE).isSupported) {
                                return;
                            }
                        }
                        // arg0 is used without a null check, so the service must supply a response
                        // even when it reports an error.
                        String sourcePath = arg0.getSourcePath();
                        logger.verbose("SocialSdk_Sdk", "预加载表情,首帧下载失败 " + sourcePath);
                        if (!TextUtils.isEmpty(sourcePath)) {
                            onResourceDownLoadDone(sourcePath);
                        }
                    }
                    @Override
                    public void onProcess(String arg0, int arg1) {
                    }
                    @Override
                    public void onSucc(APImageDownloadRsp arg0) {
                        if (changeQuickRedirect != null) {
                            if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, "onSucc(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp)", new Class[]{APImageDownloadRsp.class}, Void.TYPE).isSupported) {
                                return;
                            }
                        }
                        String sourcePath = arg0.getSourcePath();
                        logger.debug("SocialSdk_Sdk", "预加载表情，首帧下载成功：path:" + sourcePath);
                        if (!TextUtils.isEmpty(sourcePath)) {
                            onResourceDownLoadDone(sourcePath);
                        }
                    }
                }, getMultimediaId(model));
                break;
        }
    }

    /**
     * 判断是否在预下载缓存中
     * @param cacheId 资源ID
     * @return 是否在缓存中
     */
    public boolean isInPreDownCache(String cacheId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheId}, this, changeQuickRedirect, false, "isInPreDownCache(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A null or empty id counts as absent; TextUtils.isEmpty also guards against
        // ConcurrentHashMap throwing on a null key.
        if (!TextUtils.isEmpty(cacheId) && preDownCache != null && preDownCache.containsKey(cacheId)) {
            return true;
        }
        return false;
    }

    /**
     * 准备小图（用于瞬时展示和适应尺寸）.
     * @param model 应该处理的消息
     * @return 小图是否已准备
     */
    public boolean createSmallImage(SyncChatMsgModel model) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "createSmallImage(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncChatMsgModel)", new Class[]{SyncChatMsgModel.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returns false only for a null model, or when no thumbnail is cached and the message
        // carries no resource bytes.
        boolean smallImageReady = false;
        if (model != null) {
            // Parsing runs before the null-safe branches, so malformed template data throws to the
            // caller instead of returning false.
            ImageMediaInfo mediaInfo = JSONObject.parseObject(model.templateData, ImageMediaInfo.class);
            String cloudId = mediaInfo.getI();
            SmallImageLruCache smallImageLruCache = SmallImageLruCache.getInstance();
            if (smallImageLruCache.containsKey(cloudId)) {
                smallImageReady = true;
            } else {//本地有图，而小图没有生成
                // model.resources holds the image bytes shipped with the message; the thumbnail is
                // cut from them without any network access.
                if (model.resources != null && model.resources.length > 0) {
                    try {
                        Size originSize = new Size(mediaInfo.getW(), mediaInfo.getH());
                        // The service computes a crop rectangle for fitting the original width and
                        // height into a smallImageSize square, and the bytes are decoded with that
                        // rectangle and stored re-encoded under the cloud id.
                        int cutRect[] = imageService.calculateCutImageRect(originSize.getWidth(), originSize.getHeight(), smallImageSize, mediaInfo.getI());
                        Bitmap bitmap = smallImageLruCache.Bytes2BimapFor(model.resources, cutRect);
                        smallImageLruCache.save(cloudId, smallImageLruCache.Bitmap2Bytes(bitmap));
                        smallImageReady = true;
                    } catch (Exception e) {
                        logger.error("SocialSdk_Sdk", e);
                        // A failed crop still reports the thumbnail as ready, so loadImage then
                        // skips the adapted download on mobile data even though nothing was
                        // cached.
                        smallImageReady = true;
                    }
                }
            }
        }
        return smallImageReady;
    }

    /**
     * 资源文件下载完成，从前端缓存队列中移除.
     * @param cacheId 完成下载的资源ID
     */
    private void onResourceDownLoadDone(String cacheId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheId}, this, changeQuickRedirect, false, "onResourceDownLoadDone(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Removal takes the same lock as loadResourceMsg, so a completion cannot slip between that
        // method's lookup and its put; removing an id that is absent does nothing, but a null id
        // throws.
        synchronized (preDownCache) {
            preDownCache.remove(cacheId);
        }
    }

    /**
     * 根据消息模板标记预下载类型及资源ID.
     * @param model
     */
    public void signPreDownLoad(SyncChatMsgModel model) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "signPreDownLoad(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncChatMsgModel)", new Class[]{SyncChatMsgModel.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Starts from TAG_DOWNLOAD_NULL, so every early return below leaves the message marked as
        // not needing prefetch.
        model.preDownType = TAG_DOWNLOAD_NULL;
        // Messages with toType "3" are skipped unless their template code is "12"; voice codes
        // "812" and "712" are skipped there as well.
        if ("3".equals(model.toType) && !"12".equals(model.templateCode)) {//讨论组消息仅预加载语音
            return;
        }
        try {
            // Template codes "14" and "814" are images, and their preDownId is the image cloud id.
            if ("14".equals(model.templateCode) || "814".equals(model.templateCode)) {//原图
                model.preDownType = TAG_DOWNLOAD_IMAGE;
                model.preDownId = JSONObject.parseObject(model.templateData, ImageMediaInfo.class).getI();
            } else if ("12".equals(model.templateCode) || "812".equals(model.templateCode) || "712".equals(model.templateCode)) {//语音
                model.preDownType = TAG_DOWNLOAD_VOICE;
                model.preDownId = JSONObject.parseObject(model.templateData, VoiceMediaInfo.class).getV();
            } else if ("13".equals(model.templateCode)) {//表情收藏
                EmotionMediaInfo mediaInfo = JSONObject.parseObject(model.templateData, EmotionMediaInfo.class);
                boolean isCustomEmotion = CustomEmotionDataManager.isCustomEmotion(mediaInfo.packageId);
                // 1024*1024 = 1048576 bytes; a collected GIF larger than that is never prefetched.
                boolean tooLarge = mediaInfo.gifSize > 1024*1024;//大于1M
                if (isCustomEmotion) {
                    // A custom emotion the local manager already holds, or one over the size
                    // limit, needs nothing; otherwise it is fetched as a collected emotion.
                    model.preDownType = CustomEmotionDataManager.getInstence().hasCustomEmotion(mediaInfo.packageId, mediaInfo.emotionId, mediaInfo.emotionFid, mediaInfo.localPath)||tooLarge ? TAG_DOWNLOAD_NULL : TAG_DOWNLOAD_EMOTION_COLLECT;
                } else {
                    // A shop emotion already known to EmotionDataManager needs nothing; otherwise
                    // hasGif chooses a whole-file GIF download over a rendered image.
                    model.preDownType = (EmotionDataManager.getInstence().getEmotionModelVO(mediaInfo.packageId, mediaInfo.emotionId) != null) ? TAG_DOWNLOAD_NULL : (mediaInfo.hasGif ? TAG_DOWNLOAD_SHOP_GIF : TAG_DOWNLOAD_SHOP_IMAGE);
                }
                // Even when the type above is TAG_DOWNLOAD_NULL the id is set, so an empty fid
                // still turns the message into TAG_DOWNLOAD_DELETE below.
                model.preDownId = mediaInfo.getEmotionFid();
            } else {
                return;
            }
        } catch (Exception e) {
            // Any parse or manager failure leaves the message unmarked instead of passing the
            // exception to the caller.
            SocialLogger.error("cm", e);
            model.preDownType = TAG_DOWNLOAD_NULL;
            return;
        }

        // A recognised template with no resource id is marked for deletion; this runs before the
        // fuse check, which can still change it to TAG_DOWNLOAD_NULL.
        if (TextUtils.isEmpty(model.preDownId)) {
            model.preDownType = TAG_DOWNLOAD_DELETE;
        }
        // The check reads the counter but does not raise it; only loadResourceMsg counts messages,
        // so marking a message alone never uses up the allowance.
        if (!canLoadMoreResource()) {
            model.preDownType = TAG_DOWNLOAD_NULL;
            logger.warn("SocialSdk_Sdk", "触发本地预加载资源熔断机制");
        }
    }

    /**
     * 获取预加载消息的资源ID 
     * @param model
     * @return
     */
    private String getMultimediaId(SyncChatMsgModel model) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "getMultimediaId(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncChatMsgModel)", new Class[]{SyncChatMsgModel.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String multimediaId;
        // Each download is tagged by conversation: toType "1" uses the sender id, "2" uses the
        // target id, and any other type shares the ID_OTHERS tag.
        if (TextUtils.equals(model.toType, "1")) {
            multimediaId = MultiCleanTag.generateId(model.toType, model.fromUId);
        } else if (TextUtils.equals(model.toType, "2")) {
            multimediaId = MultiCleanTag.generateId(model.toType, model.toUId);
        } else {
            multimediaId = MultiCleanTag.ID_OTHERS;
        }
        return multimediaId;
    }

    /**
     * 更新数据库内共享此语音资源的消息的语音状态
     * @param msgId 语音资源cloudId
     * @param status 语音状态
     */
    private void updateVoiceMessage(String msgId, int status) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgId, status}, this, changeQuickRedirect, false, "updateVoiceMessage(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Reads the group without the map lock; ConcurrentHashMap.get is safe to call, and a group
        // already removed means no messages are updated.
        ResourceCollection<SyncChatMsgModel> resCollect = preDownCache.get(msgId);
        if (resCollect != null) {
            for (SyncChatMsgModel model : resCollect.messages) {
                // Each conversation type stores messages in its own DAO; types other than "1",
                // "2", "3" and "5" are left unchanged.
                if ("1".equals(model.toType)) {
                    // For one-to-one conversations the DAO is keyed by the other party: the
                    // recipient when this user sent the message, the sender otherwise.
                    boolean isFromYourSelf = userId.equals(model.fromUId);
                    String tragerId = isFromYourSelf ? model.toUId : model.fromUId;
                    UserIndependentCache.getCacheObj(userId, ChatMsgDaoOp.class, tragerId).updateVoiceStatus(model.clientMsgId, status);
                } else if ("2".equals(model.toType)) {
                    UserIndependentCache.getCacheObj(userId, GroupChatMsgDaoOp.class, model.toUId).updateVoiceStatus(model.clientMsgId, status);
                } else if ("3".equals(model.toType)) {
                    UserIndependentCache.getCacheObj(userId, DiscussionChatMsgDaoOp.class, model.toUId).updateVoiceStatus(model.clientMsgId, status);
                } else if ("5".equals(model.toType)) {
                    boolean isFromYourSelf = userId.equals(model.fromUId);
                    String tragetUserId = isFromYourSelf ? model.toUId : model.fromUId;
                    UserIndependentCache.getCacheObj(userId, PrivateMessagesDaoOp.class, tragetUserId).updateVoiceStatus(model.clientMsgId, status);
                }
            }
        }
    }

    /**
     * 当前是否为wifi连接
     * @return
     */
    private static boolean isWifi() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "isWifi()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            // A missing service or any other exception is logged and treated as not on Wi-Fi.
            ConnectivityManager connectivityManager = (ConnectivityManager) AlipayApplication.getInstance().getMicroApplicationContext()
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means no active network, which also counts as not on Wi-Fi.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().verbose("SocialSdk_Sdk", "预加载判断网络变化失败" + e);
        }
        return false;
    }

    /**
     * 图片是否存在,用于直接设置图片显示
     * @param cloudId 图片cloudId
     * @param imageSize 尺寸大小
     * @return 是否记录过本地存储，可直接显示图片
     */
    private boolean isImageInCache(String cloudId, int imageSize) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cloudId, new Integer(imageSize)}, this, changeQuickRedirect, false, "isImageInCache(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // imageSize 0 asks whether the original image is stored; any other value asks for a square
        // copy of that size.
        APImageCacheQuery query = new APImageCacheQuery(cloudId, imageSize, imageSize);
        return imageService.queryImageFor(query).success;
    }

    /**
     * Counts messages added through loadResourceMsg within the current fusing window;
     * canLoadMoreResource resets it to zero when the window ends.
     */
    private int preloadCount;

    /**
     * 是否还可以进行预加载，以减少无用流量。15分钟区间内限制资源预加载的次数，次数以配置的为准。
     * @return true-正常预加载; false-达到熔断机制上限，不可再预加载
     */
    private boolean canLoadMoreResource() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canLoadMoreResource()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        final String closePreloadTimeControl = SocialConfigManager.getInstance().getString("CLOSE_PRELOAD_TIME_CONTROL", "");
        // Setting the config switch to "Y" turns the limit off completely.
        if ("Y".equals(closePreloadTimeControl)) {
            return true;
        }
        //检查周期
        final long preloadTime = 15 * 60 * 1000;
        if ((System.currentTimeMillis() - lastFusingCheckTime) > preloadTime) {
            lastFusingCheckTime = System.currentTimeMillis();
            preloadCount = 0;
        }
        // With the default limit of 300, once 300 messages have been loaded in the window, each
        // later signPreDownLoad marks TAG_DOWNLOAD_NULL until the window restarts.
        if (preloadCount < getPreloadFusingCount()) {
            return true;
        }

        return false;
    }

    private static int fusingCountOverride = -1;

    /**
     * 上限次数 
     * @return
     */
    private int getPreloadFusingCount() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getPreloadFusingCount()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // A value above zero replaces the configured limit; at -1 the config value, 300 by
        // default, is used.
        if (fusingCountOverride > 0) {
            return fusingCountOverride;
        }
        final int caculateTime = SocialConfigManager.getInstance().getInt("SOCIAL_PRELOAD_FUSING_COUNT", 300);
        return caculateTime;
    }

    /**
     * 将预下载缓存中的指定消息替换为撤回消息，并更新数据库.
     * @param multimediaId 消息clientMsgId
     * @param revertMsg 撤回消息内容
     */
    public void replaceRevertMessage(String multimediaId, String revertMsg) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{multimediaId, revertMsg}, this, changeQuickRedirect, false, "replaceRevertMessage(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The whole scan and the database update run under the map lock, so downloads finishing
        // meanwhile cannot remove the group being edited.
        synchronized (preDownCache) {
            SyncChatMsgModel msg = null;
            for (String id : preDownCache.keySet()) {
                ResourceCollection<SyncChatMsgModel> resCollect = preDownCache.get(id);
                boolean found = false;
                for (SyncChatMsgModel model : resCollect.messages) {
                    // Matches by clientMsgId and stops at the first message found in any group; a
                    // null multimediaId throws here.
                    if (multimediaId.equals(model.clientMsgId)) {
                        msg = model;
                        found = true;
                        model.replaceWithRevertMsg(revertMsg);
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
            //更新数据库内容
            if (msg != null) {
                // Only a message found in memory is written back; a revoked message that is only
                // in the database is left unchanged by this method.
                if (syncResourceDao != null) {
                    syncResourceDao.updateWithRevertMessage(msg);
                }
            }
        }
    }

    /**
     * 删除预下载缓存及预加载资源数据中同一对象的消息.
     * @param targetKey 对象类型
     * @param targetId 对象ID
     */
    public void deletePreDownloadByTarget(String targetKey, String targetId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetKey, targetId}, this, changeQuickRedirect, false, "deletePreDownloadByTarget(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Iterates without the lock; ConcurrentHashMap iterators do not throw on concurrent
        // change, so groups added or removed during the loop may or may not be visited.
        Iterator<String> ite = preDownCache.keySet().iterator();
        while (ite.hasNext()) {
            // A group removed between next() and get() yields null, and resCollect.messages would
            // then throw.
            ResourceCollection<SyncChatMsgModel> resCollect = preDownCache.get(ite.next());
            for (Iterator<SyncChatMsgModel> iterator = resCollect.messages.iterator(); iterator.hasNext();) {
                SyncChatMsgModel model = iterator.next();
                // In memory, matching is by toUId alone, targetKey is used only by the DAO, and at
                // most one message per group is removed.
                if (targetId.equals(model.toUId)) {
                    iterator.remove();
                    break;
                }
            }
        }
        // Stored records are removed by target, so resumed loads will not bring these messages
        // back.
        if (syncResourceDao != null) {
            syncResourceDao.deleteMessageByTarget(targetKey, targetId);
        }
    }

    /**
     * 批量删除经过预下载缓存的消息
     * @param msgIdList
     */
    public void deleteBatchPreDownload(List<String> msgIdList) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgIdList}, this, changeQuickRedirect, false, "deleteBatchPreDownload(java.util.List)", new Class[]{List.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        Iterator<String> ite = preDownCache.keySet().iterator();
        while (ite.hasNext()) {
            // As above, each group keeps its map entry even after its messages are removed, so
            // isInPreDownCache still reports the id until its download finishes.
            ResourceCollection<SyncChatMsgModel> resCollect = preDownCache.get(ite.next());
            for (Iterator<SyncChatMsgModel> iterator = resCollect.messages.iterator(); iterator.hasNext();) {
                SyncChatMsgModel model = iterator.next();
                // Removes at most the first matching message in each group; the DAO call below
                // removes every listed id from storage.
                if (msgIdList.contains(model.clientMsgId)) {
                    iterator.remove();
                    break;
                }
            }
        }
        if (syncResourceDao != null) {
            syncResourceDao.deleteBatchMessage(msgIdList);
        }
    }

    /**
     * 共享同一资源的消息集合. 
     * @param <T> 需要封装的消息类型
     */
    private static final class ResourceCollection<T extends SyncChatMsgModel> {
        /**
         * Messages sharing one resource id; it is appended to under the map lock and read by the
         * callbacks once the shared download ends.
         */
        protected List<T> messages = new ArrayList<T>();
        /**
         * Holds the same id the group is stored under in preDownCache.
         */
        protected String id;

        protected ResourceCollection(String cloudId){
            this.id = cloudId;
        }
    }

}
