/*
 * Fills the profile page's views from the ProfileActivity it holds and wires their clicks. It
 * covers the header (avatar, upload or change-avatar hints, grade icon, name, background,
 * signature, blocked warning), the social info rows, the friend remark section, the external cards
 * and up to two bottom action buttons. Most branches depend on getRelationship, which sorts the
 * viewed account into self, friend or stranger, each with an enterprise variant. renderSocialInfo
 * builds rows from config and passes them to foldSocialInfoList and truncateSocialInfo, which cut
 * the list and add the owner's edit or add row. State lives in fields of the activity, which this
 * class reads and writes directly.
 */
package com.alipay.android.phone.wallet.profileapp.info;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.namecertify.service.NameCertifyCallback;
import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileAppConfigUtil;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileInfoBuilder;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileLinkTracer;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileLogHelper;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileNavigation;
import com.alipay.android.phone.wallet.profileapp.helper.SetTipUtil;
import com.alipay.android.phone.wallet.profileapp.model.ProfileMenuModel;
import com.alipay.android.phone.wallet.profileapp.model.ProfileSocialInfoModel;
import com.alipay.android.phone.wallet.profileapp.ui.AddFriendReqActivity_;
import com.alipay.android.phone.wallet.profileapp.ui.ProfileActivity;
import com.alipay.android.phone.wallet.profileapp.ui.ProfileSettingActivity_;
import com.alipay.mobile.beehive.stackblur.StackBlur;
import com.alipay.mobile.beehive.template.view.TipPopView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.NicknameService;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.SocialSimpleToast;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.personalbase.view.ProfileBaseCardView;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu.ItemChoiceSelectListener;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu.MenuItem;
import com.alipay.mobile.social.rxjava.Observable;
import com.alipay.mobile.social.rxjava.ObservableEmitter;
import com.alipay.mobile.social.rxjava.ObservableOnSubscribe;
import com.alipay.mobile.social.rxjava.android.schedulers.AndroidSchedulers;
import com.alipay.mobile.social.rxjava.functions.Consumer;
import com.alipay.mobile.social.rxjava.schedulers.Schedulers;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.FlowLayout;
import com.alipay.mobile.socialcontactsdk.contact.model.ExtSocialInfoModel;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 个人资料页面的视图渲染器
 */
public final class ProfileViewRenderer {

    /**
     * None of these three private flags is reset in this class. Each related exposure or spm log
     * therefore fires at most once per renderer, even though the render methods run many times.
     */
    private boolean friendRequestLogged; // 加为好友按钮是否已记录spm埋点
    private boolean avatarExposureLogged; // 头像曝光是否已记录埋点
    private boolean hdTipExposed; // 更换头像提示是否已曝光
    public boolean stageEntryExposed; // 展台入口是否已曝光

    public ProfileActivity profileActivity;
    public MicroApplicationContext appContext;
    public boolean realNameCert = false;

    public ProfileViewRenderer(ProfileActivity profileActivity, MicroApplicationContext microApplicationContext) {
        this.profileActivity = profileActivity;
        this.appContext = microApplicationContext;
    }


    /**
     * 对信息展示列表进行折叠。
     * @param mListData 原始列表
     * @return 折叠后的信息展示列表
     */
    private List<ProfileSocialInfoModel> foldSocialInfoList(List<ProfileSocialInfoModel> mListData) {
        // A list of more than two rows counts as overflowing only for relationships outside the
        // three enterprise kinds. For enterprise pages isReallyOverFlow stays false, so the list
        // is kept whole and the show-more control is hidden.
        boolean isReallyOverFlow = false;
        boolean isInterestExist = false;
        if(!TextUtils.equals("self_enterprise", getRelationship())
                && !TextUtils.equals("friend_enterprise",getRelationship())
                && !TextUtils.equals("stranger_enterprise",getRelationship())){
            isReallyOverFlow = mListData.size() > 2;
        }

        // The show-more view's current text holds the fold state. If it reads the fold label, the
        // list is expanded and shown in full. Otherwise its text is set to show-more and the list
        // is cut to two rows.
        if (isReallyOverFlow) {
            profileActivity.showMoreView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(profileActivity.showMoreView.getText(),
                    profileActivity.getString(ProfileAppResources.StringResources.profile_fold))) { // 展开状态，显示全部
                // 如果是用户本身的信息，则在末尾显示（编辑/添加）个人信息
                if(profileActivity.isMySelf) {
                    // Type 1 marks the action row. renderSocialInfo renders it as a muted,
                    // full-width left label that opens account info. The edit wording is used when
                    // isSocialInfoComplete holds, the add wording otherwise.
                    ProfileSocialInfoModel editModel = new ProfileSocialInfoModel();
                    editModel.type = 1;
                    editModel.isAddToList = true; // 这条数据必须加入到展示列表，不用管去取的时候有没有数据
                    if(isSocialInfoComplete(mListData)) {
                        editModel.leftText = profileActivity
                                .getString(ProfileAppResources.StringResources.profile_edit_info);
                        editModel.leftIconId = ProfileAppResources.DrawableResources.profile_edit_info;
                    } else {
                        editModel.leftText = profileActivity.getString(ProfileAppResources.StringResources.profile_add_info);
                        editModel.leftIconId = ProfileAppResources.DrawableResources.profile_add_info;
                    }
                    mListData.add(editModel);
                }
            } else { // 折叠状态，截断显示
                profileActivity.showMoreView
                        .setText(profileActivity.getString(ProfileAppResources.StringResources.profile_show_more));
                // Collapsing cuts the list to its first two rows. For example, 5 rows become 2 and
                // get no edit row, because truncateSocialInfo adds one only when the full list has
                // fewer than three rows.
                mListData = truncateSocialInfo(mListData);
            }
        } else {
            profileActivity.showMoreView.setVisibility(View.GONE);
            // 本人信息需要截断并添加（编辑/添加）个人信息
            if(TextUtils.equals(getRelationship(), "self")) {
                // Here the list has at most two rows. For self, truncateSocialInfo therefore keeps
                // them all and adds the edit or add row if isMySelf is set.
                mListData = truncateSocialInfo(mListData);
            }
        }
        //判断是否有兴趣和推荐信息
        int indexInterest = 0;
        // Finds the first group-2 row (interest) and the first group-3 row (recommendation); the
        // loop stops at the first group-3 row. An index of 0 counts as absent, so a group that
        // starts the list gets no spacer above it.
        int indexRecommend = 0;
        for (ProfileSocialInfoModel m : mListData) {
            if (m.group == 2 && !isInterestExist) {
                isInterestExist = true;
                indexInterest = mListData.indexOf(m);
            } else if (m.group == 3) {
                indexRecommend = mListData.indexOf(m);
                break;
            }
        }
        // The same type-2 spacer object is inserted twice when both groups are found.
        // renderSocialInfo inflates a new blank row for each occurrence, so the sharing does not
        // matter.
        ProfileSocialInfoModel spaceInfo = new ProfileSocialInfoModel();
        spaceInfo.type = 2;
        if (indexInterest > 0) {
            mListData.add(indexInterest, spaceInfo); // 兴趣信息上区间隔空行
        }

        if (indexRecommend > 0) {
            // An inserted interest spacer shifts later rows down by one, hence the +1. For
            // example, interest at 2 and recommendation at 4 put spacers at 2 and 5, directly
            // above each group.
            mListData.add(
                    indexRecommend + (indexInterest > 0 ? 1 : 0),
                    spaceInfo); // 推荐语信息上增加间隔空行
        }
        return mListData;

    }

    /**
     * 发起实名认证，结束后刷新个人信息
     */
    private void startNameCertify() {
        // Looks up the name-certify service through the activity's micro application. If the
        // service is not found, the call does nothing.
        NameCertifyService serv = (NameCertifyService) profileActivity
                .getActivityApplication().getMicroApplicationContext()
                .findServiceByInterface(NameCertifyService.class.getName());
        if (serv != null) {
            // The callback ignores the cancel and success flags and refreshes every time. On the
            // background executor it fetches the user's own info by RPC and then reloads the
            // account, so the page shows the latest certification state.
            serv.doCertify("", new NameCertifyCallback() {

                @Override
                public void onResult(final boolean isCancelled, final boolean isSuccessful,
                                     final String completeName, final Bundle bundle) {
                    BackgroundExecutor.execute(new Runnable(){
                        @Override
                        public void run() {
                            // 刷会个人信息（联系人数据和联系人扩展数据）
                            profileActivity.contactService
                                    .getMyselfInfoByRpc();
                            profileActivity.reloadAccount();
                        }
                    });
                }
            });
        }
    }

    /**
     * 打开好友申请页面
     * @param fromType 打开来源
     */
    private void startAddFriendRequest(String fromType) {
        // Starts phase 5 of the link tracer before opening the add-friend request screen. That
        // screen receives the contact, the recommendation, the hide-real-name switch, the source
        // and the group and scene names. Request code 102 identifies the result it returns.
        ProfileLinkTracer.getInstance().startPhase(5);
        Intent intent = new Intent(profileActivity.getApplicationContext(), AddFriendReqActivity_.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("switchValue", profileActivity.hideRealName);
        intent.putExtra("contactaccount", profileActivity.contactAccount);
        intent.putExtra("recommendfriend", profileActivity.recommendationFriend);
        intent.putExtra("sourceDec", profileActivity.source);
        intent.putExtra("groupId", profileActivity.groupId);
        intent.putExtra("sceneName", profileActivity.sceneName);
        intent.putExtra("mySceneName", profileActivity.mySceneName);
        appContext.startActivityForResult(profileActivity.getActivityApplication(), intent, 102);
    }


    /**
     * 列表数据截断，默认为2个
     * @return 截断后的列表，全部按照顺序排列
     */
    private List<ProfileSocialInfoModel> truncateSocialInfo(List<ProfileSocialInfoModel> mListData) {
        // Lists with fewer than two rows are used unchanged. Otherwise subList returns a view of
        // the first two rows, so adding to it also inserts into the caller's list at index 2.
        List<ProfileSocialInfoModel> truncateList = mListData.size() < 2 ? mListData : mListData.subList(0, 2);
        // The edit or add row is appended only for the owner, and only when the full list has
        // fewer than three rows. For example, 2 rows show 3, while 4 rows show only the first 2.
        if(profileActivity.isMySelf && mListData.size() < 3) {
            ProfileSocialInfoModel editModel = new ProfileSocialInfoModel();
            editModel.type = 1;
            editModel.isAddToList = true; // 这条数据必须加入到展示列表，不用管去取的时候有没有数据
            // A null scheme keeps renderSocialInfo from turning this row's right text into a link.
            editModel.scheme = null;
            if(isSocialInfoComplete(mListData)) {
                editModel.leftText = profileActivity
                        .getString(ProfileAppResources.StringResources.profile_edit_info);
                editModel.leftIconId = ProfileAppResources.DrawableResources.profile_edit_info;
            } else {
                editModel.leftText = profileActivity.getString(ProfileAppResources.StringResources.profile_add_info);
                editModel.leftIconId = ProfileAppResources.DrawableResources.profile_add_info;
            }
            truncateList.add(editModel);
        }
        return truncateList;
    }

    /**
     * 检查当前用户的信息是否已经完整
     * @param socialInfoList 当前已有的信息列表
     * @return true：信息完整，false：信息不完整
     */
    private boolean isSocialInfoComplete(List<ProfileSocialInfoModel> socialInfoList) {
        // Completeness is judged only on keys that appear both in the self config and in the
        // supported list below, checked in config order.
        List<String> profileShowInfoList = ProfileAppConfigUtil.getProfileShowInfoList("self"); // 本人需要展示的内容
        List<String> allSupportInfoList = new ArrayList<String>();
        allSupportInfoList.add("nickName");
        allSupportInfoList.add("area");
        allSupportInfoList.add("age");
        allSupportInfoList.add("height");
        allSupportInfoList.add("weight");
        allSupportInfoList.add("constellation");
        allSupportInfoList.add("profession");
        allSupportInfoList.add("income");
        allSupportInfoList.add("interest");

        // The intersection keeps the config's order and any duplicates in it. A config key missing
        // from the supported list is skipped, so it never makes the info incomplete.
        List<String> targetInfoList = new ArrayList<String>(allSupportInfoList.size());
        for(String showString : profileShowInfoList) {
            for(String allString : allSupportInfoList) {
                if(TextUtils.equals(showString, allString)) {
                    targetInfoList.add(showString);
                    break;
                }
            }
        }

        boolean isComplete = true;
        // Config keys of the rows already built. A target key found here counts as filled.
        List<String> existInfoKeyList = new ArrayList<String>(socialInfoList.size());
        for(ProfileSocialInfoModel model : socialInfoList) {
            existInfoKeyList.add(model.configKey);
        }
        // Each target key missing from the rows gets one fallback check: nickName and age look at
        // account data, and any other key fails at once. The first failure returns false. For
        // example, config [nickName, area] with only an area row falls through to the nickName
        // check.
        for (String callString : targetInfoList) {
            if (existInfoKeyList.contains(callString)) {
                continue;
            } else if(TextUtils.equals(callString, "nickName")) {
                // A missing nickName row still counts as filled when the name display type is 3
                // and userInfo holds a non-empty nick.
                isComplete = ProfileInfoBuilder.getNameDisplayType(profileActivity.contactAccount, profileActivity.isMySelf)
                                == 3 // 本人显示自己的昵称
                        && !TextUtils.isEmpty(profileActivity.userInfo.getNick()); // 需要昵称存在
            } else if(TextUtils.equals(callString, "age")) {
                // A missing age row still counts as filled only for the owner with account info
                // whose isShowAge is off, and only when a non-empty value is read from the
                // contact's extended social info.
                isComplete = profileActivity.isMySelf // 本人
                        && profileActivity.myAccountInfo != null // 存在账户信息
                        && !profileActivity.myAccountInfo.isShowAge // 账户信息没有设置展示age
                        && !TextUtils.isEmpty(ProfileInfoBuilder.getExtInfoValue(profileActivity.contactAccount.extSocialInfo, "")); // age不为空
            } else {
                isComplete = false;
            }

            if(!isComplete) {
                return false;
            }

        }
        // Reached only when every target key passed. It is also reached when there are no target
        // keys, in which case the value stays true.
        return isComplete;
    }


    /**
     * 刷新头像、昵称信息
     */
    public final void refreshProfileHeader() {
        ContactAccount contactAccount = profileActivity.contactAccount;

        // Loads the large avatar into avatarView, using its current drawable as the placeholder so
        // no blank frame appears. This step is skipped when the activity has no image service.
        if (profileActivity.imageService != null) {
            profileActivity.contactService.loadLargeIcon(profileActivity.imageService,
                    contactAccount.headImageUrl, profileActivity.avatarView, profileActivity.avatarView.getDrawable());
        }

        // Logs one exposure event for an account without a head image, tagged with whether it is
        // the user's own page. avatarExposureLogged limits this to the first render.
        if(!avatarExposureLogged && TextUtils.isEmpty(contactAccount.headImageUrl)) {
            avatarExposureLogged = true;
            boolean isMySelf = profileActivity.isMySelf;
            Behavor behavor = new Behavor();
            behavor.setSeedID("");
            behavor.setBehaviourPro("SocialChat");
            behavor.setParam1(String.valueOf(isMySelf));
            LoggerFactory.getBehavorLogger().event("exposure", behavor);
        }

        // The owner may see the upload-avatar prompt. Other viewers may see the hint suggesting
        // the contact change their avatar.
        if(profileActivity.isMySelf) { // 自己，上传头像

            if(TextUtils.isEmpty(profileActivity.userInfo.getUserAvatar())) {//没有头像图片，显示上传头像提示
                // The prompt is inflated from its ViewStub the first time it is needed and cached
                // in extraHeaderView, because a ViewStub can be inflated only once.
                if(profileActivity.extraHeaderView == null) {
                    ViewStub vsForm = (ViewStub) profileActivity
                            .findViewById(ProfileAppResources.IdResources.upload_head_img_layout);
                    profileActivity.extraHeaderView = vsForm.inflate();
                }
                profileActivity.extraHeaderView.setVisibility(View.VISIBLE);
            } else if (profileActivity.extraHeaderView != null){ // 如果头像图片存在，隐藏提示
                profileActivity.extraHeaderView.setVisibility(View.GONE);
            }

            // Also asks the image service to load the owner's original avatar, with no view or
            // callbacks and the tag security_long.
            profileActivity.imageService.loadOriginalImage(profileActivity.userInfo.getUserAvatar(),null,null,null,"security_long");
        } else { // 非自己，设置推荐头像
            //如果已经推荐过更换头像，更换头像提示将不显示
            boolean isUpdataHead = SocialPreferenceManager.getBoolean(
                    Context.MODE_PRIVATE,
                    "recommendChnageHead:" + profileActivity.contactAccount.userId + "-" + BaseHelperUtil.obtainUserId(), false);
            // isUpdataHead turns off the hint once a recommendation has been sent to this contact.
            // Its preference key pairs the contact's user id with the current user id, and
            // ShareResultListener sets that key after a successful share.
            boolean isMyFriend = profileActivity.contactAccount.isMyFriend();

            // For a friend without a head image, the hint is shown and its exposure logged once.
            // The text fills in a pronoun string chosen from the contact's gender.
            if (isMyFriend && !isUpdataHead && TextUtils.isEmpty(contactAccount.headImageUrl)) {
                // shareView is inflated once from its stub and sends its clicks to the activity.
                if (profileActivity.shareView == null) {
                    ViewStub vsForm = (ViewStub) profileActivity.findViewById(ProfileAppResources.IdResources.hd_headimg_tip);
                    profileActivity.shareView = (APTextView) vsForm.inflate();
                    profileActivity.shareView.setOnClickListener(profileActivity);
                }
                // Visibility is set only the first time through. A hint hidden later, for example
                // by ShareResultListener, is not shown again by this branch.
                if(!hdTipExposed) {
                    hdTipExposed = true;
                    profileActivity.shareView.setVisibility(View.VISIBLE);
                    Behavor behavor = new Behavor();
                    behavor.setSeedID("");
                    behavor.setBehaviourPro("SocialChat");
                    behavor.setParam1(String.valueOf(isMyFriend));
                    LoggerFactory.getBehavorLogger().event("exposure", behavor);
                }
                String item = TextUtils.equals("", profileActivity.contactAccount.gender) ?
                        profileActivity.getString(ProfileAppResources.StringResources.him) :
                        TextUtils.equals("", profileActivity.contactAccount.gender) ?
                                profileActivity.getString(ProfileAppResources.StringResources.her) :
                                profileActivity.getString(ProfileAppResources.StringResources.it);
                profileActivity.shareView.setText(profileActivity.getString(
                        ProfileAppResources.StringResources.change_head_img_tip, item));
            } else if (!isMyFriend && !isUpdataHead && TextUtils.isEmpty(contactAccount.headImageUrl)) {
                if (profileActivity.shareView == null) {
                    ViewStub vsForm = (ViewStub) profileActivity.findViewById(ProfileAppResources.IdResources.hd_headimg_tip);
                    profileActivity.shareView = (APTextView) vsForm.inflate();
                    profileActivity.shareView.setOnClickListener(profileActivity);
                }
                if(!hdTipExposed) {
                    hdTipExposed = true;
                    profileActivity.shareView.setVisibility(View.VISIBLE);
                }
                String item = TextUtils.equals("", profileActivity.contactAccount.gender) ?
                        profileActivity.getString(ProfileAppResources.StringResources.him) :
                        TextUtils.equals("", profileActivity.contactAccount.gender) ?
                                profileActivity.getString(ProfileAppResources.StringResources.her) :
                                profileActivity.getString(ProfileAppResources.StringResources.it);
                profileActivity.shareView.setText(profileActivity.getString(
                        ProfileAppResources.StringResources.change_head_img_tip, item));
            } else {
                // In every other case the hint is hidden if it was ever inflated.
                if (profileActivity.shareView != null) {
                    profileActivity.shareView.setVisibility(View.GONE);
                }
            }
        }

        // A second header image, when present, loads the same URL, also using avatarView's
        // drawable as the placeholder.
        if (profileActivity.headerUserImage != null) {
            profileActivity.contactService.loadLargeIcon(profileActivity.imageService,
                    contactAccount.headImageUrl, profileActivity.headerUserImage, profileActivity.avatarView.getDrawable());
        }

        int gradeIcon = 0;
        // Account type 1 shows the enterprise icon instead of a grade icon. A grade that matches
        // none of the branches leaves gradeIcon at 0, which hides the icon view below.
        if(TextUtils.equals("1", contactAccount.accountType)){
            gradeIcon = ProfileAppResources.DrawableResources.icon_enterprise;
        } else {
            String accountGrade = contactAccount.userGrade;
            if(TextUtils.equals(accountGrade, "")){
                gradeIcon = ProfileAppResources.DrawableResources.user_grade_dazhong;
            } else if(TextUtils.equals(accountGrade, "")) {
                gradeIcon = ProfileAppResources.DrawableResources.user_grade_huangjin;
            } else if(TextUtils.equals(accountGrade, "")) {
                gradeIcon = ProfileAppResources.DrawableResources.user_grade_bojin;
            } else if(TextUtils.equals(accountGrade, "")){
                gradeIcon = ProfileAppResources.DrawableResources.user_grade_zuanshi;
            }
        }

        if(gradeIcon != 0){
            profileActivity.gradeIconView.setVisibility(View.VISIBLE);
            ImgResLoadUtil.loadRes(profileActivity.gradeIconView, gradeIcon);
        } else {
            profileActivity.gradeIconView.setVisibility(View.GONE);
        }

        // 由于昵称信息比较多，因此单独进行显示优先级处理
        boolean isMySelf = profileActivity.isMySelf;
        String displayName;
        // Name priority comes from getNameDisplayType. Types 1 and 4 show the remark name, 2 the
        // group nickname and 3 a nickname; any other value sets null, clearing the text.
        switch (ProfileInfoBuilder.getNameDisplayType(contactAccount, isMySelf)) {
            case 1:
                displayName = contactAccount.remarkName;
                break;
            case 2:
                displayName = contactAccount.groupNickName;
                break;
            case 3:
                // In case 3, the owner of a non-enterprise account sees the nick from userInfo, or
                // a not-set label when it is missing or empty. Everyone else sees the contact's
                // nickName.
                displayName = isMySelf && !TextUtils.equals("1", contactAccount.accountType)
                        ? (profileActivity.userInfo != null && !TextUtils.isEmpty(profileActivity.userInfo.getNick())
                                ? profileActivity.userInfo.getNick()
                                : profileActivity.getString(ProfileAppResources.StringResources.nick_not_set))
                        : contactAccount.nickName;
                break;
            case 4:
                displayName = contactAccount.remarkName;
                break;
            default:
                displayName = null;
                break;
        }
        profileActivity.nameView.setText(displayName);

        // Only the owner of a non-enterprise account with no nick gets an editable name. The view
        // shows an edit icon, is enabled, and on click opens the nickname setter with source
        // SOURCE_ACCOUNTSECURITY. Otherwise the icon is removed and the view disabled.
        if (profileActivity.isMySelf && TextUtils.isEmpty(profileActivity.userInfo.getNick()) && !TextUtils.equals("1", profileActivity.contactAccount.accountType)) {
            profileActivity.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    ProfileAppResources.DrawableResources.edit_nick, 0);
            profileActivity.nameView.setEnabled(true);
            profileActivity.nameView.setTextColor(profileActivity.getResources().getColor(
                    ProfileAppResources.ColorResources.profile_social_info_left));
            profileActivity.nameView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) { // 跳转设置昵称
                    Bundle bundle = new Bundle();
                    bundle.putString("NICKNAME_SOURCE_KEY","SOURCE_ACCOUNTSECURITY");
                    bundle.putString("CurrentNickName", null);
                    NicknameService mioServiceByInterface = (NicknameService) appContext.findServiceByInterface(NicknameService.class.getName());
                    mioServiceByInterface.goToSetNickname(null,bundle);
                }
            });
        } else {
            profileActivity.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            profileActivity.nameView.setEnabled(false);
            profileActivity.nameView.setTextColor(profileActivity.getResources().getColor(
                    ProfileAppResources.ColorResources.profile_social_info_right));
        }
        // setLongPressCopy attaches the copy menu only when the activity's pressCopyEnabled is
        // set; otherwise it clears any earlier long-click listener.
        setLongPressCopy(profileActivity.nameView, true);
        profileActivity.genderIconView.setVisibility(View.GONE);

        // 头部区域背景图：优先使用设置的背景图
        ExtSocialInfoModel extSocialInfo = profileActivity.extSocialInfo;
        // A background id saved earlier, for example by BgPhotoEditListener, takes priority.
        // Without one, a blurred avatar becomes the background.
        if (extSocialInfo != null && !TextUtils.isEmpty(extSocialInfo.bgImgUrl)) {
            String bgImgUrl = extSocialInfo.bgImgUrl;
            // The requested size is 2.3 times the view's current width and 2.3 times 170dp. For
            // example, a 1080px-wide view at density 3 requests 2484 by 1173 pixels.
            int width = (int)(profileActivity.bgImageView.getWidth() * 2.3);
            int height = (int)(DensityUtil.dip2px(profileActivity, 170) * 2.3);

            SocialLogger.info("", "" + bgImgUrl + " | " + width + " | " + height);

            profileActivity.imageService.loadImage(bgImgUrl, profileActivity.bgImageView, profileActivity.bgImageView.getDrawable(),
                    width, height, MultiCleanTag.ID_ICON);
        } else {
            // Fallback: blurs the current avatar drawable, or the default account icon when there
            // is none, at radius 5 on the urgent executor. The result is delivered on the main
            // thread, where the views are set.
            final String headImageUrl = profileActivity.contactAccount.headImageUrl;
            Drawable drawable = profileActivity.avatarView.getDrawable();
            final Bitmap bitmap = drawable != null ? ((BitmapDrawable) drawable).getBitmap() : BitmapFactory
                    .decodeResource(profileActivity.getResources(), ProfileAppResources.DrawableResources.default_account_icon);
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter)
                        throws Exception {
                    emitter.onNext(StackBlur.blurBitmap(bitmap, 5));
                }
            }).subscribeOn(Schedulers.from(ThreadExecutorUtil.acquireUrgentExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {

                        @Override
                        public void accept(Bitmap blurBitmap) {
                            BitmapDrawable bmpDrawable = new BitmapDrawable(profileActivity.getResources(),
                                    blurBitmap);
                            // With no head image URL the blurred bitmap is the final background.
                            // With a URL it serves as the placeholder while the avatar loads
                            // through the blur plugin.
                            if (TextUtils.isEmpty(headImageUrl)) {
                                profileActivity.bgImageView.setImageDrawable(bmpDrawable);
                            } else {
                                // 用模糊后的头像作为背景图
                                profileActivity.imageService.loadImage(headImageUrl, profileActivity.bgImageView, bmpDrawable,
                                        new ImageWorkerPlugin() {
                                            @Override
                                            public String getPluginKey() {
                                                return "profile " + headImageUrl;
                                            }

                                            // Blurs the downloaded avatar at the same radius 5 as
                                            // the placeholder, so the swap looks the same.
                                            // getPluginKey ties this processing to the URL.
                                            @Override
                                            public Bitmap process(APMultimediaTaskModel model, Bitmap bitmap) {
                                                return StackBlur.blurBitmap(bitmap, 5);
                                            }
                                        }, MultiCleanTag.ID_ICON);

                            }
                        }
                    });
        }

        String signatureText = "";
        if (!TextUtils.isEmpty(contactAccount.signature)) {
            signatureText = contactAccount.signature.replaceAll("", "");
        }

        // The owner always sees the signature line: either the text, or a write-signature prompt
        // in the muted color. Other viewers see the line only when there is text, and its color is
        // not changed for them.
        if(profileActivity.isMySelf) { // 本人，展示填写个性签名
            if(!TextUtils.isEmpty(signatureText)) {
                profileActivity.signatureView.setText(signatureText);
                profileActivity.signatureView.setTextColor(profileActivity.getResources().getColor(
                        ProfileAppResources.ColorResources.profile_signature));
            } else {
                profileActivity.signatureView.setText(ProfileAppResources.StringResources.profile_write_signature);
                profileActivity.signatureView.setTextColor(profileActivity.getResources().getColor(
                        ProfileAppResources.ColorResources.profile_social_info_bottom));
            }
            profileActivity.signatureView.setVisibility(View.VISIBLE);
        } else { // 非本人
            if(!TextUtils.isEmpty(signatureText)) {
                profileActivity.signatureView.setVisibility(View.VISIBLE);
                profileActivity.signatureView.setText(signatureText);
            } else {
                profileActivity.signatureView.setVisibility(View.GONE);
            }
        }

        // The blocked warning is visible only for blocked contacts, and its text can also be
        // copied by long press.
        if (contactAccount.blacked) {
            profileActivity.blackWarningView.setVisibility(View.VISIBLE);
        } else {
            profileActivity.blackWarningView.setVisibility(View.GONE);
        }
        setLongPressCopy(profileActivity.blackWarningView, true);
    }

    /**
     * 设置长按拷贝
     * @param textView 需要长按拷贝的textview
     * @param isLongPressCopyEnabled 属于支付宝账号和昵称的textView只要个人支付宝被设置长按复制，则跟随。其他textView不受影响
     */
    public final void setLongPressCopy(final TextView textView, boolean isLongPressCopyEnabled) {
        // A null view is ignored.
        if(textView != null){
            // Copy is offered only when the activity-wide pressCopyEnabled and the per-call flag
            // are both on. Otherwise any long-click listener is removed, so a later call with
            // false undoes an earlier one on the same view.
            if (profileActivity.pressCopyEnabled && isLongPressCopyEnabled) {
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        try {
                            // The context menu is created on first use and stored on the activity,
                            // so all copyable views share one instance. A failure to create it is
                            // logged.
                            if (profileActivity.contextMenu == null) {
                                profileActivity.contextMenu = new SingleChoiceContextMenu(profileActivity);
                            }
                        } catch (Exception e) {
                            SocialLogger.error("", e);
                        }

                        // Builds a one-item menu with id 0. Choosing it copies the view's text as
                        // it is at click time to the clipboard and shows a copy-success toast.
                        List<MenuItem> menuItems = new ArrayList<SingleChoiceContextMenu.MenuItem>();
                        MenuItem itemA = new MenuItem();
                        itemA.mItemId = 0;
                        itemA.mItemText = profileActivity.getString(ProfileAppResources.StringResources.context_menu_op_copy);
                        menuItems.add(itemA);

                        profileActivity.contextMenu.showDialog(null, menuItems, new ItemChoiceSelectListener() {
                            @Override
                            public void onItemClick(int itemId) {
                                ClipboardManager clipboard = (ClipboardManager) profileActivity
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(textView.getText());
                                SocialSimpleToast.showToast(profileActivity, profileActivity.getString(ProfileAppResources.StringResources.copy_success), Toast.LENGTH_SHORT);
                            }
                        });
                        // Returning false leaves the long click unconsumed, so other long-press
                        // handling on the view can still run.
                        return false;
                    }
                });
            } else {
                textView.setOnLongClickListener(null);
            }
        }
    }



    /**
     * 绑定底部的操作区menu
     */
    public final void bindMenus(String actionText) {
        // Prompt button shows up
        boolean showSetTips = !profileActivity.isMySelf && !profileActivity.setTipShown
                && profileActivity.contactAccount.isMyFriend() && profileActivity.errorView == null
                && profileActivity.remoteAccountLoaded && !SetTipUtil.shouldShowSetTip(profileActivity.guideTimes);

        // The settings tip is for someone viewing a friend's page other than their own. It also
        // requires the remote account to be loaded, no error view, setTipShown false, and
        // SetTipUtil.shouldShowSetTip returning false for the guide count.
        if (showSetTips && !profileActivity.setTipShown) {
            final TipPopView view = new TipPopView(profileActivity);
            TipPopView.OnToolTipClickedListener onToolTipClickedListener = new TipPopView.OnToolTipClickedListener() {
                @Override
                public void onToolTipClicked(View anchorView) {
                    view.dismiss();
                }
            };
            view.setTipClickedListener(onToolTipClickedListener);
            // Showing is deferred to a layout pass of the title bar's right button so the anchor
            // icon has a position. The listener is not removed, but it checks and then sets
            // setTipShown, so the tip shows and the counter increments at most once.
            ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!profileActivity.setTipShown && profileActivity.remoteAccountLoaded) {
                        profileActivity.setTipShown = true;
                        SetTipUtil.incrementSetTipTimes();
                        if (!profileActivity.isFinishing()) {
                            view.showTipView(profileActivity.titleBar.getRightButtonIconView(),
                                    5,
                                    profileActivity.getString(ProfileAppResources.StringResources.profile_setting_tip));
                        }
                    }
                }
            };
            profileActivity.titleBar.getRightButton().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }

        // Menu items come from the builder for this relationship. The three flags computed next
        // decide how a type-3 add-friend item looks and acts.
        final List<ProfileMenuModel> menuItems = ProfileInfoBuilder.buildMenuItems(profileActivity, actionText, getRelationship());
        // receivedFriendRequest needs a non-friend whose recommendation has creator set.
        // showAddFriend needs a non-friend that is not self and has no received request.
        // hasSentFriendRequest needs a non-friend whose recommendation has a requestType other
        // than 2 and a non-empty mark.
        boolean receivedFriendRequest = !profileActivity.contactAccount.isMyFriend()
                && profileActivity.recommendationFriend != null && profileActivity.recommendationFriend.creator;
        boolean showAddFriend = !profileActivity.contactAccount.isMyFriend() && !receivedFriendRequest && !profileActivity.isMySelf;
        boolean hasSentFriendRequest = !profileActivity.contactAccount.isMyFriend()
                && profileActivity.recommendationFriend != null && profileActivity.recommendationFriend.requestType != 2
                && !TextUtils.isEmpty(profileActivity.recommendationFriend.mark);

        // Both buttons are hidden first, so a null or empty item list leaves neither visible.
        profileActivity.menuView1.setVisibility(View.GONE);
        profileActivity.menuView2.setVisibility(View.GONE);

        List<APTextView> menuViews = profileActivity.menuViews;
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }

        int mPaddingTop = profileActivity.getResources().getDimensionPixelOffset(
                ProfileAppResources.DimenResources.profile_menu_padding_top);
        int mPaddingBottom = profileActivity.getResources().getDimensionPixelOffset(
                ProfileAppResources.DimenResources.profile_menu_padding_bottom);

        // One button gets the large side padding and two or more get the small one. Top and bottom
        // padding are the same either way.
        if (menuItems.size() == 1) {
            int mPaddingBig = profileActivity.getResources().getDimensionPixelOffset(
                    ProfileAppResources.DimenResources.profile_menu_padding_big);
            profileActivity.menuLayout.setPadding(mPaddingBig, mPaddingTop, mPaddingBig, mPaddingBottom);
        } else {
            int mPadding = profileActivity.getResources().getDimensionPixelOffset(
                    ProfileAppResources.DimenResources.profile_menu_padding_small);
            profileActivity.menuLayout.setPadding(mPadding, mPaddingTop, mPadding, mPaddingBottom);
        }
        // At most two items are rendered, into menuViews in order; any further items are dropped.
        for (int i = 0; i < Math.min(2, menuItems.size()); i++) {
            final ProfileMenuModel menuModel = menuItems.get(i);

            APTextView menuView = menuViews.get(i);
            menuView.setVisibility(View.VISIBLE);

            // 加为好友
            if (menuModel.menuType == 3) {
                // 好友申请
                if (receivedFriendRequest) {

                    // Logs the friend-request exposure once per renderer.
                    if(!friendRequestLogged) {
                        friendRequestLogged = true;
                        SpmLogger.spmWithAction("", null, null, null, null, "exposure");
                    }

                    menuView.setEnabled(true);
                    menuView.setText(profileActivity.getString(ProfileAppResources.StringResources.profile_friend_request));
                    menuView.setTextColor(profileActivity.getResources().getColor(
                            ProfileAppResources.ColorResources.profile_custom_btn_normal_color));
                    menuView.setBackgroundResource(ProfileAppResources.DrawableResources.profile_menu_custom_btn_selector);

                    menuView.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            SpmLogger.spmClick("", null, null, null, null);
                            startAddFriendRequest("showAccept");
                        }
                    });
                } else if (showAddFriend) {
                    // When hasSentFriendRequest holds, the button shows the reply label, clears
                    // friendRequestSent, and opens the request screen with fromType showReply.
                    if (hasSentFriendRequest) {
                        menuView.setEnabled(true);
                        menuView.setText(ProfileAppResources.StringResources.profile_reply_friend);
                        profileActivity.friendRequestSent = false;
                        menuView.setTextColor(profileActivity.getResources().getColor(
                                ProfileAppResources.ColorResources.profile_custom_btn_normal_color));
                        menuView.setBackgroundResource(ProfileAppResources.DrawableResources.profile_menu_custom_btn_selector);
                        menuView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                startAddFriendRequest("showReply");
                            }
                        });
                    } else {
                        // 显示已发送加好友申请
                        if (profileActivity.friendRequestSent) {
                            // With friendRequestSent set, the button is disabled and shows the
                            // sent label with the add-friend background. No new listener is
                            // attached here.
                            menuView.setEnabled(false);
                            menuView.setTextColor(profileActivity.getResources().getColor(
                                    ProfileAppResources.ColorResources.profile_custom_text_color));
                            menuView.setText(profileActivity.getString(ProfileAppResources.StringResources.profile_has_sent_friend));
                            menuView.setBackgroundResource(ProfileAppResources.DrawableResources.profile_menu_custom_add_friend_bg);
                        } else {
                            menuView.setEnabled(true);
                            menuView.setTextColor(profileActivity.getResources().getColor(
                                    ProfileAppResources.ColorResources.profile_custom_btn_normal_color));
                            menuView.setText(profileActivity.getString(ProfileAppResources.StringResources.profile_add_friend));
                            profileActivity.friendRequestSent = false;
                            menuView.setBackgroundResource(ProfileAppResources.DrawableResources.profile_menu_custom_btn_selector);
                            menuView.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    profileActivity.addFriend();
                                }
                            });
                        }
                    }
                } else {
                    // A type-3 item that is neither a received request nor an add case, such as
                    // for an existing friend, is only re-enabled. It keeps whatever text and
                    // listener the view already had.
                    profileActivity.friendRequestSent = false;
                    menuView.setEnabled(true);
                }

            } else {
                menuView.setEnabled(true);
                // For other item types, the first slot gets white text on the transfer background
                // and the second the outlined button style.
                if (i == 0) {
                    menuView.setTextColor(profileActivity.getResources().getColor(
                            ProfileAppResources.ColorResources.colorWhite));
                    menuView.setBackgroundResource(ProfileAppResources.DrawableResources.profile_menu_transfer_selector);
                } else {
                    menuView.setTextColor(profileActivity.getResources().getColor(
                            ProfileAppResources.ColorResources.profile_custom_btn_normal_color));
                    menuView.setBackgroundResource(ProfileAppResources.DrawableResources.profile_menu_custom_btn_selector);
                }

                menuView.setText(menuModel.menuName);
                menuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An item with an action scheme opens that scheme. Otherwise menuType
                        // chooses the action: 1 is transfer, 2 chat, 3 add friend.
                        if (menuModel.action != null) {
                            ProfileNavigation.openScheme(menuModel.action);
                        } else {
                            if(menuModel.menuType == 1) {
                                // 转帐
                                SpmLogger.spmClick("", profileActivity.source, ProfileLogHelper.getRelationCode(profileActivity),
                                        null, null);

                                Bundle bundle = new Bundle();
                                // A transfer from a scan goes to the scan entry unless
                                // oldScanTransfer is set. All other transfers go to the account
                                // transfer with user id and login id, and the sourceId depends on
                                // accountType.
                                if (TextUtils.equals(profileActivity.source, "by_scan") && !profileActivity.oldScanTransfer) {
                                    // 扫二维码的转帐入口
                                    SocialLogger.info("", "" + profileActivity.source);
                                    bundle.putString("", "RECEIVE_AC");
                                    bundle.putString("", profileActivity.userId);
                                    bundle.putString("actionType", "scan");
                                    ProfileNavigation.startMicroApp(bundle, "");
                                } else {
                                    bundle.putString("userId", profileActivity.userId);
                                    bundle.putString("account", profileActivity.loginId);

                                    if (TextUtils.equals(profileActivity.accountType, "")) {
                                        bundle.putString("sourceId", "socialSearch");
                                        bundle.putString("accountName", profileActivity.accountName);
                                        bundle.putString("accountType", "");
                                        SocialLogger.info("", "sourceId socialSearch accountName " + profileActivity.accountName + " accountType TAOBAO");
                                    } else {
                                        bundle.putString("sourceId", "profile");
                                        SocialLogger.info("", "sourceId profile");
                                    }
                                    bundle.putString("actionType", "toAccount");
                                    // A by_scan source reaching this branch means oldScanTransfer
                                    // was set, and the scan origin is still passed as
                                    // linkSourceId.
                                    if (TextUtils.equals(profileActivity.source, "by_scan")) {
                                        bundle.putString("linkSourceId", "by_scan");
                                    }
                                    bundle.putString("profileFrom", profileActivity.source);
                                    SocialLogger.info("", "" + profileActivity.source);
                                    ProfileNavigation.startMicroApp(bundle, "");
                                }
                            }else if(menuModel.menuType == 2){
                                // 发消息
                                SocialLogger.info("", "profile start msg");
                                startChat();
                            }else if(menuModel.menuType == 3){
                                // 添加朋友
                                profileActivity.addFriend();
                            }
                        }
                    }
                });
            }
        }
    }




    /**
     * Handles the page's two action buttons. The left one opens chat for self, or a group private
     * chat with a template card when privateChatButtonShown is set. The right one opens chat for
     * an enterprise self, a three-item menu for self, and the profile settings screen for everyone
     * else.
     */
    public final void onActionButtonClick(boolean isLeftBtn) {
        if (isLeftBtn) {
            if (TextUtils.equals(getRelationship(), "self")) {
                startChat();
            } else if (profileActivity.privateChatButtonShown) {
                // 私聊按钮的点击埋点
                Behavor behavor = new Behavor();
                behavor.setSeedID("");
                behavor.setBehaviourPro("SocialChat");
                LoggerFactory.getBehavorLogger().click(behavor);

                Bundle bundle = new Bundle();
                bundle.putString("tUserType", "5");
                bundle.putString("", profileActivity.userId);
                bundle.putString("tLoginId", profileActivity.loginId);
                bundle.putString("", "SOCIAL_GROUP");
                bundle.putString("", "5");
                // The template JSON is built by string concatenation from the group icon and a
                // localised title that includes the group name.
                String templateData = "{\"infoArea\":{\"logo\":\"" + profileActivity.groupIcon + "\"},\"title\":\""
                        + profileActivity.getString(ProfileAppResources.StringResources.private_msg_tips_from, profileActivity.groupName) + "\"}";
                bundle.putString("tTemplateData", templateData);
                bundle.putString("appClearTop", "false");
                ProfileNavigation.startMicroApp(bundle, "");
            }
        } else {
            if (TextUtils.equals(getRelationship(), "self_enterprise")) {// 对企业帐号右侧按钮处理
                startChat();
            } else if (TextUtils.equals(getRelationship(), "self")) {
                SpmLogger.spmClick("", null, null, null, null);
                // The menu is shown only while the activity is not finishing. Item ids 1 to 3
                // open, in order, account info, the remind-message history and the chat window.
                final SingleChoiceContextMenu contextMenu = new SingleChoiceContextMenu(profileActivity);
                if (!profileActivity.isFinishing()) {
                    List<MenuItem> mMenuItems = new ArrayList<SingleChoiceContextMenu.MenuItem>(3);

                    MenuItem itemVerify = new MenuItem();
                    itemVerify.mItemId = 1;
                    itemVerify
                            .mItemText = profileActivity.getString(ProfileAppResources.StringResources.profile_dialog_btn_setting);
                    mMenuItems.add(itemVerify);

                    MenuItem itemMsg = new MenuItem();
                    itemMsg.mItemId = 2;
                    itemMsg.mItemText = profileActivity.getString(ProfileAppResources.StringResources.profile_dialog_btn_msg);
                    mMenuItems.add(itemMsg);

                    MenuItem itemAccount = new MenuItem();
                    itemAccount.mItemId = 3;
                    itemAccount
                            .mItemText = profileActivity.getString(ProfileAppResources.StringResources.profile_dialog_btn_chat);
                    mMenuItems.add(itemAccount);

                    contextMenu.showDialog(null, mMenuItems, new ItemChoiceSelectListener() {
                        @Override
                        public void onItemClick(int itemId) {

                            switch (itemId) {
                                case 1:
                                    SpmLogger.spmClick("", null, null, null, null);
                                    openAccountInfo();
                                    break;
                                case 2:
                                    SpmLogger.spmClick("", null, null, null, null);
                                    ProfileNavigation.openScheme("alipays://platformapi/startapp?appId=20000286&target=remindMessageList&actionType=check_history&source=profile");
                                    break;
                                case 3:
                                    SpmLogger.spmClick("", null, null, null, null);
                                    openChatWindow();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            } else {
                SpmLogger.spmClick("", profileActivity.source, ProfileLogHelper.getRelationCode(profileActivity),
                        null, null);

                // Starts phase 1 of the link tracer, then opens settings with request code 101
                // from the top application. The screen receives the contact, whether a request
                // awaits acceptance (the same rule as receivedFriendRequest in bindMenus), the
                // setting JSON or an empty string, the hide-real-name switch and the source.
                ProfileLinkTracer.getInstance().startPhase(1);
                Intent getResultIntent = new Intent(profileActivity, ProfileSettingActivity_.class);
                getResultIntent.putExtra("key_aliaccount", profileActivity.contactAccount);
                getResultIntent.putExtra("key_isaccept",
                        !profileActivity.contactAccount.isMyFriend() && profileActivity.recommendationFriend != null
                                && profileActivity.recommendationFriend.creator);
                getResultIntent.putExtra("key_switch",
                        profileActivity.contactExtInfo != null ? profileActivity.contactExtInfo.extSettingInfoJsonStr : "");
                getResultIntent.putExtra("key_switch_hiderealname", profileActivity.hideRealName);

                getResultIntent.putExtra("key_sourceDec", profileActivity.source);
                AlipayApplication.getInstance().getMicroApplicationContext()
                        .startActivityForResult(AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication(),
                                getResultIntent, 101);
            }
        }
    }


    // 获取关注卡片的展示开关
    public final String getConcernSwitch(String type) {
        // Only lifePersonalFollowed has a switch; every other card type gets null, which
        // bindExtCards treats as no menu. myAccountInfo must be non-null, and bindExtCards checks
        // this before calling.
        if (TextUtils.equals(type, "lifePersonalFollowed")) {
            return profileActivity.myAccountInfo.extCardMyConcerSwitch;
        }
        return null;
    }




    /**
     * 绑定社交信息区域
     */
    public final void renderSocialInfo() {
        // 绑定社交区数据

        profileActivity.remarkInfoHeader.findViewById(ProfileAppResources.IdResources.socialinfo_container).setVisibility(
                View.VISIBLE);
        // Old rows are removed first, so each call rebuilds the list instead of appending to it.
        profileActivity.socialInfoLayout.removeAllViews();

        // Row keys come from the config for the current relationship. Each row is built by
        // ProfileInfoBuilder and kept only if its isAddToList flag is set. A null config gives an
        // empty list, which still passes through folding and can gain the owner's edit row.
        List<String> showInfoList = ProfileAppConfigUtil.getProfileShowInfoList(getRelationship());
        List<ProfileSocialInfoModel> mListData = new ArrayList<ProfileSocialInfoModel>();
        if (showInfoList != null) {
            for (String info : showInfoList) {
                ProfileSocialInfoModel model = ProfileInfoBuilder.buildProfileItem(profileActivity, info,
                        profileActivity.contactAccount);
                if (model.isAddToList) {
                    mListData.add(model);
                }
            }
        }

        // Folding may cut the list, add the owner's edit or add row, and insert type-2 spacer
        // rows.
        mListData = foldSocialInfoList(mListData);

        LayoutInflater layoutInflater = LayoutInflater.from(profileActivity);
        for (final ProfileSocialInfoModel info : mListData) {
            View psiLayout;
            // Each row kind gets its own layout: a blank spacer for type 2, a tag flow for an
            // interest row with text, and a left/right text pair for everything else.
            if (info.type == 2) { // 空行
                psiLayout = layoutInflater.inflate(ProfileAppResources.LayoutResources.profile_social_info_space_item, null);
                profileActivity.socialInfoLayout.addView(psiLayout);

            } else {
                // Interest rows are recognised by a left label equal to the interest string, not
                // by their key, and they also need non-empty right text.
                if (TextUtils.equals(info.leftText, profileActivity.getString(ProfileAppResources.StringResources.profile_interest))
                        && !TextUtils.isEmpty(info.rightText)) { // 兴趣
                    psiLayout = layoutInflater.inflate(ProfileAppResources.LayoutResources.profile_social_info_item_interest, null);
                    profileActivity.socialInfoLayout.addView(psiLayout);

                    APTextView leftText = (APTextView) psiLayout.findViewById(ProfileAppResources.IdResources.tv_left);
                    leftText.setText(info.leftText);
                    setLongPressCopy(leftText, true);

                    FlowLayout mFlowLayout = (FlowLayout) psiLayout.findViewById(ProfileAppResources.IdResources.fl_right_contailner);
                    // One layout-params object is shared by all tags, with only the right and
                    // bottom margins set.
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = 0;
                    lp.rightMargin = profileActivity.getResources().getDimensionPixelSize(ProfileAppResources.DimenResources.profile_interest_margin_right);
                    lp.topMargin = 0;
                    lp.bottomMargin = profileActivity.getResources().getDimensionPixelSize(ProfileAppResources.DimenResources.profile_interest_margin_bottom);
                    // The right text is split on commas, one tag per part. For example, a,b,c
                    // gives three tags; split drops trailing empty parts.
                    List<String> interestList = Arrays.asList(info.rightText.split(","));
                    for (int i = 0; i < interestList.size(); i++) {
                        TextView textView = (TextView) LayoutInflater.from(profileActivity).inflate(
                                ProfileAppResources.LayoutResources.interest_textview, null);
                        setLongPressCopy(textView, true);
                        textView.setText(interestList.get(i));
                        mFlowLayout.addView(textView, lp);
                    }

                } else { // 非兴趣
                    psiLayout = layoutInflater.inflate(ProfileAppResources.LayoutResources.profile_social_info_item, null);
                    APTextView leftText = (APTextView) psiLayout.findViewById(ProfileAppResources.IdResources.tv_left);
                    APTextView rightText = (APTextView) psiLayout.findViewById(ProfileAppResources.IdResources.tv_right);

                    leftText.setText(info.leftText);

                    // 根据信息和用户状态进行处理
                    if (!profileActivity.isMySelf && TextUtils.equals(info.leftText, profileActivity.getString(ProfileAppResources.StringResources.profile_real_name))
                            && info.isRightTextTheRealName && profileActivity.myAccount != null && !TextUtils.equals("", profileActivity.myAccount.realNameStatus)) { // 非本人状态下，对于真实姓名需要状态隐藏

                        // Masked case: a real-name row on someone else's page that holds the
                        // actual name, when the viewer has account data and passes the
                        // realNameStatus check. The name shows as *** and a second view appears
                        // whose click asks the viewer to complete their own certification.
                        View subRightText = psiLayout.findViewById(ProfileAppResources.IdResources.tv_right_2);
                        rightText.setText("***");
                        subRightText.setVisibility(View.VISIBLE);
                        subRightText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                profileActivity.alert("", profileActivity.getString(
                                        ProfileAppResources.StringResources.profile_check_alert),
                                        profileActivity.getString(ProfileAppResources.StringResources.profile_complete_info),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Confirming starts certification. Its callback then
                                                // reloads the account.
                                                startNameCertify();
                                            }
                                        }, profileActivity.getString(ProfileAppResources.StringResources.cancel), null);
                            }
                        });
                    } else {
                        rightText.setText(info.rightText);

                    }

                    // 如果是自己并且没有实名实名认证 进行特殊处理
                    if (profileActivity.isMySelf && TextUtils.equals(info.rightText, profileActivity.getString(ProfileAppResources.StringResources.profile_unreal_name))) {
                        // The owner's not-certified row is muted, cannot be copied, and starts
                        // certification on click. Every other right text gets the normal color and
                        // copy, and its click listener is cleared.
                        rightText.setTextColor(profileActivity.getResources().getColor(
                                ProfileAppResources.ColorResources.profile_social_info_bottom));
                        setLongPressCopy(rightText, false);

                        rightText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startNameCertify();
                            }
                        });
                    } else {
                        rightText.setTextColor(profileActivity.getResources().getColor(
                                ProfileAppResources.ColorResources.profile_social_info_right));
                        setLongPressCopy(rightText, true);
                        rightText.setOnClickListener(null);
                    }

                    if (info.leftIconId != 0)
                        leftText.setCompoundDrawablesWithIntrinsicBounds(info.leftIconId, 0, 0, 0);

                    if (info.rightIconId != 0) {
                        Drawable drawable = profileActivity.getResources().getDrawable(info.rightIconId);
                        /// 这一步必须要做,否则不会显示.
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        }
                        rightText.setCompoundDrawables(null, null, drawable, null);
                        // The account row and rows with any of the four real-name icons set their
                        // content description to the visible right text, so screen readers read
                        // that text.
                        if (TextUtils.equals(info.leftText, profileActivity.getString(ProfileAppResources.StringResources.profile_alipay_account))) {//支付宝帐号的右边icon
                            if (info.rightIconId != 0) {
                                rightText.setContentDescription(rightText.getText() + "");
                            }

                        } else if (info.rightIconId == R.drawable.ic_real_name_female
                                || info.rightIconId == R.drawable.ic_real_name_male
                                || info.rightIconId == R.drawable.ic_real_name_unkown
                                || info.rightIconId == R.drawable.ic_unreal_name) {
                            rightText.setContentDescription(rightText.getText() + "");
                        }
                    }

                    // Type 1 is the owner's edit or add row. Clicking its left text logs the click
                    // and opens account info. The label is muted, cannot be copied, and is widened
                    // to the parent's width.
                    if (info.type == 1) {
                        leftText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Behavor behavor = new Behavor();
                                behavor.setUserCaseID("");
                                behavor.setSeedID("SOCIAL_MANAGER_135");
                                behavor.setBehaviourPro("135");
                                LoggerFactory.getBehavorLogger().click(behavor);

                                openAccountInfo();

                            }
                        });
                        setLongPressCopy(leftText, false);
                        leftText.setTextColor(profileActivity.getResources().getColor(
                                ProfileAppResources.ColorResources.profile_social_info_bottom));
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftText
                                .getLayoutParams();
                        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        leftText.setLayoutParams(layoutParams);
                    } else {
                        leftText.setTextColor(profileActivity.getResources().getColor(
                                ProfileAppResources.ColorResources.profile_social_info_left));
                        setLongPressCopy(leftText, true);
                    }

                    // 绑定对应的跳转scheme
                    if (!TextUtils.isEmpty(info.scheme)) {
                        // A scheme turns the right text into a link, replacing the click and copy
                        // set above. A click logs a requestLook event with both user ids and the
                        // scheme, opens the scheme, and sets reloadAccountOnResume. If openScheme
                        // throws, the error is logged and the flag is not set.
                        setLongPressCopy(rightText, false);
                        rightText.setTextColor(profileActivity.getResources().getColor(
                                ProfileAppResources.ColorResources.profile_social_info_bottom));
                        rightText.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String uid = BaseHelperUtil.obtainUserId();
                                String toUid = profileActivity.userId;
                                Behavor behavor = new Behavor();
                                behavor.setBehaviourPro("SocialChat");
                                behavor.setLoggerLevel(2);
                                behavor.setUserCaseID("");
                                behavor.setSeedID("requestLook");
                                behavor.setParam1(uid);
                                behavor.setParam2(toUid);
                                behavor.setParam3(info.scheme);
                                LoggerFactory.getBehavorLogger().click(behavor);
                                try {
                                    ProfileNavigation.openScheme(info.scheme);
                                    profileActivity.reloadAccountOnResume = true;
                                } catch (Exception e) {
                                    SocialLogger.error("", e);
                                }
                            }
                        });
                    }

                    // Text rows are added only after all their binding is done, while spacer and
                    // interest rows were added right after inflation.
                    profileActivity.socialInfoLayout.addView(psiLayout);
                }
            }
        }
    }



    public final void renderRemarkSection() {
        // The remark section is handled only on other people's pages; on the owner's page it is
        // left as it is. Non-friends get it hidden.
        if (!profileActivity.isMySelf) { // 非本人才展示备注区域
            if (!profileActivity.contactAccount.isMyFriend()) {
                profileActivity.remarkInfoContainer.setVisibility(View.GONE);
            } else {
                profileActivity.remarkInfoContainer.setVisibility(View.VISIBLE);
                String desc = null;
                String phones = null;
                // Description and phone numbers come from the cached extended info, and stay null
                // when there is none.
                if(profileActivity.extSocialInfo != null) {
                    desc = profileActivity.extSocialInfo.description;
                    phones = profileActivity.extSocialInfo.phoneNums;
                }
                // title
                if (TextUtils.isEmpty(profileActivity.labelNames) && TextUtils.isEmpty(desc)) {
                    // The title shows only when there are neither labels nor a description. Its
                    // wording uses a pronoun string chosen from the contact's gender.
                    profileActivity.remarkTitleView.setVisibility(View.VISIBLE);

                    TextView title = (TextView) profileActivity.remarkTitleView
                            .findViewById(ProfileAppResources.IdResources.tv_remark_title);
                    String gender = TextUtils.equals("", profileActivity.contactAccount.gender) ?
                            profileActivity.getString(ProfileAppResources.StringResources.profile_his) :
                            TextUtils.equals("", profileActivity.contactAccount.gender) ?
                                    profileActivity.getString(ProfileAppResources.StringResources.profile_her) :
                                    profileActivity.getString(ProfileAppResources.StringResources.profile_ta);

                    title.setText(String.format(profileActivity
                            .getString(ProfileAppResources.StringResources.profile_remark_title), gender));
                } else {
                    profileActivity.remarkTitleView.setVisibility(View.GONE);
                }

                // 联系人手机 start
                if (!TextUtils.isEmpty(phones)) {
                    profileActivity.remarkPhonesView.setVisibility(View.VISIBLE);
                    // 先清空再重新绑定
                    LinearLayout phoneLayout = (LinearLayout) profileActivity.remarkPhonesView
                            .findViewById(ProfileAppResources.IdResources.ll_phone_holder);
                    // Old phone rows are removed before binding, so repeated renders do not
                    // duplicate them.
                    phoneLayout.removeAllViews();
                    String[] listPhone = phones.split(",");
                    for (int i = 0; i < listPhone.length; i++) {
                        final String phone = listPhone[i];
                        // A divider goes before every number after the first. For example, 3
                        // numbers give phone, divider, phone, divider, phone.
                        if (i > 0 && i < listPhone.length) {
                            View view = LayoutInflater.from(profileActivity).inflate(
                                    ProfileAppResources.LayoutResources.profile_phone_devider, null);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.rightMargin = profileActivity.getResources().getDimensionPixelSize(
                                    ProfileAppResources.DimenResources.profile_phone_marginright);
                            phoneLayout.addView(view, lp);
                        }

                        TextView textView = (TextView) LayoutInflater.from(profileActivity).inflate(
                                ProfileAppResources.LayoutResources.profile_phone_item, null);
                        textView.setText(phone);
                        // Tapping a number offers a single call item. Choosing it opens
                        // ACTION_DIAL with a URI built from the number, and any exception from
                        // starting the dialer is logged.
                        textView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                final SingleChoiceContextMenu contextMenu = new SingleChoiceContextMenu(
                                        profileActivity);
                                List<MenuItem> menuItems = new ArrayList<SingleChoiceContextMenu.MenuItem>(2);
                                final MenuItem itemA = new MenuItem();
                                itemA.mItemId = 0;
                                itemA.mItemText = profileActivity.getString(ProfileAppResources.StringResources.profile_call);
                                menuItems.add(itemA);
                                if (!profileActivity.isFinishing()) {
                                    contextMenu.showDialog(null, menuItems, new ItemChoiceSelectListener() {
                                         public void onItemClick(int itemId) {
                                             switch (itemId) {
                                                 case 0:
                                                     try {
                                                         Intent intent = new Intent(Intent.ACTION_DIAL,
                                                                 Uri.parse("" + phone));
                                                         profileActivity.startActivity(intent);
                                                     } catch (Exception e) {
                                                         SocialLogger.error("", e);
                                                     }
                                                     break;
                                             }
                                         }
                                     });
                                }
                            }
                        });
                        phoneLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                    }

                    // Each divider depends on the sections above it, so the order is title,
                    // phones, labels, description. dividerLabel is updated only when phones exist.
                    if (profileActivity.remarkTitleView.getVisibility() == View.VISIBLE) {
                        profileActivity.dividerLabel.setVisibility(View.VISIBLE);
                    } else {
                        profileActivity.dividerLabel.setVisibility(View.GONE);
                    }

                } else {
                    profileActivity.remarkPhonesView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(profileActivity.labelNames)) {
                    profileActivity.remarkLabelView.setVisibility(View.VISIBLE);
                    TextView lableNamesText = (TextView) profileActivity.remarkLabelView
                            .findViewById(ProfileAppResources.IdResources.tv_lables);
                    lableNamesText.setText(profileActivity.labelNames);
                    // dividerPhone shows only when the phone section above is visible.
                    if (profileActivity.remarkPhonesView.getVisibility() == View.VISIBLE) {
                        profileActivity.dividerPhone.setVisibility(View.VISIBLE);
                    } else {
                        profileActivity.dividerPhone.setVisibility(View.GONE);
                    }
                } else {
                    profileActivity.remarkLabelView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(desc)) {
                    profileActivity.remarkDescView.setVisibility(View.VISIBLE);
                    TextView tvDesc = (TextView) profileActivity.remarkDescView.findViewById(ProfileAppResources.IdResources.tv_desc);
                    tvDesc.setText(desc);
                    // dividerDesc shows when phones or labels are visible above it.
                    if (profileActivity.remarkPhonesView.getVisibility() == View.VISIBLE
                            || profileActivity.remarkLabelView.getVisibility() == View.VISIBLE) {
                        profileActivity.dividerDesc.setVisibility(View.VISIBLE);
                    } else {
                        profileActivity.dividerDesc.setVisibility(View.GONE);
                    }
                } else {
                    profileActivity.remarkDescView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Walks every card view keyed by type, and only when the contact's showAsEnterprise comparison
     * passes. A card with no data is hidden. For the owner with account info, getConcernSwitch
     * decides the card's menu and a not-public title icon. The card is then made visible and bound
     * to its JSON.
     */
    public final void bindExtCards() {
        // 设置卡片绑定的数据，并将卡片展示到页面上
        Iterator<String> cardViewIterator = profileActivity.cardViews.keySet().iterator();
        while(cardViewIterator.hasNext()) {
            String cardType = cardViewIterator.next();
            ProfileBaseCardView view = profileActivity.cardViews.get(cardType);
            if(!TextUtils.equals("", profileActivity.contactAccount.showAsEnterprise)) {
                String cardDataString = null;
                // Only three card types have data fields; any other type gets null and is hidden.
                if (TextUtils.equals(cardType, "lifePersonalFollowed")) {
                    cardDataString = profileActivity.lifeFollowedCardData;
                } else if (TextUtils.equals(cardType, "myActivity")) {
                    cardDataString = profileActivity.myActivityCardData;
                } else if (TextUtils.equals(cardType, "tinyGoals")) {
                    cardDataString = profileActivity.tinyGoalsCardData;
                }

                if(TextUtils.isEmpty(cardDataString)) {
                    view.setVisibility(View.GONE);
                    SocialLogger.error("", "不显示外部card， 数据为null type = " + cardType);
                    continue;
                }

                if (profileActivity.isMySelf && profileActivity.myAccountInfo != null) {
                    String concernSwitch = getConcernSwitch(cardType);

                    View menuItem = profileActivity.cardViews.get(cardType).getMenu();
                    TextView titleText = profileActivity.cardViews.get(cardType).getTitleTv();

                    // An empty switch hides the menu and the title icon. A non-empty switch shows
                    // the menu, and the switch's value decides whether the not-public icon
                    // appears.
                    if (TextUtils.isEmpty(concernSwitch)) {
                        if (menuItem != null) {
                            menuItem.setVisibility(View.GONE);
                        }
                        if (titleText != null) {
                            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    } else {
                        if (menuItem != null) {
                            menuItem.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.equals("", concernSwitch)) {
                            if (titleText != null) {
                                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            }
                        } else {
                            if (titleText != null) {
                                titleText
                                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, ProfileAppResources.DrawableResources.profile_not_public,
                                                0);
                            }
                        }
                    }
                }
                view.setVisibility(View.VISIBLE);
                // A binding error is logged and the card stays visible, so one bad card does not
                // stop the rest.
                try{
                    view.bindData(cardDataString);
                }catch(Exception e){
                    SocialLogger.error("", e);
                }
            }
        }
    }

    /**
     * 获取当前资料页与本人的关系类型
     * @return 关系类型
     */
    public final String getRelationship() {
        // Two tests give six outcomes: whether the contact is the logged-in user, and isWhiteShow.
        // Self is checked before friendship. For example, the user's own account without
        // isWhiteShow is self, and a non-friend with it is stranger_enterprise.
        String relationShip = "";
        boolean isSelf = TextUtils.equals(profileActivity.contactAccount.userId, BaseHelperUtil.obtainUserId());
        boolean isWhiteShow = "".equalsIgnoreCase(profileActivity.contactAccount.showAsEnterprise);
        if (isSelf && !isWhiteShow) {
            relationShip = "self";
        } else if (isSelf && isWhiteShow) {
            relationShip = "self_enterprise";
        } else if (profileActivity.contactAccount.isMyFriend() && !isWhiteShow) {
            relationShip = "friend";
        } else if (profileActivity.contactAccount.isMyFriend() && isWhiteShow) {
            relationShip = "friend_enterprise";
        } else if (!profileActivity.contactAccount.isMyFriend() && isWhiteShow) {
            relationShip = "stranger_enterprise";
        } else {
            relationShip = "stranger";
        }
        return relationShip;
    }


    // ---------打开个聊 start--------
    public final void startChat() {
        // The spm click is logged only when viewing someone else; both cases then open the chat
        // window.
        if (!TextUtils.equals(getRelationship(), "self")) {
            SpmLogger.spmClick("", profileActivity.source,
                    ProfileLogHelper.getRelationCode(profileActivity), null, null);
        }
        openChatWindow();
    }

    final void openChatWindow() {

        // Sets fromSearch on the activity, then starts the chat app with user type 1, targetAppId
        // back and appClearTop false.
        profileActivity.fromSearch = true;

        Bundle data = new Bundle();
        data.putString("tUserType", "1");
        data.putString("", profileActivity.userId);
        data.putString("targetAppId", "back");
        data.putString("appClearTop", "false");
        ProfileNavigation.startMicroApp(data, "");
    }
    // ---------打开个聊 end--------

    final void openAccountInfo() {
        Bundle data = new Bundle();
        // Passes the owner's account info and the show-list config for the current relationship.
        // The cast requires the returned list to be Serializable.
        data.putSerializable("myAccountInfo", profileActivity.myAccountInfo); // 人身信息
        List<String> configs = ProfileAppConfigUtil.getProfileShowInfoList(getRelationship()); // 要显示的信息的配置
        data.putSerializable("settingConfig", (Serializable) configs);
        ProfileNavigation.startMicroApp(data, "");
    }

}
