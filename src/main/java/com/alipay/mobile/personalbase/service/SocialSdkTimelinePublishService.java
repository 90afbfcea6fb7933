/*
 * Declares the abstract feed publishing service and the vocabulary its callers share with it: int
 * codes for send modes, publisher operations, capture options and return states, string keys for
 * the Bundles passed in, and keys for publisher feature switches. Callers open the publisher
 * through jump2Published, startPublishment or startTextPicturePublishment, mostly passing a
 * PublishmentListener. Feeds are posted and resent through postFeedReq and rePostFeedReq with an
 * IFeedReqHandler. PublishedData is a plain serializable holder for one composed post. Only
 * onCreate and onDestroy have bodies, and each only logs unless PatchProxy reports isSupported.
 */
package com.alipay.mobile.personalbase.service;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.Link2CardInfo;
import com.alipay.mobile.personalbase.sender.IFeedReqHandler;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 信息流发布服务
 *
 */
public abstract class SocialSdkTimelinePublishService extends ExternalService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Send modes are sequential codes 0 to 3, not bit flags, so a value holds exactly one mode;
     * PublishedData.sendModeType uses them.
     */
    public static final int SEND_MODE_TEXT = 0;
    public static final int SEND_MODE_CAP = 1;
    public static final int SEND_MODE_MEDIA = 2;
    public static final int SEND_MODE_LINLK = 3;

    public static final String PUBLISHED_DELETE_ID = "deleteId";
    //Value:SocialMediaMessage
    public static final String PUBLISHED_VAULE_SOCIALMEDIAMESSAGE = "socialMediaMessage";

    /** 发布动作<br/>*/
    public static final int OP_GENIC_BTN_THUMB = 25;
    /**
     * Operation codes are plain ints, not bits, and are declared out of numeric order across the
     * class (25, 32, 38, 37, 39, 40); all six values are distinct.
     */
    public static final int OP_GENIC_BTN_CAPTURE = 32;
    //删除链接
    public static final int OP_URL_RECOGNITION_DELETE = 38;
    /** 发布器返回类型状态*/
    //取消
    public final static int PUBLISHED_RETURN_FAIL_CANCEL = 1;
    /**
     * Publisher return states are 0 for success, 1 for cancel, 2 for a parameter error and 3 when
     * picking a picture or video is cancelled. The same numbers also appear among the send modes
     * and capture values, so an int is only meaningful together with the call it came from.
     */
    public final static int PUBLISHED_RETURN_FAIL_PARAMS_ERR = 2;
    //主动取消选择图片或视频
    public final static int PUBLISHED_RETURN_PHOTOSELECTED_CANCEL = 3;
    //成功
    public final static int PUBLISHED_RETURN_SUCCESS = 0;
	public final static int OP_GENIC_BTN_TEXT = 37;
    public final static int OP_GENIC_BTN_PARAM_IMAGE = 39;
    public final static int OP_GENIC_BTN_PARAM_VIDEO = 40;



    public static final String PUBLISHMENT_MODE = "publishMode";
    public static final String PUBLISHMENT_MODE_CAP = "publishModeCAP";
    public static final String PUBLISHMENT_MODE_TEXT = "publishModeText";
    public static final String PUBLISHMENT_MODE_PICTURE = "publishModePicture";
    public static final String PUBLISHMENT_MODE_PARAM_IMAGE = "publishModeParamImage";
    public static final String PUBLISHMENT_MODE_PARAM_VIDEO = "publishModeParamVideo";
	public static final String PUBLISHED_ACTIONICON = "actionIcon";
	public static final String PUBLISHED_ACTIONFIR = "actionFir";
	public static final String PUBLISHED_ACTIONSEC = "actionSec";
	public static final String PUBLISHED_ACTIONURL = "actionUrl";
    public static final String PUBLISHED_PAGETITLE = "pageTitle";

    public static final String PUBLISHED_CANEDITRANGE = "canEditRange";
    public static final String PUBLISHED_CANSHOWLINK = "canShowLink";

	/** 摄像头模式.**/
	public static final String PUBLISHMENT_MODE_CAP_SWITCH = "switch";
	//摄像头录制类型：视频、照片、视频+照片
	public static final String PUBLISHMENT_MODE_CAP_RECORDTYPE = "recordType";
	//摄像头类型：前置、后置
	public static final String PUBLISHMENT_MODE_CAP_CAMERAFACE = "cameraFace";

	/**
	 * Each capture key has its own value range starting at 0. For example, 1 means front camera
	 * under cameraFace, image under switch and video under recordType, so a value must be read
	 * together with its key.
	 */
	public static final int MODE_CAP_CAMERAFACE_FACING_BACK = 0;
	public static final int MODE_CAP_CAMERAFACE_FACING_FRONT = 1;
	public static final int MODE_CAP_CAMERAFACE_SWITCH_VIDEO = 0;
	public static final int MODE_CAP_CAMERAFACE_SWITCH_IMAGE = 1;
	public static final int MODE_CAP_RECORDTYPE_CAP_IMAGE = 0;
	public static final int MODE_CAP_RECORDTYPE_CAP_VIDEO = 1;
	/**
	 * recordType is the only capture key with a third value, 2, which selects both image and
	 * video.
	 */
	public static final int MODE_CAP_RECORDTYPE_CAP_ALL = 2;
	/**
	 * 选择图片的配置
	 */
	//最大可选择图片个数
	public static final String PUBLISHED_KEY_SENDPICMAXCOUNT = "sendPicMaxCount";
	//是否可以选择GIF图片
	public static final String PUBLISHED_KEY_CANPUBLISHGIF = "canPublishGif";
	//是否可以发小视频
	public static final String PUBLISHED_CANPUBLISHVIDEO = "canPublishVideo";
	public static final String PUBLISHED_KEY_BIZEXT = "bizExt";
	public static final String PUBLISHED_KEY_CONFIGURL = "configUrl";
	public static final String PUBLISHED_KEY_TOPICTITLE = "topicTitle";
	public static final String PUBLISHED_KEY_TOPICNEW = "topicNew";
	public static final String PUBLISHED_KEY_TOPICS = "topics";
	public static final String PUBLISHED_KEY_FROMID = "fromId";
	public static final String PUBLISHED_KEY_TOTYPE = "toType";
    public static final String PUBLISHED_TEXTMAXLENGTH = "textMaxLength";
    public static final String PUBLISHED_ORIGINTEXT = "originText";

    public static final String PUBLISHED_NEEDADDSCHEMEHEAD = "needAddSchemeHead";
    public static final String PUBLISHED_ACTIONSHEET_TEXT = "text";
    public static final String PUBLISHED_ACTIONSHEET_THUMB = "thumb";
    public static final String PUBLISHED_ACTIONSHEET_CAP = "cap";
    public static final String PUBLISHED_RANGETYPE = "rangeType";
    public static final String PUBLISHED_ACTIONSHEET_EDIT_HINT = "placeholder";

    public static final String PUBLISHED_ASSETS = "assets";
    public static final String PUBLISHED_VIDEO = "video";
    public static final String PUBLISHED_SHARE_RANGE = "shareRange";
    public static final String PUBLISHED_USERNAME = "userName";
    public static final String PUBLISHED_USERHEADURL = "userHeadUrl";
    public static final String PUBLISHED_LOCATION = "location";
    public static final String PUBLISHED_MENTIONLIST = "mentionList";

    public static final String MOCK_FEED_MENU_COMMENT = "c|";
    public static final String MOCK_FEED_MENU_PRAISE = "p|";
    public static final String MOCK_FEED_MENU_REWARD = "r|";

    public static final String PUBLISHED_LINKTITLE = "linkTitle";
    public static final String PUBLISHED_LINKURL = "linkUrl";
    public static final String PUBLISHED_LINKDESC = "linkDesc";
    public static final String PUBLISHED_LINKICON = "linkIcon";

	public static final String PUBLISHED_ACTIONSHEET_GROUPING_TEXT = "rangeTitle";
    public static final String PUBLISHED_ACTIONSHEET_GROUPING_ICON = "groupIcon";


    /**
     * JSON result codes start at 100 for success, with errors 101 and 102, keeping them apart from
     * the 0 to 3 PUBLISHED_RETURN states above.
     */
    public static final int PUBLISHED_RETURN_JSON_CODE_SUCESS = 100;
    public final static int PUBLISHED_RETURN_JSON_ERROR_CODE_RESOURCE = 101;
    public final static int PUBLISHED_RETURN_JSON_ERROR_CODE_SPARAMTYPE = 102;

    /**
     *
     * @param extras
     * @param listener
     */
    public abstract void jump2Published(Bundle extras, PublishmentListener listener);

    /**
     *
     * @param packageID
     * @param bundle
     * @param listener
     */
    public abstract void jump2Published(int packageID, Bundle bundle, PublishmentListener listener);

    /**
     * The third jump2Published overload takes no PublishmentListener; the other two take one.
     */
    public abstract void jump2Published(int packageID, Bundle bundle);

    public abstract void postFeedReq(SocialMediaMessage message, IFeedReqHandler handler, Bundle extras);

    /**
     * Takes raw fileContent and fileName rather than a SocialMediaMessage, with the same handler
     * and extras parameters as postFeedReq.
     */
    public abstract void rePostFeedReq(String fileContent, String fileName, IFeedReqHandler handler, Bundle extras);

    public abstract void reSendAllSocialFailFeed();

    /**
     * The item is typed Object, so any value compiles here; the implementation decides which item
     * types it accepts.
     */
    public abstract void reSendSocialFailFeed(Object item);

    public abstract void publishedList();

    public abstract void publishedList(Bundle bundle);

    public abstract void publishedRequestData(SocialMediaMessage message);

    public abstract void publishedRequestData(SocialMediaMessage message, String first, String second);

    public abstract String getPubilshFeedJsonData(SocialMediaMessage message);

    /**
     * Results come back through the share service's ShareResultHandler, not through
     * PublishmentListener.
     */
    public abstract void openShareFeedUi(SocialMediaMessage message, final Bundle extras,final SocialSdkShareService.ShareResultHandler handler);

    /**
     * 信息流发布器功能开关
     */
    public static final String ENABLE_SELECT_PICTURE = "selectPicture";
    public static final String ENABLE_PICK_PICTURE   = "pickPicture";
    public static final String ENABLE_SELECT_LOCATION = "selectLocation";
    public static final String ENABLE_SELECT_AT_PERSON = "selectAtPerson";
    public static final String ENABLE_AT_PERSON = "arPerson";
    public static final String ENABLE_PUBLISHED_SELECTTOPIC = "selectTopic";

    /**
     * Serializing an instance succeeds only if every non-null field value is itself Serializable,
     * including whatever objects sit in location, mediaList, link2CardInfo and atData; otherwise
     * Java serialization throws NotSerializableException.
     */
    public static class PublishedData implements Serializable {
        /**
         * 参考SEND_MODE_常量
         */
        public int sendModeType;
        public String ext;
        public Object location;
        /**
         * Written as 0 explicitly, which is also Java's default for an int field.
         */
        public int visible = 0;
        public Link2CardInfo link2CardInfo;
        /**
         * Typed as Object elements, so entries are cast by whoever reads them.
         */
        public List<Object> mediaList;
        public String videoThumb;
        public String videoPath;
        public long videoDuration;
        public int videoWidthPx;
        public int videoHeightPx;
        public int videoRotation;
        public String comment;
        public List<ContactAccount> atData;
        public List<String> grouping;

    }

    public abstract void startTextPicturePublishment(final MicroApplication currentApp, final String text, Bundle bundle, PublishmentListener listener);

    /**
     * publishendClose receives an int result, TPPublishmentListener receives a SocialMediaMessage,
     * and needClosePage is asked with an Activity and returns a boolean.
     */
    public static interface PublishmentListener {
        void publishendClose(int result);
        void TPPublishmentListener(SocialMediaMessage mediaMessage);
        boolean needClosePage(Activity component);
    }

    public abstract void shareMessageDirect(final SocialMediaMessage mediaMessage);

    /**
     * Deprecation does not lift the abstract requirement, so every concrete subclass must still
     * implement these four converters.
     */
    @Deprecated
    public abstract int convertUrlToBundle(String url, Bundle spamExtras);
    @Deprecated
    public abstract int convertPubBundleToBundle(Bundle pubExtras, Bundle spamExtras);
    @Deprecated
    public abstract int convertSparamToMessage(String first, String second, SocialMediaMessage mediaMessage);
    @Deprecated
    public abstract Object convertToBaseCard(PublishedData datas);
    /**
     * This is the non-deprecated convertToBaseCard overload; it returns Object, so callers cast
     * the card themselves.
     */
    public abstract Object convertToBaseCard(SocialMediaMessage mediaMessage);
    public abstract void startPublishment(final MicroApplication currentApp, Bundle extras, PublishmentListener listener);

    /**
     * Like openShareFeedUi, it reports through SocialSdkShareService.ShareResultHandler.
     */
    public abstract void shareFeed(SocialMediaMessage mediaMessage, Bundle extras, SocialSdkShareService.ShareResultHandler handler);


    @Override
    public void onCreate(Bundle extras) {
    	// When PatchProxy reports isSupported, the log is skipped; otherwise the base class only
    	// logs, so setup belongs in the subclass.
    	if(!PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported){
    		SocialLogger.info("pb","SocialSdkTimelinePublishService onCreate");
    	}
    }
    
    @Override
    public void onDestroy(Bundle extras) {
    	// Same pattern as onCreate; nothing is released here.
    	if(!PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported){
    		SocialLogger.info("pb","SocialSdkTimelinePublishService onDestroy");
    	}
    }
}
