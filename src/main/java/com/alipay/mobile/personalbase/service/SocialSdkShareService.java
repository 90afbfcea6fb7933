/*
 * Declares the abstract share service together with the vocabulary its callers share with it:
 * Bundle key names for the extras they pass, bit flags for share types and plugin options, result
 * key names, and the ShareResultHandler callback interface. The share, forward and page-opening
 * methods each take a ShareResultHandler, so the registered subclass decides when cancel, success
 * and target-selection callbacks fire. A separate getter and two clear methods let the
 * implementation hand back or drop the callbacks it holds. onCreate and onDestroy are empty here.
 */
package com.alipay.mobile.personalbase.service;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;

/**
 * 分享服务类
 */
public abstract class SocialSdkShareService extends ExternalService {
    public static ChangeQuickRedirect changeQuickRedirect;

    //extra & result key defined
    public static final String EXTRA_PLUGIN_TYPE = "extra_plugin_type";
    /**
     * The key strings do not always match the constant names, e.g. EXTRA_CALLER_SOURCE is
     * "caller_source", EXTRA_SELECT_MORE_TEXT is "extra_1st_page_select_more_text" and
     * EXTRA_VISIBILITY_RANGE_TEXT is "visibility_text". Code that reads or writes the Bundle with
     * raw strings must therefore use these exact values rather than the constant names.
     */
    public static final String EXTRA_CALLER_SOURCE = "caller_source";
    public static final String EXTRA_HIDE_DIALOG_INPUT = "hide_dialog_input";
    public static final String EXTRA_HIDE_MULTI_SELECT = "extra_hide_multi_select";
    public static final String EXTRA_DISABLE_AT_PERSON  = "extra_disable_at_person";
    public static final String EXTRA_SHARE_FEED_TITLE = "extra_share_feed_title";
    public static final String EXTRA_SELECT_MORE_TEXT = "extra_1st_page_select_more_text";
    public static final String EXTRA_MAX_SELECT_COUNT = "extra_max_select_count";
    public static final String EXTRA_DISABLE_VISIBLE_RANGE = "extra_disable_visible_range";
    public static final String EXTRA_VISIBILITY_RANGE_ICON = "extra_visible_range_icon";
    public static final String EXTRA_VISIBILITY_RANGE_TEXT = "visibility_text";
    public static final String EXTRA_SHARE_HINTS="extra_hints";
    public static final String EXTRA_FULL_CONTACT_INFO = "extra_full_contact_info";
    public static final String EXTRA_SHOW_FOLLOW_EACH_PHONE = "extra_show_follow_each_phone";

    public static final String SHARE_TAG_PREFIX = "SocialSdk_Share_";

    /**
     * 分享类型定义
     */
    public static final int FLAG_TYPE_INNER_FORWARD = 0x01;
    /**
     * Share types are distinct single bits from 0x01 to 0x20, so they can be combined with OR and
     * tested with AND, e.g. FLAG_TYPE_INNER_SHARE | FLAG_TYPE_OUT_APP_SHARE = 0x06.
     */
    public static final int FLAG_TYPE_INNER_SHARE = 0x02;
    public static final int FLAG_TYPE_OUT_APP_SHARE = 0x04;
    public static final int FLAG_TYPE_JUST_SELECT = 0x08;
    public static final int FLAG_TYPE_FORWARD_COLLECTION = 0x10;
    public static final int FLAG_TYPE_SELECT_SHOW_DIALOG = 0x20;

    /**
     * Plugin options also use separate bits 1, 2 and 4 (e.g. 1 | 4 = 5). They share the values
     * 0x01, 0x02 and 0x04 with the first three share-type flags, so the two sets cannot be told
     * apart if mixed in one int.
     */
    public static final int PLUGIN_FLAG_SHOW_ALL_CHANNEL = 1;
    public static final int PLUGIN_HEADER_SELECT_MULTI_PEOPLE = 2;
    public static final int PLUGIN_HEADER_FRIEND_OR_GROUP_MEMBER = 4;

    // *****************************************
    /**
     * 分享参数定义
     */
    public static final String EXTRA_ENTRY_TITLE = "shareTitle";
    /**
     * Unlike the extra_ keys above, these parameter keys are bare camelCase strings such as
     * "shareTitle" and "actionType".
     */
    public static final String EXTRA_SECOND_PAGE_TITLE = "secondPageTitle"; 
    public static final String EXTRA_BUSINESS_TYPE = "actionType";  //业务标示

    public static final String EXTRA_WITH_ME = "withMe";

    /**
     * These keys describe one chosen share target; EXTRA_SHARE_TO_TARGET_TYPE is the key that
     * tells a user target from a group target.
     */
    public static final String EXTRA_SHARE_TO_TARGET_ID = "targetId";
    public static final String EXTRA_SHARE_TO_TARGET_TYPE = "targetType";//用于区分判定是user还是group
    public static final String EXTRA_SHARE_TO_TARGET_NUMBER = "targetNumber";
    public static final String EXTRA_SHARE_TO_TARGET_NAME = "targetName";//显示名称
    public static final String EXTRA_SHARE_TO_TARGET_LOGO = "targetLogo";//头像图片url
    public static final String EXTRA_SHARE_TO_TARGET_LOGINID = "targetLoginId";
    public static final String EXTRA_SHARE_TO_TARGET_SHOW_ALERT = "showAlert";  //是否显示确认alert
    public static final String EXTRA_SHARE_TO_TARGET_APP_NAME = "appName";
    public static final String EXTRA_SHARE_TO_TARGET_APP_ICON = "appIcon";
    public static final String EXTRA_SHARE_TO_TARGET_SHOW_EXTRA = "showExtra";

    /**
     * 返回参数：
     * {@link #RESP_SHARE_TARGETS} : 所选的分享对象信息
     * {@link #RESP_MESSAGE} : 所选的分享留言
     */
    public static final String RESP_SHARE_TARGETS = "shareTargets";
    public static final String RESP_MESSAGE = "message";
    // *****************************************

    /**
     * 分享结果监听
     */
    public interface ShareResultHandler {
        /**
         * Cancel and success each receive a Bundle. onTargetSelected is the only callback that
         * returns a value, and it also receives the Activity the selection was made from.
         */
        void onShareCanceled(Bundle bundle);

        void onShareSucceed(Bundle extras);

        /**
         * 选中分享目标时回调
         */
        boolean onTargetSelected(Activity fromActivity, Bundle shareToExtras);
    }

    /**
     * 转发聊天窗口消息
     * 
     * @param extras
     * @param handler
     */
    public abstract void forwardMessageFromChat(final Bundle extras, ShareResultHandler handler);

    /**
     * 分享消息
     * 
     * @param mediaMessage
     *            多媒体消息
     * @param extras
     *            对象属性
     * @param handler
     *            分享回调
     */
    public abstract void shareMessage(SocialMediaMessage mediaMessage, Bundle extras,
                                      final ShareResultHandler handler);

    /**
     * Overload that takes a ShareModel in place of a SocialMediaMessage, with the same extras and
     * handler parameters.
     */
    public abstract void shareMessage(ShareModel model,
                                      Bundle extras,
                                      final ShareResultHandler handler);
    
    /**
     * 打开分享页面
     * @param mediaMessage
     * @param extras
     * @param handler
     */
    public abstract void openSharePage(final SocialMediaMessage mediaMessage, final Bundle extras,final ShareResultHandler handler);

    /**
     * 打开动态分享页面
     * @param mediaMessage
     * @param extras
     * @param handler
     */
    public abstract void openFeedShareUi(final SocialMediaMessage mediaMessage, final Bundle extras,final ShareResultHandler handler);


    /**
     * 直接分享到聊天
     * @param mediaMessage
     * @param extras
     * @param handler
     */
    public abstract void shareToChatDirect(SocialMediaMessage mediaMessage, Bundle extras,
								           final ShareResultHandler handler);

    /**
     * Unlike most entry points here, its parameters are not declared final; on an abstract method,
     * final has no effect on callers or implementers anyway.
     */
    public abstract void showShareDialog(SocialMediaMessage mediaMessage, Bundle extras,
                                         ShareResultHandler handler);

    /**
     * @param mediaMessage
     * @param withMe
     * @param handler
     */
    public abstract void shareFeedMessage(SocialMediaMessage mediaMessage, boolean withMe,
								          ShareResultHandler handler);

    /**
     * 转发收藏消息
     * 
     * @param extras
     * @param handler
     */
    public abstract void forwardCollections(final Bundle extras,ShareResultHandler handler);

    /**
     * The handler is stored by the implementation; this class keeps no handler field of its own.
     */
    public abstract ShareResultHandler getShareResultHandler();
    /**
     * 清掉绑定事件
     *
     */
    public abstract void clearShareResultHandler();
    
    /**
     * These empty lifecycle overrides mean subclasses need not implement them. Unlike the sibling
     * services, they do not consult PatchProxy and log nothing.
     */
    @Override
    public void onCreate(Bundle extras) {
    	
    }
    
    @Override
    public void onDestroy(Bundle extras) {
    	
    }
    
    /**
     * A separate abstract method from clearShareResultHandler, so a subclass implements each one
     * on its own.
     */
    public abstract void clearCallBack();

}
