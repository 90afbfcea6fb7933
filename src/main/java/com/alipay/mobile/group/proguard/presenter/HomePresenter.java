/*
 * Presenter for a community home page: it loads cached community info, queries the server, turns
 * shared links, images, gifs and videos into JSON, publishes feeds and manages unsent pending
 * feeds. On start, a CacheLoadTask reads the cached version and posts message 1000. The handler
 * built in the constructor answers it by querying with a FeedQueryCallback; later reloads go
 * through loadFeeds with a CommunityQueryCallback. hasCache, hasMore, lastFeedId, pageIndex and
 * refreshPending are plain fields that these callbacks and tasks write. Publishing runs
 * handleShare's blocking uploads on the task's executor before CommunityFeedRpc.publishFeed, and
 * detachView drops queued handler work.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APGifInfo;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoUploadRsp;
import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.GroupContract.GroupPageView;
import com.alipay.mobile.group.proguard.community.CommunityFeedRpc;
import com.alipay.mobile.group.proguard.community.CommunityMemberRequests;
import com.alipay.mobile.group.proguard.community.PendingFeeds;
import com.alipay.mobile.group.proguard.community.PendingFeeds.PendingMessage;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobile.personalbase.model.feed.MediaListInfo;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.MultiImageObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.VideoObject;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobilecommunity.common.service.rpc.req.ExitCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.req.ShareCommunityReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.ExitCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.PublishFeedResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryCommunityResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.ShareCommunityResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomePresenter extends BasePresenter2<GroupPageView> {
    /**
     * pendingImagePath and downloadPending below are static, so all presenters and all
     * multiImageToJson calls share them. The path is replaced by the local save path when an http
     * image finishes downloading. downloadPending stays true until onDownloadFinished gets a
     * response.
     */
    private static String pendingImagePath;
    // wait for be downloaded
    private static boolean downloadPending = true;
    /**
     * These constants must match CacheLoadTask's message: what 1000 and the keys "version_key",
     * "hasCache_key" and "community_key".
     */
    private final int loadCacheMessage = 1000;
    private final String versionKeyName = "version_key";
    private final String hasCacheKeyName = "hasCache_key";
    private final String communityKeyName = "community_key";
    /**
     * have cached data or not
     */
    public boolean hasCache = false;
    /**
     * Built over this presenter's disk cache; every community query goes through its
     * queryCommunity.
     */
    public CommunityFeedRpc repository;
    /**
     * Made with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the presenter. It receives CacheLoadTask's message and the runnables that
     * applyCommunityInfo posts.
     */
    Handler handler;
    /**
     * hasMore and lastFeedId are copied from each community or feeds response. In
     * FeedQueryCallback, the view's transform may then overwrite hasMore.
     */
    public boolean hasMore = false;
    public String lastFeedId;
    /**
     * refresh after current action or not
     */
    boolean refreshPending = false;
    /**
     * 当前分页index
     */
    public int pageIndex = 1;
    /**
     * 当前page关联社区ID
     */
    public String communityId = "";
    /**
     * JoinCallback uses this to start name certification when a join returns "305".
     */
    NameCertifyService nameCertifyService;
    public final ConfigService configService;

    /**
     * Builds the repository over getDiskLruCache(), looks up the certification and config services
     * by interface name, and installs the handler that starts the first server query.
     */
    public HomePresenter(GroupPageView v, ActivityResponsable _responsable, GroupApp app) {
        super(v, _responsable, app);
        repository = new CommunityFeedRpc(getDiskLruCache());
        nameCertifyService = (NameCertifyService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(NameCertifyService.class.getName());
        configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                Message message = msg;
                // Only what 1000 is handled; any other message goes to the superclass and nothing
                // more.
                switch (message.what) {
                    case loadCacheMessage: //缓存读取完毕，开始数据请求
                        // 0. get cached version value & community id.
                        int cachedVersion = message.getData().getInt(versionKeyName);
                        // This is the cache flag as CacheLoadTask saw it, which can differ from
                        // the field if a cache write ran in between.
                        boolean hasCache = message.getData().getBoolean(hasCacheKeyName);
                        String communityId = message.getData().getString(communityKeyName);
                        // 2. query community.
                        GroupPageView mvp = view;
                        // sourceId comes from the page arguments and is null when the view or its
                        // arguments are missing.
                        String sourceId = (mvp != null && mvp.getArguments() != null) ? mvp.getArguments().getString("sourceId") : null;
                        // With no view, the query is skipped and only an error is logged, so no
                        // FeedQueryCallback runs for this load.
                        if (mvp == null) {
                            LogCatUtil.error("HomePresenter", "mvp is null");
                        } else {
                            // The fifth refresh-task argument, which other callers fill with the
                            // page index, carries the cached version here (-1 when nothing usable
                            // is cached). The FeedQueryCallback is bound to the message's
                            // community id and caches the response under it.
                            repository.queryCommunity(new CommunityRefreshTask(responsable, mvp.getPageSize(), communityId, mvp.getCommunityId(), cachedVersion, null, hasCache, mvp.getFeedId()), hasCache, sourceId, new FeedQueryCallback(HomePresenter.this, communityId));
                        }
                        break;
                }
            }
        };
    }

    /**
     * Builds a one-element JSON array string shaped like
     * [{"type":"link","src":thumb,"ext":{...}}]. For example, a link with only linkUrl "u" gives
     * [{"type":"link","ext":{"linkUrl":"u"}}].
     */
    public static String linkToJson(LinkObject link) {
        GroupUtil.requireNonNullParams(link);
        JSONArray array = new JSONArray();
        try {
            JSONObject json = new JSONObject();
            json.put("type", "link");
            JSONObject ext = new JSONObject();
            // Each ext field, and the thumbnail "src", is written only when non-empty, so ext can
            // be an empty object but is always present.
            if (!TextUtils.isEmpty(link.linkDesc)) {
                ext.put("linkDesc", link.linkDesc);
            }
            if (!TextUtils.isEmpty(link.linkUrl)) {
                ext.put("linkUrl", link.linkUrl);
            }
            if (!TextUtils.isEmpty(link.linkTitle)) {
                ext.put("linkTitle", link.linkTitle);
            }

            if (!TextUtils.isEmpty(link.linkThumbUrl)) {
                json.put("src", link.linkThumbUrl);
            }


            json.put("ext", ext);
            array.put(json);

            return array.toString();


        } catch (JSONException e) {
            // On a JSON error the failure is reported and null is returned, not "".
            GroupUtil.reportBizFailure("OP_GROUP_PROCESS_LINK_FAILED", "1", e.getMessage());
            LogCatLog.e("HomePresenter", e);
            return null;
        }


    }

    /**
     * Uploads each image synchronously under "quanzi" and returns a JSON array string of entries
     * with type "image" or "gif", a cloud id in "src" and size data in "ext". It returns "" for a
     * null object or for a failed gif, JSON or download step. It returns null when an upload
     * yields no cloud id, when a download has not finished, or when the image list is null or
     * empty, since result is then never set. Any failure returns at once and drops entries already
     * built.
     */
    public static String multiImageToJson(final MultiImageObject multiImage, final MultimediaImageService imageService) {
        JSONArray array = new JSONArray();
        String result = null;
        if (multiImage == null) {
            return "";
        }
        if (multiImage.multiImages != null && multiImage.multiImages.size() > 0) {
            for (com.alipay.mobile.personalbase.share.inner.ImageObject image : multiImage.multiImages) {
                String imageIcon = "";
                // The gif is compressed first. The upload uses the compressed file if compression
                // succeeded, or the original path otherwise, and gifSize follows the same choice
                // between the compressed size and image.size.
                if (image.hasGif) {
                    /**************************压缩gif****************************/
                    try {
                        String path = image.imageUrl;
                        MultimediaImageProcessor imageProcessor = (MultimediaImageProcessor) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageProcessor.class.getName());
                        APGifInfo gifInfo = imageProcessor.compressGif(path, "quanzi", null);
                        boolean success = gifInfo != null && gifInfo.mSuccess;
                        APImageUpRequest gifRequest = new APImageUpRequest();
                        gifRequest.isSync = true;
                        gifRequest.path = success ? gifInfo.mId : image.imageUrl;
                        // gif file type
                        gifRequest.setFileType(1);
                        APMultimediaTaskModel gifModel = imageService.uploadImage(gifRequest, "quanzi");
                        if (gifModel != null) {
                            imageIcon = gifModel.getCloudId();
                            if (!TextUtils.isEmpty(imageIcon)) {
                                // A cloud id may hold two parts joined by '|': src takes the
                                // second and gifId the first. For example, "a|b" gives src "b" and
                                // gifId "a"; "a" alone gives "a" for both.
                                String[] split = imageIcon.split("\\|");
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", "gif");
                                jsonObject.put("src", split.length > 1 ? split[1] : split[0]);
                                JSONObject jsonSize = new JSONObject();
                                jsonSize.put("w", String.valueOf(image.imageWidth));
                                jsonSize.put("h", String.valueOf(image.imageHeight));
                                jsonSize.put("gifSize", success ? String.valueOf(gifInfo.mSize) : String.valueOf(image.size)); // image size
                                jsonSize.put("gifId", split[0]); // image id
                                jsonSize.put("emId", image.imageMd5);
                                jsonObject.put("ext", jsonSize);
                                array.put(jsonObject);
                                LogCatLog.d("HomePresenter", "gif cloudId = " + imageIcon);
                            } else {
                                LogCatLog.d("HomePresenter", "gif 发布gif图片 上传失败");
                                GroupUtil.reportImageUploadFailed("4", "发布gif图片, 上传失败");
                                return "";
                            }
                        } else {
                            LogCatLog.d("HomePresenter", "gif 发布gif图片 上传失败");
                            GroupUtil.reportImageUploadFailed("4", "发布gif图片, 上传失败");
                            return "";
                        }

                    } catch (Throwable e) {
                        LogCatLog.e("HomePresenter", e);
                        GroupUtil.reportImageUploadFailed("4", "发布gif图片,失败, exception: " + e.getMessage());
                        return "";
                    }
                } else {
                    String path = image.imageUrl;
                    // The shared static path is set for each plain image, and later steps read it
                    // rather than the local variable, so a finished download can replace it.
                    pendingImagePath = path;
                    int mImageWidth = image.imageWidth;
                    int mImageHeight = image.imageHeight;
                    // networkEnable is true only for paths starting with "/", "file:" or "local";
                    // those go straight to upload. Any other path is either an http(s) url, which
                    // is downloaded first, or a value without that prefix, which is emitted as is.
                    boolean networkEnable = !TextUtils.isEmpty(path) && (path.startsWith("/") || path.startsWith("file:") || path.startsWith("local"));
                    if (!networkEnable) {
                        String url = pendingImagePath;
                        boolean startWithHttp = !TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"));
                        if (!startWithHttp) {
                            // already a cloud id, no upload needed
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", "image");
                                jsonObject.put("src", pendingImagePath);
                                // Size data goes into ext only when both dimensions are positive;
                                // otherwise the entry has no ext.
                                if (mImageWidth > 0 && mImageHeight > 0) {
                                    JSONObject jsonSize = new JSONObject();
                                    jsonSize.put("w", String.valueOf(mImageWidth));
                                    jsonSize.put("h", String.valueOf(mImageHeight));
                                    jsonObject.put("ext", jsonSize);
                                }
                                array.put(jsonObject);
                                continue;
                            } catch (JSONException e) {
                                LogCatLog.e("HomePresenter", e);
                                GroupUtil.reportImageUploadFailed("1", "发布图片,拼接参数错误, url: " + image.imageUrl);
                                return "";
                            }
                        }
                        // Reset before each download so that a flag cleared for an earlier image
                        // cannot mark this one as done.
                        downloadPending = true;
                        try {
                            MultimediaFileService multimediaFile = (MultimediaFileService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
                            // If the file service is not found, no download runs, downloadPending
                            // stays true, and the method returns null below.
                            if (multimediaFile != null) {
                                APFileReq fileReq = new APFileReq();
                                fileReq.setCloudId(pendingImagePath);
                                // The check after the download call reads downloadPending at once.
                                // Only a finish callback with a response that has already run lets
                                // the image continue; an error callback leaves the flag true.
                                fileReq.setSync(true);
                                fileReq.setBusinessId("mm-file");
                                multimediaFile.downLoadSync(fileReq, new APFileDownCallback() {
                                    @Override
                                    public void onDownloadStart(APMultimediaTaskModel model) {
                                        LogCatLog.d("HomePresenter", "onDownloadStart");
                                    }

                                    @Override
                                    public void onDownloadProgress(APMultimediaTaskModel model, int progress, long downloadedSize, long totalSize) {
                                        LogCatLog.d("HomePresenter", "onDownloadProgress");
                                    }

                                    @Override
                                    public void onDownloadFinished(APMultimediaTaskModel model, APFileDownloadRsp fileDownloadRsp) {
                                        if (fileDownloadRsp != null) {
                                            // Replaces the http url with the local save path,
                                            // which the upload below reads.
                                            pendingImagePath = fileDownloadRsp.getFileReq().getSavePath();
                                            downloadPending = false;
                                            LogCatLog.d("HomePresenter", "onDownloadFinished" + pendingImagePath);
                                        }
                                    }

                                    @Override
                                    public void onDownloadError(APMultimediaTaskModel model, APFileDownloadRsp fileDownloadRsp) {
                                        LogCatLog.d("HomePresenter", "onDownloadError");
                                    }

                                    @Override
                                    public void onDownloadBatchProgress(APMultimediaTaskModel model, int batchIndex, int batchCount, long downloadedSize, long totalSize) {
                                        LogCatLog.d("HomePresenter", "onDownloadBatchProgress");
                                    }
                                }, "mm-file");
                            }
                            if (downloadPending) {
                                // wait for be downloaded successfully.
                                return null;
                            }
                        } catch (Throwable e) {
                            LogCatLog.e("HomePresenter", e);
                            GroupUtil.reportImageUploadFailed("1", "发布图片,拼接参数错误, url: " + image.imageUrl);
                            return "";
                        }
                    }
                    // Long-image test on width/height: below 0.5 is tall (type 1), above 2.0 is
                    // wide (type 2). For example, 300x900 gives 0.33 and goes through
                    // uploadOriginalImage; 800x600 gives 1.33 and is a normal upload. A zero
                    // dimension skips the test.
                    boolean isLongImg = false;//长图的标记，默认不是长图
                    int type = 0;
                    if (mImageHeight > 0 && mImageWidth > 0) {
                        float scale = (float) mImageWidth / mImageHeight;
                        if (scale < 0.5F) {
                            type = 1; // 高图
                        } else if (scale > 2.0F) {
                            type = 2;//宽图
                        }
                    }
                    if (type != 0) {
                        isLongImg = true;
                    }
                    APMultimediaTaskModel imageModel;
                    if (isLongImg) {
                        imageModel = imageService.uploadOriginalImage(pendingImagePath, true, null, "quanzi");
                    } else {
                        APImageUpRequest request = new APImageUpRequest();
                        request.isSync = true;
                        request.path = pendingImagePath;
                        imageModel = imageService.uploadImage(request, "quanzi");
                    }
                    if (imageModel != null) {
                        imageIcon = imageModel.getCloudId();
                        if (!TextUtils.isEmpty(imageIcon)) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", "image");
                                jsonObject.put("src", imageIcon);
                                if (mImageWidth > 0 && mImageHeight > 0) {
                                    JSONObject jsonSize = new JSONObject();
                                    jsonSize.put("w", String.valueOf(mImageWidth));
                                    jsonSize.put("h", String.valueOf(mImageHeight));
                                    jsonObject.put("ext", jsonSize);
                                }
                                LogCatLog.d("HomePresenter", "动态图片上传成功 " + pendingImagePath);
                                // Writes the cloud id back into the caller's ImageObject. A later
                                // call on the same object then sees a path that is neither local
                                // nor http and emits it without uploading again.
                                image.imageUrl = imageIcon;
                                array.put(jsonObject);
                                continue;
                            } catch (JSONException e) {
                                LogCatLog.e("HomePresenter", e);
                                GroupUtil.reportImageUploadFailed("3", "发布图片,拼接参数错误, exception: " + e.getMessage());
                                return "";
                            }
                        }
                    }
                    // Reached when the upload returned no model or an empty cloud id; this case
                    // returns null rather than "".
                    GroupUtil.reportImageUploadFailed("2", "上传图片不成功,略过"
                            + ", model: " + (imageModel == null ? "" : imageModel.toString()));
                    return null;
                }
            }
            result = array.toString();
        }
        return result;
    }
    /**
     * Returns a fastjson array string holding one MediaListInfo with the video id as src, a type,
     * and size data in ext, or "" when no id is obtained. A non-empty videoClouId without '|' is
     * uploaded with uploadShortVideoSync. An empty id, or one containing '|', is reported and used
     * directly, so an empty id ends in "". A null videoService with an uploadable id also ends in
     * "".
     */
    public static String videoToJson(final VideoObject videoObject, final MultimediaVideoService videoService){
        GroupUtil.requireNonNullParams(videoObject);
        String videoId = videoObject.videoClouId;
        final boolean videoThumbCloudIdEnable = !(TextUtils.isEmpty(videoId) || videoId.contains("|"));
        if (!videoThumbCloudIdEnable) {
            GroupUtil.reportVideoUploadFailed("1", "reason: video thumb is local video resource");
        }
        APVideoUploadRsp uploadRsp = null;
        if (!videoThumbCloudIdEnable) {
            uploadRsp = new APVideoUploadRsp();
            uploadRsp.mId = videoObject.videoClouId;
        } else if (videoService != null) {
            uploadRsp = videoService.uploadShortVideoSync(videoObject.videoClouId, null, "quanzi");
        }
        if (uploadRsp == null || TextUtils.isEmpty(uploadRsp.mId)) {
            GroupUtil.reportVideoUploadFailed("2", "动态上传视频失败, videoLocalPath: "
                    + videoObject.videoLocalPath
                    + ", cloudId: " + videoObject.videoClouId);
            return "";
        } else if (!TextUtils.isEmpty(uploadRsp.mId)) {
            List<MediaListInfo> mediaListInfoList = new ArrayList<MediaListInfo>();
            MediaListInfo info = new MediaListInfo();
            info.setSrc(uploadRsp.mId);
            info.setType("video");
            Map<String, String> ext = new HashMap<String, String>();
            // Size data is written only when both dimensions are positive; otherwise ext stays
            // empty and the type stays "video".
            if (videoObject.videoWidth > 0 && videoObject.videoHeight > 0) {
                int videoWidth = videoObject.videoWidth;
                int videoheight = videoObject.videoHeight;
                if ("videoShoot".equals(videoObject.videoType)) {
                    // For "videoShoot" videos whose rotation is not a multiple of 180, the sides
                    // are swapped before the orientation test. For example, 1920x1080 at rotation
                    // 90 becomes w 1080, h 1920 and is typed "video"; at rotation 0 it is typed
                    // "crossVideo".
                    if (videoObject.videoRotation % 180 != 0) {
                        videoWidth = videoObject.videoHeight;
                        videoheight = videoObject.videoWidth;
                    }
                }

                boolean isCrossType = videoWidth > videoheight;
                info.setType(isCrossType ? "crossVideo" : "video");
                try {
                    ext.put("w", String.valueOf(videoWidth));
                    ext.put("h", String.valueOf(videoheight));
                    // The duration is turned into a string by concatenation; for example, 15
                    // becomes "15".
                    String duration = videoObject.videoDuration + "";
                    ext.put("duration", duration);
                } catch (Throwable e) {
                    LogCatLog.e("HomePresenter", e);
                    GroupUtil.reportVideoUploadFailed("3", "发布视频,拼接参数错误, id: " + uploadRsp.mId);
                    return "";

                }
            }
            info.setExt(ext);
            mediaListInfoList.add(info);
            String jsonArrayStr = com.alibaba.fastjson.JSONObject.toJSONString(mediaListInfoList);
            return jsonArrayStr;
        } else {
            GroupUtil.reportVideoUploadFailed("4", "动态上传视频失败, mId为空: "
                    + videoObject.videoLocalPath
                    + ", cloudId: " + videoObject.videoClouId);
        }
        return null;
    }
    /**
     * Builds the exit request from the community id alone and hands the RPC and the callback to
     * CommunityMemberRequests.
     */
    public static void exitCommunity(ActivityResponsable responsable, String communityId, RpcCallback2<ExitCommunityResp> callback) {
        ExitCommunityReq req = new ExitCommunityReq();
        req.communityId = communityId;
        CommunityMemberRequests.exitCommunity2(responsable, req, callback);
    }
    /**
     * Removes the record that readCachedVersion and the cache-save tasks use. It does nothing for
     * an empty id or a null cache.
     */
    public static void clearCommunityCache(DiskLruCacheService diskLruCache, String communityId) {
        if (!TextUtils.isEmpty(communityId) && diskLruCache != null) {
            diskLruCache.remove(communityId, "disk_lru_cache_key_community_info");
        }
    }
    public static void shareCommunity(final ShareCommunityReq req, RpcCallback2<ShareCommunityResp> callback) {
        CommunityFeedRpc.shareCommunity2(req, callback);
    }
    /**
     * Converts the pending message's media to JSON and publishes it, all on task.executor, because
     * the converters upload synchronously. message.mediaObject must be non-null, since its type()
     * is read first. Only video (11), multi-image (3) and link (4) media are converted; any other
     * type publishes with jsonStr "".
     */
    public static void handleShare(final FeedPublishTask task) {
        GroupUtil.requireNonNullParams(task.target, task.target.message);
        final SocialMediaMessage message = task.target.message;
        task.executor.execute(new Runnable() {
            @Override
            public void run() {
                BaseCard card;
                String jsonStr = "";
                int type = message.mediaObject.type();
                // single image is published as a multi image
                if (2 == type && message.mediaObject instanceof com.alipay.mobile.personalbase.share.inner.ImageObject) {
                    MultiImageObject mImage = new MultiImageObject();
                    com.alipay.mobile.personalbase.share.inner.ImageObject imageObject = (com.alipay.mobile.personalbase.share.inner.ImageObject) message.mediaObject;
                    mImage.multiImages.add(imageObject);
                    // The message is changed in place, so it keeps the wrapped multi-image after
                    // this run.
                    message.mediaObject = mImage;
                    type = 3;
                }
                if (11 == type && message.mediaObject instanceof VideoObject) {
                    VideoObject video = (VideoObject) message.mediaObject;

                    jsonStr = HomePresenter.videoToJson(video,task.videoService);
                } else if (3 == type && message.mediaObject instanceof MultiImageObject) {
                    //图片
                    MultiImageObject multiImageObject = (MultiImageObject) message.mediaObject;
                    jsonStr = HomePresenter.multiImageToJson(multiImageObject,task.imageService);
                } else if (4 == type && message.mediaObject instanceof LinkObject) {
                    jsonStr = HomePresenter.linkToJson((LinkObject) message.mediaObject);


                }
                // jsonStr is passed on exactly as the converter returned it, including "" or null.
                card = CommunityFeedRpc.publishFeed(task.responsable, task.text
                        , task.target, jsonStr, task.callback
                        , task.communityId, task.timelineService
                        , task.executor, task.rpc, task.cache);
                // The card is shown on the uploader only when both the uploader and the card
                // exist.
                if (task.uploader != null&&card!=null) {
                    task.uploader.showCard(card);
                }
            }
        });
    }

    /**
     * @return true: has handled, FALSE: it should continue
     */
    final boolean handleQueryResult(final QueryCommunityResp resp, final String communityId) {
        // Returns false for a null response or a detached view. Status "381" refreshes the view
        // and returns true. If the user has joined, the community is shown; otherwise redirectUrl
        // is opened or memo is toasted, and the finally block finishes the page even if that
        // throws. Any other status except "1024" toasts memo but still returns false.
        if (resp != null && view != null) {
            GroupPageView mvp = view;
            if ("381".equals(resp.resultStatus)) {
                mvp.refresh();
                if (resp.hasJoined != null && resp.hasJoined) {
                    mvp.showCommunity(resp, communityId);
                    return true;
                }
                try {
                    if (!TextUtils.isEmpty(resp.redirectUrl)) {
                        JumpUtil.startH5OrActivty(resp.redirectUrl);
                    } else {
                        mvp.toast(resp.memo, 0);
                    }
                } catch (Throwable e) {
                    BehaviorTracker.trackException(e, "start actionUrl for 381 case failed!");
                } finally {
                    mvp.finish();
                }
                return true;
            } else if (!"1024".equals(resp.resultStatus)) {
                mvp.toast(resp.memo, 0);
            }
        }
        return false;
    }
    /**
     * Applies a cached response and returns its version; for example, baseInfo.version 7 returns
     * 7, sets hasCache true and copies hasMore. A null response or baseInfo returns -1 and clears
     * hasCache without touching hasMore.
     */
    int applyCommunityInfo(final QueryCommunityResp resp) {
        if (resp != null && resp.baseInfo != null) {
            int version = resp.baseInfo.version;
            this.hasCache = true;
            this.hasMore = resp.hasMore;
            final GroupPageView mvp = view;
            if (mvp != null) {
                final QueryCommunityResp r = resp;
                // The transform is posted to the handler's thread rather than called here, since
                // Runnables such as CacheLoadTask and NickNameUpdateTask reach this method. Its
                // return value is discarded.
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        mvp.transformCommunity(r);
                    }
                });
            }
            return version;
        } else {
            this.hasCache = false;
            return -1;
        }
    }

    /**
     * Wraps one pending message in a FeedPublishTask for handleShare. The background step builds a
     * BaseCard with state 1, or with state 0 filled from resp.mockFeed after showing that feed. On
     * success, the view's feed id is set from memo only on a first attempt whose retry flag is
     * explicitly false. Success and failure both reread the cached version, using token as the
     * community id.
     */
    public final void publishFeed(final PendingMessage cmd, String clientCardId, final String token, final boolean first) {
        handleShare(new FeedPublishTask(cmd, clientCardId, token, getIoExecutor(), videoService , getImageService(), responsable, new RpcCallback2<PublishFeedResp>() {
            @Override
            public final void onBackgroundResult(PublishFeedResp resp) {
                BaseCard card = new BaseCard();
                card.state = 1;
                if (resp.mockFeed != null) {
                    card.bizNo = resp.mockFeed.feedId;
                    card.templateId = resp.mockFeed.tempId;
                    card.templateData = resp.mockFeed.tempData;
                    card.clientCardId = resp.mockFeed.clientId;
                    card.bizType = resp.mockFeed.cardBizType;
                    card.sceneCode = resp.mockFeed.cardSceneCode;
                    card.state = 0;
                    view.showFeed(resp.mockFeed);
                }
                view.showCard(card);
            }

            @Override
            public final void onSuccess(PublishFeedResp resp) {
                super.onSuccess(resp);
                GroupPageView mvp = view;
                if (resp != null && mvp != null && first && resp.retry != null && !resp.retry) {
                    mvp.setFeedId(resp.memo);
                }
                readCachedVersion(token);
            }

            @Override
            public final void onFail(Exception ex, RpcTask rpcTask) {
                super.onFail(ex, rpcTask);
                readCachedVersion(token);
            }
        }, timelinePublishService, CommunityFeedRpc.getRpc(), getDiskLruCache(), view));
    }

    /** Drops the community's unsent feeds that the user chose to ignore. */
    public final void ignorePendings(String communityId) {
        // When a record exists, all three collections are cleared and the empty record is saved
        // back under the same id; with nothing stored the call does nothing.
        PendingFeeds pendingFeeds = PendingFeeds.load(communityId, getDiskLruCache());
        if (pendingFeeds != null) {
            pendingFeeds.messages.clear();
            pendingFeeds.cards.clear();
            pendingFeeds.clientCardIds.clear();
            pendingFeeds.save(communityId, getDiskLruCache());
        }
    }

    /**
     * Starts a community query with a CommunityQueryCallback; hasCache is read at call time, and
     * sourceId is null when the page arguments are absent.
     */
    public final void loadFeeds(CommunityRefreshTask refreshTask) {
        GroupPageView mvp = view;
        String sourceId = (mvp != null && mvp.getArguments() != null) ? mvp.getArguments().getString("sourceId") : null;
        repository.queryCommunity(refreshTask, this.hasCache, sourceId, new CommunityQueryCallback(this, refreshTask));
    }

    /**
     * Republishes each stored pending message with first set, passing communityId as the token
     * that the callbacks later use to reread the cache. Nothing happens without a record, with no
     * messages, or when clientCardIds is null. Each publish is queued on the executor.
     */
    public final void publishCachedFeeds(String communityId) {
        PendingFeeds cache = PendingFeeds.load(communityId, getDiskLruCache());
        if (cache == null) {
            return;
        }
        cache.getMessages();
        if (cache.getMessages().isEmpty() || cache.clientCardIds == null) {
            return;
        }
        final Map<String, PendingMessage> data = cache.getMessages();
        for (String clientCardId : data.keySet()) {
            PendingMessage cmd = data.get(clientCardId);
            if (cmd != null) {
                publishFeed(cmd, clientCardId, communityId, true);
            }
        }
    }

    /**
     * Only an explicit canPublish of false blocks publishing, and it passes refusePublishTip to
     * setFeedId. A null response or a null flag allows publishing.
     */
    public final boolean canPublish(QueryCommunityResp resp) {
        if (resp != null && resp.canPublish != null &&  !resp.canPublish) {
            view.setFeedId(resp.refusePublishTip);
            return false;
        } else {
            return true;
        }
    }

    public final PendingFeeds loadCached(String communityId) {
        // Reads through the repository's cacheService rather than getDiskLruCache(), which the
        // other pending-feed methods use.
        return PendingFeeds.load(communityId, repository.cacheService);
    }

    /**
     * Returns -1 for an empty id without touching hasCache. Otherwise it loads the community
     * record, and applyCommunityInfo sets hasCache and hasMore and picks the version.
     */
    public final int readCachedVersion(String communityId) {
        if (TextUtils.isEmpty(communityId)) {
            return -1;
        }
        QueryCommunityResp cached = getDiskLruCache().getMessage(communityId, "disk_lru_cache_key_community_info", QueryCommunityResp.class);
        return applyCommunityInfo(cached);
    }

    @Override
    public final void detachView() {
        // Removing all messages and callbacks keeps a queued message 1000 from starting a query,
        // and a posted transform from running, after the view is detached.
        super.detachView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
