/*
 * Base view for the recommended-login pages: it inflates a shared layout that holds the page body
 * and the links for switching login method and for forgotten password, and it keeps those links in
 * line with the methods the current account can use. changeSwitchMethod rebuilds
 * availableLoginMethods from mParams plus runtime checks, copies it into switchLoginMethods
 * without the current state, then picks which link views are visible. A click on a switch link
 * reaches performDialogAction, either directly or through a list dialog, which maps a tapped
 * position back into switchLoginMethods. The lifecycle overrides report page resume and pause to
 * SpmTracker, with mIsOnPause guarding against a second resume report.
 */
package com.ali.user.mobile.login.recommandlogin.view;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.user.mobile.common.api.LoginHistoryCallback;
import com.ali.user.mobile.common.api.UIConfigManager;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.FaceloginFlowService;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.login.TaobaoAuthService;
import com.ali.user.mobile.login.recommandlogin.LoginState;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginActivity;
import com.ali.user.mobile.login.recommandlogin.RecommandLoginConstants;
import com.ali.user.mobile.login.recommandlogin.utils.RecommandFaceLoginUtil;
import com.ali.user.mobile.login.recommandlogin.utils.RecommendLoginUtil;
import com.ali.user.mobile.login.view.LoginView;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.ImageLoader;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.dialog.AUListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply getCurState and hasForgetPwd; getSpmId returns null here, so the ids passed to
 * SpmTracker are whatever a subclass returns.
 */
public abstract class BaseRecommandLoginView extends LoginView {

    public static final String TAG = "BaseRecommandLoginView";
    protected String mSpmPageId;
    private RelativeLayout forgetPwdAndSwitchLayout;
    private TextView forgetPasswordCenterView;
    private TextView forgetPasswordLeftView;
    private TextView switchLoginMethodView;
    protected TextView mSwitchLoginMethodCenterView;
    protected RecommandLoginActivity mRecommandActivity;
    protected ViewGroup mLoginLayoutContainer;
    protected ViewGroup mSwitchAndForgetPwdLayoutContainer;
    protected BaseRecommandLoginContainer mBaseRecommandLoginContainer;
    /**
     * Set in onPause and cleared in onNewData and onResume, so onResume reports a page resume only
     * after a pause.
     */
    protected boolean mIsOnPause = false;
    /**
     * Every method offered for the current account: entries from mParams first, in their stored
     * order, then types appended by the runtime checks.
     */
    private ArrayList<String> availableLoginMethods = new ArrayList<String>();
    /**
     * Same as availableLoginMethods minus the current state; position i here matches position i of
     * the dialog list, and showListDialog relies on that.
     */
    private ArrayList<String> switchLoginMethods = new ArrayList<String>();

    public BaseRecommandLoginView(RecommandLoginActivity attatchActivity, BaseRecommandLoginContainer baseRecommandLoginContainer) {
        super(attatchActivity);
        this.mRecommandActivity = attatchActivity;
        mBaseRecommandLoginContainer = baseRecommandLoginContainer;

        //inflate 公共部分的xml
        View commonView = LayoutInflater.from(attatchActivity).inflate(R.layout.layout_base_recommand_login_view,this, true);
        // The inflate call attaches the shared layout to this view, so these lookups find the
        // common containers and links.
        mLoginLayoutContainer = (ViewGroup) commonView.findViewById(R.id.login_layout_container);
        forgetPwdAndSwitchLayout = (RelativeLayout) commonView.findViewById(R.id.forgetPwdAndSwitchLoginMethod);
        forgetPasswordCenterView = (TextView) commonView.findViewById(R.id.forgetPasswordCenter);
        forgetPasswordLeftView = (TextView) commonView.findViewById(R.id.forgetPasswordLeft);
        switchLoginMethodView = (TextView) commonView.findViewById(R.id.switchLoginMethod);
        mSwitchLoginMethodCenterView = (TextView) commonView.findViewById(R.id.switchLoginMethodCenter);
        mSwitchAndForgetPwdLayoutContainer = (ViewGroup) commonView.findViewById(R.id.switch_forgetPwd_layout_container);

        //注册监听
        mSwitchLoginMethodCenterView.setOnClickListener(this);
        // All four links use this view as listener; onClick tells them apart by view id.
        switchLoginMethodView.setOnClickListener(this);
        forgetPasswordCenterView.setOnClickListener(this);
        forgetPasswordLeftView.setOnClickListener(this);

        // 副标题、头像 均隐藏
        mAccountImageView.setVisibility(GONE);
        mMainTip.setVisibility(GONE);
    }

    /**
     * 返回值为当前的页面状态
     */
    public abstract String getCurState();

    /**
     * 是否有找回密码的功能
     */
    public abstract boolean hasForgetPwd();

    /**
     * 返回存储方案中的类型对应的国际化标题
     */
    private String getLoginMethodTitle(final String type) {
        String title;
        // Maps a stored type to its localized label; an unmatched type yields null, which
        // getSwitchLoginMethodList would place in the dialog list as is.
        title = LoginState.STATE_LOGIN_PWD.getType().equals(type) ? mApplicationContext.getString(R.string.password_login)
            : LoginState.STATE_LOGIN_SMS.getType().equals(type) ? mApplicationContext.getString(R.string.sms_login)
            : LoginState.STATE_LOGIN_FACE.getType().equals(type) ? mApplicationContext.getString(R.string.face_login)
            : LoginState.STATE_LOGIN_TAOBAO.getType().equals(type) ? mApplicationContext.getString(R.string.taobao_auth_login)
            : LoginState.STATE_LOGIN_OTHER.getType().equals(type) ? mApplicationContext.getString(R.string.other_login_type)
            : null;
        return title;
    }

    private void updateAvailableLoginMethods() {
        // The account is used only for the face-login uid lookup below.
        final String account = getLoginAccount();
        // Cleared first so each rebuild starts from the params; otherwise an entry dropped from
        // the params would stay in the list.
        availableLoginMethods.clear();
        if (null != mParams.getIntegerArrayList(RecommandLoginConstants.RECOMMAND_AVAILABLE_LOGIN_METHODS)) {
            availableLoginMethods.addAll(mParams.getStringArrayList(RecommandLoginConstants.RECOMMAND_AVAILABLE_LOGIN_METHODS));
        }

        // 手淘授权登录可用时增加
        // taobao auth
        if (TaobaoAuthService.getInstance().isSupportTBAuth(mApplicationContext)) {
            // addLoginMethod skips types already present, so Taobao appears once even if the
            // params list it.
            addLoginMethod(availableLoginMethods, LoginState.STATE_LOGIN_TAOBAO.getType());
        }

        // face login
        final String uid = RecommandFaceLoginUtil.getInstance().getUid(account);
        // Face login needs a uid found for this account; an empty uid removes face even when the
        // params offered it.
        if (TextUtils.isEmpty(uid)) {
            removeLoginMethod(availableLoginMethods, LoginState.STATE_LOGIN_FACE.getType());
        } else {
            addLoginMethod(availableLoginMethods, LoginState.STATE_LOGIN_FACE.getType());
        }

        // 更多登录方式
        if (RecommendLoginUtil.otherLoginEntranceEnable()) {
            // Appended after the params, Taobao and face, so the other-methods entry comes last
            // when enabled.
            addLoginMethod(availableLoginMethods, LoginState.STATE_LOGIN_OTHER.getType());
        }
    }

    /**
     * Does nothing on a null list, an empty type or a type already present, so these appends add
     * no duplicates.
     */
    private static void addLoginMethod(final ArrayList<String> availableLoginMethods, final String type) {
        if (null != availableLoginMethods && !TextUtils.isEmpty(type)
            && !availableLoginMethods.contains(type)) {
            availableLoginMethods.add(type);
        }
    }

    /**
     * ArrayList.remove(Object) drops the first matching entry; null lists, empty types and absent
     * types leave the list unchanged.
     */
    private static void removeLoginMethod(final ArrayList<String> availableLoginMethods, final String type) {
        if (null != availableLoginMethods && !TextUtils.isEmpty(type)
            && availableLoginMethods.contains(type)) {
            availableLoginMethods.remove(type);
        }
    }

    /**
     * 获取切换方式
     */
    private ArrayList<String> getSwitchLoginMethodList() {
        // One title per switch method, in the same order.
        final ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < switchLoginMethods.size(); i++) {
            result.add(getLoginMethodTitle(switchLoginMethods.get(i)));
        }
        return result;
    }

    protected void updateSwitchLoginMethodLayout() {
        // While the account is being entered the links are left as they are; notifyAccountChange
        // refreshes them without this check.
        if (! LoginState.STATE_INPUT_ACCOUNT.getType().equals(getCurState())) {
            changeSwitchMethod();
        }
    }

    /**
     * Default for subclasses to override.
     */
    public boolean canBack() {
        return true;
    }

    /**
     * When a subclass returns false, changeSwitchMethod leaves switchLoginMethods and the link
     * visibility untouched.
     */
    public boolean hasSwitchFunction() {
        return true;
    }

    public boolean hasSwitchAccountFunction() {
        return false;
    }

    protected void changeSwitchMethod() {

        // Rebuilt first because face availability depends on the account currently entered.
        updateAvailableLoginMethods();

        if (hasSwitchFunction()) {
            // Example: available [pwd, sms, face] with current state pwd gives [sms, face]; two
            // entries, so the link shows the generic switch-method label.
            switchLoginMethods.clear();
            switchLoginMethods.addAll(availableLoginMethods);
            // 移除当前状态方式
            removeLoginMethod(switchLoginMethods, getCurState());
            if (hasForgetPwd()) {
                // With forget-password: none left shows only the centered forget link; one or more
                // shows the row with the left forget link and a switch link, labelled with that
                // single method's title or the generic text.
                if (switchLoginMethods.isEmpty()) {
                    mSwitchLoginMethodCenterView.setVisibility(View.GONE);
                    forgetPwdAndSwitchLayout.setVisibility(View.GONE);
                    forgetPasswordCenterView.setVisibility(View.VISIBLE);
                } else {
                    if (switchLoginMethods.size() == 1) {
                        switchLoginMethodView.setText(getLoginMethodTitle(switchLoginMethods.get(0)));
                        forgetPwdAndSwitchLayout.setVisibility(View.VISIBLE);
                        forgetPasswordCenterView.setVisibility(View.GONE);
                        mSwitchLoginMethodCenterView.setVisibility(View.GONE);
                    } else if (switchLoginMethods.size() > 1){
                        switchLoginMethodView.setText(mRecommandActivity.getString(R.string.recommand_switch_loginmethod));
                        forgetPwdAndSwitchLayout.setVisibility(View.VISIBLE);
                        forgetPasswordCenterView.setVisibility(View.GONE);
                        mSwitchLoginMethodCenterView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without forget-password, only the centered switch link can show, hidden when
                // nothing is left to switch to.
                if (switchLoginMethods.isEmpty()) {
                    mSwitchLoginMethodCenterView.setVisibility(View.GONE);
                    forgetPwdAndSwitchLayout.setVisibility(View.GONE);
                    forgetPasswordCenterView.setVisibility(View.GONE);
                } else {
                    if (switchLoginMethods.size() == 1) {
                        mSwitchLoginMethodCenterView.setText(getLoginMethodTitle(switchLoginMethods.get(0)));
                        mSwitchLoginMethodCenterView.setVisibility(View.VISIBLE);
                        forgetPwdAndSwitchLayout.setVisibility(View.GONE);
                        forgetPasswordCenterView.setVisibility(View.GONE);
                    } else if (switchLoginMethods.size() > 1){
                        mSwitchLoginMethodCenterView.setText(mRecommandActivity.getString(R.string.recommand_switch_loginmethod));
                        mSwitchLoginMethodCenterView.setVisibility(View.VISIBLE);
                        forgetPwdAndSwitchLayout.setVisibility(View.GONE);
                        forgetPasswordCenterView.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    public void notifyAccountChange(String account, boolean hasFocus) {
        // Recomputed on every account change, since face login depends on a uid for the account.
        changeSwitchMethod();
    }

    /**
     * 简单登录，默认空实现，由子类覆盖
     */
    protected void doSimpleLogin(final String loginType, FaceloginFlowService.IFaceLoginListener faceLoginListener) {
    }

    /**
     * 忘记密码跳转
     */
    protected void doForgotPasswordAction() {
        // The password is cleared before leaving for the forget-password flow.
        clearPassword();
        mAttatchActivity.toForgetPassword(null,null);
    }

    /**
     * 切换登录方式操作
     */
    public void doChangeLoginAction() {
        // With no alternatives a click does nothing and records nothing.
        if (!switchLoginMethods.isEmpty()) {
            String spmType = null;
            // A single alternative is entered directly with no dialog, and its type is recorded.
            if (switchLoginMethods.size() == 1) {
                performDialogAction(switchLoginMethods.get(0));
                spmType = switchLoginMethods.get(0); // 单个列表
            }
            if (switchLoginMethods.size() > 1) {
                showListDialog(getSwitchLoginMethodList());
                // Two or more open the list dialog, recorded as "dialog".
                spmType = "dialog"; // 完整列表
            }
            // 记录 切换方式点击
            Map<String, String> ext = new HashMap<String, String>();
            ext.put("type", spmType);
            SpmTracker.click(this, getSpmId("RECOMMAND_SPMID_SWITCH_LOGIN_METHOD"), "registerLogin", ext);
        }
    }

    @Override
    protected void performDialogAction(String item) {
        // Passes false; the second argument is not read in this class.
        performDialogAction(item, false);
    }

    @Override
    protected void performDialogAction(String item, boolean isDoneAction) {
        // An empty item does nothing and is not tracked.
        if (!TextUtils.isEmpty(item)) {
            // Taobao is matched ignoring case; the other types need an exact match.
            if (LoginState.STATE_LOGIN_TAOBAO.getType().equalsIgnoreCase(item)) {
                mAttatchActivity.taobaoAuthLoginDispatch(this.getClass().getSimpleName());
            } else {
                // 开启快捷切换时，刷脸/短信登录交由页面处理
                if (RecommendLoginUtil.isSimpleChangeLoginEnable()
                    && (LoginState.STATE_LOGIN_FACE.getType().equals(item) || LoginState.STATE_LOGIN_SMS.getType()
                    .equals(item))) {
                    // With simple switching enabled, face and SMS are handed to the activity's
                    // onSimpleChangeLogin rather than entered as a state.
                    mRecommandActivity.onSimpleChangeLogin(item);
                } else if (LoginState.STATE_LOGIN_OTHER.getType().equals(item)) {
                    // 其他登录方式 走忘记密码流程
                    doForgotPasswordAction();
                } else {
                    // Every other type, including password, becomes the activity's new state.
                    mRecommandActivity.enterState(item);
                }
            }
            // 记录对话框点击
            Map<String, String> map = new HashMap<String, String>();
            // Recorded as "dialog-" plus the type, even when reached from the single-alternative
            // path.
            map.put("type", "dialog" + "-" + item);
            SpmTracker.click(this, getSpmId("RECOMMAND_SPMID_SWITCH_LOGIN_METHOD"), "registerLogin", map);
        }
    }

    @Override
    protected void setPortraitImage(boolean showHistoryPortrait, LoginHistory loginHistory) {
        // Default head image when history portraits are off or there is no history entry.
        if (!showHistoryPortrait || loginHistory == null) {
            mBaseRecommandLoginContainer.mAccountImageView.setImageResource(R.drawable.alipay_head);
        } else {
            // 给自定义回调方法一个可操作的机会.
            LoginHistoryCallback callback = UIConfigManager.getLoginHistoryCallback();
            // A custom callback gets the first chance; a non-null drawable is shown and ends the
            // method.
            if (callback != null) {
                Drawable drawable = callback.onLoginHistorySwitch(loginHistory);
                AliUserLog.d(TAG, String.format("custom avatar of %s is: %s", loginHistory.loginAccount, drawable));
                if (drawable != null) {
                    mBaseRecommandLoginContainer.mAccountImageView.setImageDrawable(drawable);
                    return;
                }
            }
            // Otherwise the portrait URL is downloaded, with the default head passed as the
            // placeholder; with no URL the default head is used.
            if (!TextUtils.isEmpty(loginHistory.loginPortraitUrl)) {
                ImageLoader.download(loginHistory.loginPortraitUrl,
                    mBaseRecommandLoginContainer.mAccountImageView, getResources().getDrawable(
                        R.drawable.alipay_head));
            } else {
                mBaseRecommandLoginContainer.mAccountImageView.setImageResource(R.drawable.alipay_head);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both switch links share one action and both forget links share another; any other id
        // goes to the superclass.
        if (R.id.switchLoginMethod == v.getId() || R.id.switchLoginMethodCenter == v.getId()) {
            doChangeLoginAction();
        } else if (R.id.forgetPasswordLeft == v.getId() || R.id.forgetPasswordCenter == v.getId()) {   // 忘记密码
            doForgotPasswordAction();
            // 记录 忘记密码 点击
            SpmTracker.click(this, getSpmId("RECOMMAND_SPMID_FORGET_PWD"), "registerLogin");
        } else {
            super.onClick(v);
        }
    }

    /**
     * Records the back-key click and takes no other action here.
     */
    public void onBackPressed() {
        // 记录 系统返回键点击
        SpmTracker.click(this, getSpmId("RECOMMAND_SPMID_BACK_PRESSED"), "registerLogin");
    }

    @Override
    public void onNewData(Bundle params) {
        AliUserLog.d(TAG, "onNewData:" + this.getClass().getSimpleName());
        super.onNewData(params);
        // New data counts as a fresh page showing, so the flag is reset and a resume is reported.
        mIsOnPause = false;
        SpmTracker.onPageResume(this, mSpmPageId);
    }

    @Override
    public void onPause() {
        AliUserLog.d(TAG, "onPause:" + this.getClass().getSimpleName());
        super.onPause();
        // Marks the pause so the next onResume reports a resume.
        mIsOnPause = true;
        SpmTracker.onPagePause(this, mSpmPageId, "registerLogin", null);
    }

    @Override
    public void onResume() {
        AliUserLog.d(TAG, "onResume:" + this.getClass().getSimpleName());
        super.onResume();
        // A resume with no pause in between is not reported, which avoids a second report after
        // onNewData.
        if (mIsOnPause) {
            mIsOnPause = false;
            SpmTracker.onPageResume(this, mSpmPageId);
        }
    }

    @Override
    public void onViewStop() {
        AliUserLog.d(TAG, "onViewStop:" + this.getClass().getSimpleName());
        super.onViewStop();
        // Reports a pause without setting mIsOnPause, so a later onResume reports a resume only if
        // onPause also ran.
        SpmTracker.onPagePause(this, mSpmPageId, "registerLogin", null);
    }

    @Override
    public List<String> getSwitchLoginMethods() {
        // The params are refreshed from the activity's current intent before rebuilding; the
        // result still contains the current state and is a new list, separate from the field.
        updateParam(mRecommandActivity.getIntent());
        updateAvailableLoginMethods();
        return new ArrayList<String>(availableLoginMethods);
    }

    @Override
    protected void showListDialog(final ArrayList<String> list) {
        final AUListDialog dialog = new AUListDialog(mAttatchActivity, list);
        // which indexes the list from getSwitchLoginMethodList, whose order matches
        // switchLoginMethods.
        dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                // The dialog closes before the chosen method is acted on.
                dialog.dismiss();
                performDialogAction(switchLoginMethods.get(which));
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        dialog.show();
    }

    public String getSpmId(String type) {
        // Base value; the SpmTracker calls here receive null unless a subclass overrides.
        return null;
    }
}
