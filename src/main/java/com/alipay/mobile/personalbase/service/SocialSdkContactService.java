/*
 * Declares the contact-side service contract as abstract methods for friend and group lookups,
 * strangers, recent lists, signatures, the phone address book, friend requests and contact
 * pickers. The only concrete code is onCreate and onDestroy, which first offer the call to
 * PatchProxy through the static changeQuickRedirect field and otherwise write one info log.
 * Getters for stored callbacks and a Handler sit beside clear methods with matching names. Most
 * pickers return void, so their results reach the caller only through the callback they are given.
 * The EXTRA_ constants name Bundle entries used when adding a contact.
 */
package com.alipay.mobile.personalbase.service;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallbackOp;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.framework.service.ext.contact.ProfileSimplePickerCallbackOp;
import com.alipay.mobile.framework.service.ext.contact.SelfInfoCallback;
import com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderDetailCallback;
import com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderStrategy;
import com.alipay.mobile.personalbase.friend.recommend.PersonRecommend;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.model.SocialBaseInfo;
import com.alipay.mobile.personalbase.model.SocialLabelInfo;
import com.alipay.mobile.personalbase.model.SocialPushInfo;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 对外提供联系人的sdk，包括好友、群组、陌生人等
 */
public abstract class SocialSdkContactService extends ExternalService {
    /**
     * Not assigned anywhere in this class, so it stays null unless set from outside. Both
     * lifecycle methods pass it to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The values equal the names, so the literal "EDIT" and BIZTYPE_EDIT compare equal as strings,
     * and the same holds for "PRIVACY".
     */
    public static final String BIZTYPE_EDIT = "EDIT";
    public static final String BIZTYPE_PRIVACY = "PRIVACY";

    /**是否添加到某个Tab*/
    public static final String EXTRA_ADD_TO_PROFILE = "toProfile";
    /**添加联系人的来源*/
    public static final String EXTRA_ADD_SOURCE = "source";
    /**添加联系人时的别名*/
    public static final String EXTRA_ADD_ACCOUNT = "aliaccount";
    /**添加联系人时的userId*/
    public static final String EXTRA_ADD_UID = "userId";
    /**添加联系人时的BizType*/
    public static final String EXTRA_ADD_SOURCE_BIZ_TYPE = "source_biz_type";
    /**是否记录添加好友的状态*/
    public static final String EXTRA_RECORD_ADD_STATUS = "record_add_status";
    /**是否在回调的时候清除添加好友的状态*/
    public static final String EXTRA_CLEAR_ADD_STATUS_WHEN_OVER = "clear_add_status_when_over";
    /**是否隐藏添加联系人的提醒*/
    public static final String EXTRA_ADD_HIDE_TIPS = "hideTips";
    /**添加发起页面*/
    public static final String EXTRA_ADD_FROM_PAGE = "fromPage";
    /**如果添加的是群组，群组id*/
    public static final String EXTRA_ADD_GROUP_ID = "groupId";
    /**添加的联系人id*/
    public static final String EXTRA_ADD_LOGIN_ID = "loginId";

    /**
     * The Bundle is used only as a PatchProxy argument. When the call is not intercepted, the
     * method's only effect is an info log under the tag "pb".
     */
    @Override
    public void onCreate(Bundle bundle) {
        // The descriptor "onCreate(android.os.Bundle)" and the Class array repeat this method's
        // signature, so they must change together with it.
        if (PatchProxy.proxy(new Object[] { bundle }, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class },
                Void.TYPE).isSupported) {
            // Returning here skips the log, so nothing after this guard runs when the proxied call
            // reports isSupported.
            return;
        }
        SocialLogger.info("pb", "SocialSdkContactService onCreate");
    }

    @Override
    public void onDestroy(Bundle bundle) {
        // The guard has the same shape as in onCreate, with the "onDestroy(android.os.Bundle)"
        // descriptor. Keep it matched to this method.
        if (PatchProxy.proxy(new Object[] { bundle }, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[] { Bundle.class },
                Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.info("pb", "SocialSdkContactService onDestroy");
    }

    /**
     * 安全检测
     *
     * @param userId
     * @return
     */
    public abstract boolean isContactDataManagerGood(String userId);

    /***
     * 判断时联系人列表模块是否加载完成
     *
     * @return
     */
    public abstract boolean isModuleLoaded();

    /***
     * 获取回调Handler
     *
     * @return
     */
    public abstract Handler getCallbackHandler();

    /**
     * 清除回调Handler
     */
    public abstract void clearCallbackHandler();

    /***
     * 获取联系人选择回调
     *
     * @return
     */
    public abstract ContactPickerCallback getContactPickerCallback();

    /**
     * {@link ContactPickerCallback}
     */
    public abstract void clearContactPickerCallback();

    /**
     * TL添加onActivityResult消息通知
     *
     * @return
     */
    public abstract ContactPickerCallbackOp getContactPickerCallbackOp();

    /**
     * 清除对应Callback
     */
    public abstract void clearContactPickerCallbackOp();

    /**
     * Returns the NextOperationCallback type that selectSingleRecentAccount and most of the single
     * and multi select methods further down take as their callback argument.
     */
    public abstract NextOperationCallback getNextOperationCallback();

    /**
     * NextOpWithActionCallback is the callback type of setupChatRoomFromCombined,
     * selectMultiCombinedWithRecent, selectCombinedSingle and selectCombinedMultiOrGroup.
     */
    public abstract NextOpWithActionCallback getNextOpActionCallback();

    /**
     * Takes no type, unlike clearContactPickerCallback or clearAddFriendCallback. Which stored
     * callbacks it drops is left to the implementation.
     */
    public abstract void clearCallback();

    /**
     * {@link ProfileSimplePickerCallbackOp}
     *
     * @return
     */

    public abstract ProfileSimplePickerCallbackOp getProfileSimplePickerCallbackOp();

    /**
     * Named to match getProfileSimplePickerCallbackOp. openProfileSimple takes the same
     * ProfileSimplePickerCallbackOp type.
     */
    public abstract void clearProfileSimplePickerCallbackOp();

    /**
     * 在模块未加载完成之前，这个callback处理变化后的myselfInfoModel读取到内存
     * {@link SelfInfoCallback}
     */
    public abstract SelfInfoCallback getMyInfoChangedListener();

    /**
     * Pairs with getMyInfoChangedListener, which returns the same SelfInfoCallback type.
     */
    public abstract void setMyInfoChangedListener(SelfInfoCallback listener);

    /**
     * 在模块未加载完成之前，这个myselfInfoModel读取到内存
     *
     * @param myselfInfoModel
     */
    public abstract void setMyAccountInfoModel(MyAccountInfoModel myselfInfoModel);

    /**
     * 通过rpc获取自己的账户信息
     *
     * @return MyAccountInfoModel
     */
    public abstract MyAccountInfoModel getMyAccountInfoModelByRpc();

    /**
     * Along with getMyAccountInfoModelByRpc, these four methods return the same MyAccountInfoModel
     * from different sources: by rpc, by userId, basic data by rpc tagged with a callFrom string,
     * and local. A caller can switch source without changing how it handles the result.
     */
    public abstract MyAccountInfoModel getMyAccountInfoModelByUserId(String userId);

    public abstract MyAccountInfoModel getMyAccountBasicInfoModelByRpc(String callFrom);

    public abstract MyAccountInfoModel getMyAccountInfoModelByLocal();

    /**
     * 在其他页面修改之后，同步到过来
     *
     * @param loginId
     * @param ignorAlias
     * @return
     */
    public abstract ContactAccount updataAliAccountByRpc(String loginId, String ignorAlias);

    /**
     * 通过rpc获取自己的信息
     *
     * @return ContactAccount
     */
    public abstract ContactAccount getMyselfInfoByRpc();

    /**
     * 通过rpc查询并刷新简要资料
     *
     * @param account
     * @param accountSense
     * @param source
     * @return Bundle
     */
    public abstract Bundle queryAndRefreshSimpleProfileByRpc(String account, String accountSense, String source);

    /**
     * 查社交属性和基本属性
     *
     * @param account
     * @return
     */
    public abstract List<PersonRecommend> getPersonRecommends(String account, String sense, Bundle params);

    /**
     * Takes the same account and sense as getPersonRecommends but no Bundle, and returns a long
     * count instead of a list.
     */
    public abstract long getPersonRecommendCount(String account, String sense);

    /**
     * 查询存量和新增的好友
     *
     * @param loginIds
     * @param localOnly
     * @return
     */
    public abstract HashMap<String, ContactAccount> queryExistingAccounts(final HashSet<String> loginIds, boolean localOnly);

    /**
     * 根据账号的userId查询联系人节点
     *
     * @param userId
     * @return
     */
    public abstract ContactAccount queryAccountById(String userId);

    /**
     * Looks up by loginId, whereas queryAccountById above takes a userId. The two ids are separate
     * strings and should not be mixed up.
     */
    public abstract ContactAccount queryAccountFromCombinedList(String loginId);

    /**
     * 根据群组id和账号id查询群内联系人
     *
     * @param groupId
     * @param screen_name
     * @return
     */
    public abstract ContactAccount queryAccountInGroup(String groupId, String screen_name);

    /**
     * Returns a List of ContactAccount for a groupId. source is a plain String with no fixed set
     * of values declared here.
     */
    public abstract List<ContactAccount> queryAllMembersByGroupId(String groupId, String source);

    /**
     * The refresh flag is the only input. The result is a List of SocialLabelInfo.
     */
    public abstract List<SocialLabelInfo> queryAllUserLabelInfos(boolean refresh);

    /**
     * 查询并加载陌生人信息
     *
     * @param userIds
     * @return
     */
    public abstract HashMap<String, ContactAccount> queryAndLoadStrangerProfile(List<String[]> userIds);

    /**
     * Takes a String array of ids and returns a single DiscussionAccount, unlike the stranger
     * queries around it, which return a map keyed by String.
     */
    public abstract DiscussionAccount queryAndLoadStrangerDiscussionProfile(String[] ids);

    /**
     * 查询并加载陌生人信息
     *
     * @param userIds
     */
    public abstract void queryThenLoadStranger(List<String[]> userIds);

    /**
     * 查询并加载陌生人简要信息
     *
     * @param userIdsMap
     */
    public abstract void queryThenLoadStrangerSimpleProfile(HashMap<String, List<String[]>> userIdsMap);

    /**
     * 拿userId和loginId都不包括真名
     *
     * @param ids
     * @return
     */
    public abstract HashMap<String, ContactAccount> queryAndLoadAccountBriefInfoForTl(final List<String[]> ids);

    /**
     * 查询并加载陌生人简要信息
     *
     * @param groupMap
     */
    public abstract void queryAndLoadStrangerSimpleProfile(HashMap<String, List<String[]>> groupMap);

    /**
     * {@link ContactAccount }
     *
     * @return
     */
    public abstract List<ContactAccount> getAllFriends();

    /**
     * 查询最近联系人
     *
     * @param leftMaxSize
     * @return
     */
    public abstract List<ContactAccount> queryRecentFriends(int leftMaxSize);

    /**
     * 查询最近联系人
     *
     * @return
     */
    public abstract List<ContactAccount> queryRecentFriends();

    /**
     * 是否有最近聊天会话
     *
     * @return
     */
    public abstract boolean hasRecentChatSession();

    /**
     * curLabelType is an int code, and this class declares no constants for it.
     */
    public abstract void updateLocalLabelByRpc(int curLabelType);

    /**
     * 业务要根据好友状态
     *
     * @param loginIds
     * @return
     */
    public abstract HashMap<String, Boolean> queryFriendStatus(List<String> loginIds);

    /**
     * 本地是否有状态
     *
     * @param targetid
     * @param status
     * @param logSource
     * @return
     */
    public abstract Bundle queryRecentStatusInner(String targetid, String status, String logSource);

    /**
     * Takes the same targetid and status as queryRecentStatusInner but has no logSource argument.
     */
    public abstract Bundle queryRecentStatusExternal(String targetid, String status);

    /**
     * Takes a single status String and returns a List of Bundle. This is the same List<Bundle>
     * shape that updateRecentListExternal and removeRecentListExternal accept.
     */
    public abstract List<Bundle> queryRecentStatusByTypeExternal(String newGroupsStatus);

    /**
     * Pairs with getSignature below and getSignatureNet above; all three use a plain String.
     */
    public abstract void setSignature(String signature);

    /**
     * 从网络获取签名
     *
     * @return
     */
    public abstract String getSignatureNet();

    public abstract String getSignature();

    /**
     * Returns void, so the signature gives callers no completion signal.
     */
    public abstract void updateAccountSearchIndexAsync();

    /**
     * 更新最近列表
     *
     * @param targetid
     * @param extra
     */
    public abstract void updateRecentListInner(String targetid, List<Bundle> extra);

    /**
     * Two overloads follow. The second adds a logSource String, as queryRecentStatusInner does,
     * and both take the List<Bundle> shape also used by the extra parameter of
     * updateRecentListInner.
     */
    public abstract void updateRecentListExternal(List<Bundle> newStatusList);

    public abstract void updateRecentListExternal(List<Bundle> newStatusList, String logSource);

    /**
     * Takes the same List<Bundle> shape as updateRecentListExternal.
     */
    public abstract void removeRecentListExternal(List<Bundle> rmStatusList);

    /**
     * 批量查询基础社交信息
     *
     * @param simpleTag
     * @return
     */
    public abstract HashMap<String, SocialBaseInfo> getSocialBaseInfoByIds(List<String> simpleTag);

    public abstract SocialPushInfo queryPushInfoForSocial(String appId, String alipayAccount);

    /**
     * friendOrGroup is an int selector and cancle is a boolean, and the result comes back as a
     * String. markGroupTop in SocialSdkGroupService has a similar shape, with isCanceled.
     */
    public abstract String markFriendOrGroupTop(int friendOrGroup, String loginId, boolean cancle);

    /**
     * topType and isSynchContact are Strings, not booleans, so callers pass them as text.
     */
    public abstract void responseSyncFromOther(String topType, String isSynchContact, List<String> userLoginIdlist);

    public abstract void openSignaturePage();

    /**
     * 查询与该用户之间的加好友请求状态
     *
     * @param userId
     * @return
     */
    public abstract Object[] hasAddFriendRequest(String userId);

    /**
     * 清除加好友请求状态
     *
     * @param userId
     * @return
     */
    public abstract boolean clearFriendRequestState(String userId);

    /**
     * 接受好友请求
     */
    public abstract HandleRelaionResult acceptFriendRequest(Bundle bundle, Activity activity);

    /**
     * 接受好友请求之后的处理
     *
     * @param timeStampStr
     * @param account
     */
    public abstract void afterAcceptFriendRequest(String timeStampStr, String account);

    /**
     * 模拟好友请求状态
     *
     * @param userId
     */
    public abstract void mockFriendRequestState(String userId);

    /**
     * 添加好友的返回状态
     * @deprecated use addFriend(Bundle, AddFriendVerifyCallBack)
     * @param bundle
     * @return
     */
    @Deprecated
    public abstract int addFriend(final Bundle bundle);

    /**
     * 添加好友的返回状态
     * 根据code和status， 最终结果在callback
     *
     * @param bundle
     * @param callback
     * @return
     */
    public abstract int addFriend(final Bundle bundle, final AddFriendVerifyCallBack callback);

    /**
     * 弹框添加好友，最终结果在callBack
     */
    @Deprecated
    public abstract void addFriendDialog(final Bundle bundle, final AddFriendVerifyCallBack callBack);

    /**
     * ADD FRIEND CALLBACK GETTER
     */
    public abstract AddFriendVerifyCallBack getAddFriendCallback();

    /**
     * Pairs with getAddFriendCallback. Both addFriend overloads, addFriendDialog and
     * addFriendDialogBatch take the same AddFriendVerifyCallBack type.
     */
    public abstract void clearAddFriendCallback();

    /**
     * Batch form: contactMap maps String to String for many targets, and a single
     * AddFriendVerifyCallBack serves the whole call.
     */
    public abstract void addFriendDialogBatch(final String bizType, final String subBizType, final String targetId, final Map<String, String> contactMap, final AddFriendVerifyCallBack callBack);

    /**
     * 根据联系人模块读取手机通讯录
     *
     * @param bizType
     * @param callback
     */
    public abstract void startQuery(final String bizType, final ContactPickerCallback callback);

    /**
     * 返回的数据在Bundle中,比如groupModel, selectedResult
     * 回调在contactPickerCallback
     *
     * @param bundle
     * @param callback
     */
    public abstract void startQuery(final Bundle bundle, final ContactPickerCallback callback);

    /**
     * @param bundle
     * @param callbackOp
     */
    public abstract void startQueryNoRemind(final Bundle bundle, final ContactPickerCallbackOp callbackOp);

    /***
     * 查询并加载群组
     *
     * @param groupIds
     */
    @Deprecated
    public abstract void queryThenLoadGroup(List<String> groupIds);

    /**
     * @param groupIds
     * @param force
     */
    @Deprecated
    public abstract List<String> queryAndLoadDiscussionInfo(List<String> groupIds, boolean force);

    /**
     * @param groupIds
     * @param force
     */
    @Deprecated
    public abstract List<String> queryAndLoadGroupProfile(List<String> groupIds, boolean force);

    /**
     * 查询手机号码对应的账户信息
     *
     * @param mobileList
     * @return
     */
    public abstract HashMap<String, MobileRecordAccount> queryMobileRecordAccounts(final List<String> mobileList);

    /**
     * maxDistanceKey is an int and isIgnoreAlias a boolean. The result is a List rather than the
     * map returned by queryMobileRecordAccounts.
     */
    public abstract List<MobileRecordAccount> queryAllCombinedAccount(int maxDistanceKey, boolean isIgnoreAlias);

    /**
     * Takes an Activity and a launch View in addition to the Bundle, and its callback type matches
     * getProfileSimplePickerCallbackOp.
     */
    public abstract void openProfileSimple(final Activity activity, final Bundle contactParams, final ProfileSimplePickerCallbackOp callbackOp, final View launchView);

    /**
     * From here through selectCombinedMultiOrGroup, every picker takes a Bundle of options plus
     * either a NextOperationCallback or a NextOpWithActionCallback, and returns void. Results
     * reach the caller only through that callback.
     */
    public abstract void selectSingleRecentAccount(final Bundle selectContactBundle, final NextOperationCallback callback);

    public abstract void selectSingleMobileRecord(final Bundle selectContactBundle, final NextOperationCallback callback);

    /**
     * 创建群聊
     *
     * @param selectContactBundle
     * @param callback
     */
    public abstract void setUpNewChatRoom(final Bundle selectContactBundle, final NextOperationCallback callback);

    /**
     * 从联合列表创建群聊
     *
     * @param selectContactBundle
     * @param callback
     */
    public abstract void setupChatRoomFromCombined(final Bundle selectContactBundle, final NextOpWithActionCallback callback);

    public abstract void selectSingleMemberFromGroup(final Bundle selectContactBundle, final NextOperationCallback callback);

    public abstract void selectMultiMemberFromGroup(final Bundle selectContactBundle, final NextOperationCallback callback);

    public abstract void selectMultiAccount(final Bundle selectContactBundle, final NextOperationCallback callback);

    public abstract void selectFriendAndGroupMember(final Bundle selectContactBundle, final NextOperationCallback callback);

    public abstract void selectMultiCombinedWithRecent(final Bundle selectContactBundle, final NextOpWithActionCallback callback);

    public abstract void selectSingleAccount(final Bundle selectContactBundle, final NextOperationCallback callback);

    public abstract void selectCombinedSingle(final Bundle selectContactBundle, final NextOpWithActionCallback callback);

    public abstract void selectCombinedMultiOrGroup(final Bundle selectContactBundle, final NextOpWithActionCallback callback);

    /**
     * Unlike the pickers above, takes a leading source String and a SelectCallback.
     */
    public abstract void selectContactCommon(final String source, final Bundle contactParams, final SelectCallback callback);

    public abstract void refreshContactModule(String accountPickSource);

    // ///================================////====================
    // common api
    public abstract void loadLargeIcon(MultimediaImageService MultimediaImageService, String iconId, ImageView imageView, Drawable defaultDrawable);

    /**
     * Same inputs as loadLargeIcon plus a userId. Both parameters named MultimediaImageService
     * obscure the type name, so inside an implementation that simple name refers to the parameter.
     */
    public abstract void loadLargeIconWithUserId(MultimediaImageService MultimediaImageService, String iconId, ImageView imageView, Drawable defaultDrawable, String userId);

    /***
     * 异步上传手机通讯录
     */
    public abstract void uploadSystemContactsAsync(ContactsUploaderStrategy strategy, ContactsUploaderDetailCallback callback, boolean forceOpen, boolean autoSkip);

    /***
     * 开始上传
     */
    public abstract void beginUpload();

    /**
     * 是否允许上传通讯录
     *
     * @param userId
     * @return
     */
    public abstract boolean isContactsUploadPermitted(String userId);

    /***
     * 允许上传通讯录
     *
     * @param userId
     */
    public abstract void permitContactsUpload(String userId);

    public abstract void logAcceptFriendRequest(String userId);

    /**
     * Takes a uid String and returns a boolean, whereas hasAddFriendRequest returns an Object
     * array for a userId.
     */
    public abstract boolean isCurUidRequested(String uid);

    /**
     * 打开个人资料页
     *
     * @param bundle
     */
    public abstract void openPersonalProfilePage(final Bundle bundle);

    public abstract void tryToRefreshMyFriends();

    /**
     * Deprecated here, while SocialSdkGroupService declares tryToRefreshJoinedGroup with the same
     * signature without deprecation.
     */
    @Deprecated
    public abstract void tryToRefreshJoinedGroup();

    public abstract void pickFromContactsList();

    /***
     * @param logSource
     * @param operator
     */
    public abstract void tryGetContact(String logSource, boolean operator);

    /***
     * 加载联系人模块
     *
     * @param callerTag
     */
    public abstract void loadContactModule(String callerTag);

    /**
     * 加载其他模块
     *
     * @param callerTag
     */
    public abstract void loadMoreModule(String callerTag);

    /***
     * 通讯录是否已加载
     *
     * @return
     */
    public abstract boolean isMobileListLoaded();

    /**
     * 检查通讯录权限使用，调用系统权限并处理
     *
     * @param activity
     * @param categoryId
     * @param handler
     */
    public abstract void checkMobileContactPermission(FragmentActivity activity, String categoryId, Handler handler);

    /**
     * 本地通讯录是否为空
     *
     * @return
     */
    public abstract boolean isLocalMobileEmpty();

    /**
     * Named to match isLocalMobileEmpty above; the boolean is passed exactly as given.
     */
    public abstract void setLocalMobileEmpty(boolean uploaded);

    /**
     * 通讯录是否全部加载
     *
     * @return
     */
    public abstract boolean isAllMobileListLoaded();

    /**
     * 是否有好友
     *
     * @return
     */
    public abstract boolean hasAnyFriends();

    /**
     * 好友列表是否已加载
     *
     * @return
     */
    public abstract boolean isFriendListLoaded();

    /**
     * isSync is the only input. The method returns void whatever its value, so no result comes
     * back directly.
     */
    public abstract void sendQueryFriendEntryRequestAsync(boolean isSync);

    public abstract void forceRefreshMyFriends();

    /***
     * 是否是通讯录tab为来源，决定一些view的显示
     *
     * @return
     */
    public abstract boolean isNewFriendTab();
}
