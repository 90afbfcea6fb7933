/*
 * Holds the state of a timeline publish screen: typed text fields, place, topics, mentioned
 * contacts, picked photos or a video, link card and permission flags, all as public mutable fields
 * that callers read and write directly. The constructor loads a ConfigHelper and takes the photo
 * limit, size limit and GIF support from it, and the same config instance later backs
 * hasValidContent and the fir and sec text getters. Static builders turn a shot MediaInfo or a
 * picked PhotoInfo into the VideoObject, ImageObject or PhotoInfo values the publish flow uses.
 * Small queries report whether photos, video or any text are present.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.mobile.beehive.capture.modle.MediaInfo;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.Location;
import com.alipay.mobile.personalbase.share.inner.TopicObject;
import com.alipay.mobile.personalbase.share.inner.VideoObject;
import com.alipay.mobile.socialtimelinesdk.ui.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页面参数类
 */
public class PubParamsHelper {
    public static String friendsScope = "friends";
    public static String circlesScope = "circles";
    public static String lifestyleScope = "lifestyle";
    public static String tinyGoalScope = "tinyGoal";

    public int maxPhotoCount;
    public int maxGifSize;
    public boolean isGifSupported;
    public boolean hasLink;
    public String linkText;

    public String originText = null;
    public String sourceText = null;
    public String labelText = null;
    public String mentionText = null;
    public String tagText = null;
    public String noteText = null;
    public PoiItemExt poiItem = null; // 地点数据
    public String contentText = null;
    public String videoText = null;
    public String hintText = null;
    public String iconText = null;
    public String titleText = null;
    public String descText = null;
    public String jumpText = null;
    public String nameText = null;
    public String resultText = null;

    public boolean isPublic;
    public boolean isSyncing;
    public boolean isGifEnabled = false;
    public boolean isVideoEnabled = false;
    public boolean showLabel = true;
    public boolean showLocation = true;
    public ConfigHelper config;

    /** 话题 **/
    public ArrayList<TopicObject> topicList;
    public ArrayList<ContactAccount> contactList;

    public List<PhotoInfo> photoList;
    public VideoObject videoObject;
    public Bitmap thumbBitmap;

    public boolean allowComment;
    public boolean allowTopic;
    public boolean allowLocation;
    public boolean allowImage;
    public boolean allowGif;
    public boolean allowVideo;
    public Link2CardInfo linkCardInfo;

    public int selectedCount;

    public String modeText;

    public PubParamsHelper() {
        config = new ConfigHelper();
        // Load the config first; every value read from it below, including pubGif, is read after
        // this call.
        config.loadConfig();
        this.maxPhotoCount = ConfigHelper.getCardSendMaxCount();
        this.maxGifSize = ConfigHelper.getPickedVideoMaxLength();
        this.isGifSupported = config.pubGif;
    }

    /**
     * Copies duration, size and rotation of a camera-shot video straight from the MediaInfo and
     * tags it videoShoot; the shot's path goes into videoClouId and the cloudId argument into
     * videoThumb.
     */
    public static VideoObject buildVideoFromShoot(MediaInfo shootVideo, String cloudId) {
        VideoObject ret = new VideoObject();
        ret.videoClouId = shootVideo.path;
        ret.videoDuration = shootVideo.durationMs;
        ret.videoWidth = shootVideo.widthPx;
        ret.videoHeight = shootVideo.heightPx;
        ret.videoRotation = shootVideo.rotation;
        ret.videoType = "videoShoot";
        ret.videoThumb = cloudId;

        return ret;
    }

    /**
     * Builds an upload-type VideoObject from a picked album video; rotation is derived from the
     * frame shape instead of read, so a 1920x1080 video gets 90 and a 1080x1920 or square one gets
     * 0.
     */
    public static VideoObject buildVideoFromPhoto(PhotoInfo photoVideo, String cloudId) {
        VideoObject ret = new VideoObject();
        ret.videoClouId = photoVideo.getPhotoPath();
        ret.videoDuration = photoVideo.getVideoDuration();
        ret.videoWidth = photoVideo.getVideoWidth();
        ret.videoHeight = photoVideo.getVideoHeight();
        ret.videoType = "upload";
        ret.videoRotation = ret.videoWidth > ret.videoHeight ? 90 : 0;
        ret.videoThumb = cloudId;

        return ret;
    }

    /**
     * Wraps one shot photo in a single-element list; a Location is created only when the shot
     * carries one, otherwise io.location is not set here.
     */
    public static ArrayList<ImageObject> buildImageObjects(MediaInfo shootPhoto) {
        ImageObject io = new ImageObject();
        io.imageUrl = shootPhoto.path;
        io.imageWidth = shootPhoto.widthPx;
        io.imageHeight = shootPhoto.heightPx;

        if (shootPhoto.location != null) {
            io.location = new Location();

            io.location.latitude = shootPhoto.location.getLatitude();
            io.location.longitude = shootPhoto.location.getLongitude();
        }

        ArrayList<ImageObject> ret = new ArrayList<ImageObject>(1);
        ret.add(io);

        return ret;
    }

    public static ArrayList<PhotoInfo> buildPhotoInfos(MediaInfo shotPhoto) {
        PhotoInfo pi = new PhotoInfo(shotPhoto.path);
        pi.setPhotoWidth(shotPhoto.widthPx);
        pi.setPhotoHeight(shotPhoto.heightPx);

        if (shotPhoto.location != null) {
            pi.setLongitude(shotPhoto.location.getLongitude());
            pi.setLatitude(shotPhoto.location.getLatitude());
        }

        ArrayList<PhotoInfo> ret = new ArrayList<PhotoInfo>(1);
        ret.add(pi);

        return ret;
    }

    /**
     * Returns true at the first photo whose extraInfo maps is_in_edited to Boolean true; a missing
     * map, a missing key or a non-Boolean value counts as not edited, and a null or empty list
     * gives false.
     */
    public static boolean hasEditedPhoto(List<PhotoInfo> photoList) {
        boolean editedPhoto = false;
        if (photoList != null && !photoList.isEmpty()) {
            for (PhotoInfo photoInfo : photoList) {
                if ((photoInfo.extraInfo != null)
                        && (photoInfo.extraInfo.get("is_in_edited") instanceof Boolean)
                        && ((Boolean) photoInfo.extraInfo.get("is_in_edited"))) {
                    editedPhoto = true;
                    break;
                }
            }
        }

        return editedPhoto;
    }

    public final int getPhotoCount() {
        int photoCount = 0;
        if (photoList != null) {
            photoCount = photoList.size();
        }
        return photoCount;
    }

    /**
     * Looks only at the passed list and the video, not at the photoList field: true when the list
     * has at least one entry or the video has a non-empty videoClouId.
     */
    public final boolean hasContent(List<PhotoInfo> cancel2NewPhotoList) {
        return (cancel2NewPhotoList != null && !cancel2NewPhotoList.isEmpty())
                || (videoObject != null && !TextUtils.isEmpty(videoObject.videoClouId));
    }

    /**
     * The result depends only on configured card text: any non-empty contentText, descText or
     * tagText makes it false. With all three empty and a non-empty card config, the fir, sec and
     * url entries are concatenated and the result is true when that string is non-empty.
     */
    public final boolean hasValidContent() {
        // 输入的文字都为空时，才根据配置的卡片文字判断
        String totalStr = "";
        if (!TextUtils.isEmpty(contentText)) {
            totalStr += contentText;
        }

        if (!TextUtils.isEmpty(descText)) {
            totalStr += descText;
        }

        if (!TextUtils.isEmpty(tagText)) {
            totalStr += tagText;
        }

        boolean hasExtTxt = false;
        if (TextUtils.isEmpty(totalStr) && !config.isCardConfigEmpty()) {
            totalStr = getFirstText() + getSecondText() + config.getConfig("url");
            if (!TextUtils.isEmpty(totalStr)) {
                hasExtTxt = true;
            }
        }

        return hasExtTxt;
    }

    public final String getFirstText() {
        return config.getConfig("fir");
    }

    public final String getSecondText() {
        return config.getConfig("sec");
    }
}
