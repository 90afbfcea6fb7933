/*
 * Shows the user's avatar, name, account text, member-level icon and a badge in a vertical header,
 * and opens app "20001067" with skipAuth when the user block is tapped. Construction inflates the
 * layout, finds the child views, looks up the image and scheme services, and syncs the badge once.
 * After that, callers push data in: refreshUserData reads the cached UserInfo,
 * refreshOnBadgeUpdate syncs the badge with AdvertProcessor's current BadgeInfo, and
 * setMemberGrade and setAccountContent each change a single field. Badge show and click events are
 * reported through AdvertProcessor.
 */
package com.alipay.asset.common.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wealth.home.R;
import com.alipay.android.widgets.asset.advert.AdvertProcessor;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.android.widgets.asset.utils.LogAgentUtil;
import com.alipay.android.widgets.asset.utils.UserInfoCacher;
import com.alipay.mobile.antui.basic.AUEmptyGoneTextView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

/**
 * Only userInfoView is registered with this listener, so onClick acts on nothing else.
 */
public class AccountInfoView extends AULinearLayout implements View.OnClickListener {
    private View userInfoView;
    private AURoundImageView avatarView;
    private APCircleImageView memberAvatarView;
    private AUTextView accountView;
    private AUEmptyGoneTextView nameLeftView;
    private AUEmptyGoneTextView nameRightView;
    private BadgeView badgeView;
    /**
     * Kept from initView so that setMemberGrade can hand it to MemberView.
     */
    private Context context;

    /**
     * Can be null; refreshUserData then falls back to the local default avatar.
     */
    private MultimediaImageService imageService;
    private SchemeService schemeService;

    public AccountInfoView(Context context) {
        super(context);
        initView(context);
    }

    public AccountInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AccountInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors lead here. The inflate must run before the findViewById calls because
     * the children come from R.layout.account_info attached to this view, and badgeView must be
     * found before refreshOnBadgeUpdate runs at the end.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.account_info, this, true);
        setOrientation(LinearLayout.VERTICAL);
        userInfoView = findViewById(R.id.userinfo_view);
        userInfoView.setOnClickListener(this);
        avatarView = (AURoundImageView) findViewById(R.id.user_avatar);
        accountView = (AUTextView) findViewById(R.id.user_account);
        nameLeftView = (AUEmptyGoneTextView) findViewById(R.id.user_name_left);
        nameRightView = (AUEmptyGoneTextView) findViewById(R.id.user_name_right);

        badgeView = (BadgeView) findViewById(R.id.account_badge);
        memberAvatarView = (APCircleImageView) findViewById(R.id.avatar_member_flag);
        memberAvatarView.setBorderColor(Color.WHITE);
        memberAvatarView.setBorderWidth(getResources().getDimensionPixelOffset(R.dimen.member_border_width));
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
        schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        refreshTextSize();
        refreshOnBadgeUpdate();
        LogAgentUtil.tagViewWithAppId(userInfoView, "20001067");
    }

    @Override
    public void onClick(View view) {
        if (view == userInfoView) {

            // Reports the BadgeInfo that the badge view holds right now, which is null if no badge
            // was ever set.
            AdvertProcessor.getInstance().reportBadgeAction(badgeView.mBadgeInfo,
                BadgeSDKService.ACTION.CLICK);

            //打开应用，带 skipAuth=true
            schemeService.process(Uri.parse("alipays://platformapi/startapp?appId=20001067&skipAuth=true"));
            LogAgentUtil.logAppClick("20001067");
        }
    }

    /**
     * Returns early only when the view's current badge and the processor's badge are both non-null
     * and share an objectId. Otherwise it stores the new info, starts the processor's services if
     * needed, redraws the badge and reports SHOW, even when the new info is null.
     */
    public void refreshOnBadgeUpdate(){

        BadgeInfo badgeInfo = AdvertProcessor.getInstance().badgeInfo;
        if (badgeView.mBadgeInfo != null && badgeInfo != null &&
            TextUtils.equals(badgeView.mBadgeInfo.objectId, badgeInfo.objectId)) {
            AssetLogger.logInfo("AccountInfoView", "refreshOnBadgeUpdate with same badgeInfo");
            return;
        }

        badgeView.mBadgeInfo = badgeInfo;
        AdvertProcessor processor = AdvertProcessor.getInstance();
        // badgeService is dereferenced just below, so the services must be started before that
        // call.
        if (processor.badgeService == null) {
            processor.initServices();
        }
        processor.badgeService.updateBadgeView(badgeView, badgeInfo);
        AdvertProcessor.getInstance().reportBadgeAction(badgeInfo, BadgeSDKService.ACTION.SHOW);
    }

    /**
     * Currently only writes a log entry.
     */
    public void refreshTextSize() {
        AssetLogger.logInfo("AccountInfoView", "refreshTextSize");
    }

    /**
     * refresh user info
     */
    public void refreshUserData() {
        //获取缓存的用户信息
        UserInfo sourceUserInfo = UserInfoCacher.getInstance().userInfo;
        AssetLogger.logDebug("AccountInfoView", "refreshUserData");

        // Returns before any view is changed, so the previous avatar, name and account stay on
        // screen.
        if (sourceUserInfo == null) {
            AssetLogger.logDebug("AccountInfoView", "userinfo is null");
            return;
        }

        //用户信息逻辑整理
        String customerType = sourceUserInfo == null ? "" : sourceUserInfo.getCustomerType();
        String showNick = sourceUserInfo == null ? "" : sourceUserInfo.getNick();//昵称
        String showName = sourceUserInfo == null ? "" : sourceUserInfo.getShowName();

        String showAvatar = sourceUserInfo == null ? "" : sourceUserInfo.getUserAvatar();//头像
        String showLogonId = sourceUserInfo == null ? "" : sourceUserInfo.getSecuredLogonId();//帐号

        AssetLogger.logInfo("AccountInfoView", "refreshUserData----userInfo = [showAvatar:]" +
            showAvatar + "],[showLogonId:]" + showLogonId + "]");
        AssetLogger.logInfo("AccountInfoView", "refreshUserData----userName = [showName:" +
            showName + "],[showNick:]" + showNick + "],[showcustomerType:]" + customerType + "]");
        //设置头像
        if (TextUtils.isEmpty(showAvatar)) {
            avatarView.setImageResource(R.drawable.unset_avatar);
        } else {
            if(imageService!=null)
                imageService.loadImage(showAvatar, avatarView,
                        getResources().getDrawable(R.drawable.default_avatar), "20000004");
            else
                avatarView.setImageResource(R.drawable.default_avatar);
        }

        //按用户类型设置姓名
        if (!TextUtils.isEmpty(customerType)) {
            if (customerType.equals("1")) {
                nameLeftView.setText(showName);
                nameRightView.setText("");
            } else if (customerType.equals("2")) {  //没有昵称时追加后缀
                if (!TextUtils.isEmpty(showName)) {
                    nameLeftView.setText(showName);
                } else {
                    nameLeftView.setText("");
                }
                if (!TextUtils.isEmpty(showNick)) {
                    nameRightView.setText("");
                } else {
                    nameRightView.setText(getResources().getString(R.string.user_info_user_name_suffix));
                }
            }
        }

        //设置帐号
        setAccountContent(showLogonId);
    }

    /**
     * Called by AssetHomeView right after it builds this view, so the header starts with an empty
     * grade.
     */
    public void resetMemberStatus() {
        //重置会员等级
        setMemberGrade("");
    }

    public void setAccountContent(String account) {
        // Null or empty input is ignored rather than clearing the field.
        if (!TextUtils.isEmpty(account)) {
            accountView.setText(account);
        }
    }

    public void setMemberGrade(String memberGrade) {
        // Both fields are set in initView, so in practice this check only matters if that step
        // failed.
        if (context != null && memberAvatarView != null) {
            MemberView.setMemberLevelIcon(context, memberAvatarView, memberGrade);
        }

    }

}
