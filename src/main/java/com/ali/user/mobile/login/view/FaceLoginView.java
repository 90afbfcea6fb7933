/*
 * Shows the face-recognition login screen inside the login activity, as a TrustLoginView subclass
 * whose controls start a face login, switch to another login state, or open a menu of other
 * actions. A click on the face button goes through alertFace2g, then doFaceLogin builds a
 * FaceLoginParam from the selected history entry and hands it to FaceloginFlowService. The two
 * dialog listener fields go along in that param, so the flow service can restart face login or
 * fall back to password login. onNewData sets loginMode from the selected entry, and onClick reads
 * it to choose where the switch link leads.
 */
package com.ali.user.mobile.login.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.common.api.UIConfigManager;
import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.login.FaceloginFlowService;
import com.ali.user.mobile.login.TaobaoAuthService;
import com.ali.user.mobile.login.ui.AliUserLoginActivity;
import com.ali.user.mobile.security.ui.R;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.ArrayList;

/**
 * 刷脸
 * */
public class FaceLoginView extends TrustLoginView{

    /**
     * Passed to the flow service as initFaceloginListener; when that dialog button fires, the
     * whole face login starts again with the same selected account.
     */
    private final DialogInterface.OnClickListener faceLoginListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            doFaceLogin();
        }
    };
    private final DialogInterface.OnClickListener passwordLoginListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Passed as the flow's passwordLoginListener; does nothing when mAttatchActivity is
            // null.
            if(mAttatchActivity != null){
                // 切换到密码登录并聚焦密码输入框
                mAttatchActivity.enterState(1);
                mAttatchActivity.requestPasswordFocus();
            }
        }
    };

    protected View mFaceLoginButtonLayout;

    protected TextView mFaceLoginButton;

    protected TextView mSwitchToPasswordLogin;

    protected TextView mTvMore;

    /**
     * 1: 无查密码服务的用户, 0: 其他用户
     */
    private int loginMode;


    public FaceLoginView(AliUserLoginActivity activity) {
        super(activity);

        // With attachToRoot set to true, inflate returns this FaceLoginView itself, so the lookups
        // below search its newly added children.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_face_login, this, true);

        mFaceLoginButtonLayout = view.findViewById(R.id.faceLoginButtonLayout);
        mFaceLoginButton = (TextView) view.findViewById(R.id.faceLoginButton);
        mSwitchToPasswordLogin = (TextView) view.findViewById(R.id.switchToPasswordLogin);
        mTvMore = (TextView) view.findViewById(R.id.more);

        // This view handles clicks for all three controls; onClick tells them apart by id and
        // passes any other id to TrustLoginView.
        mFaceLoginButtonLayout.setOnClickListener(this);
        mSwitchToPasswordLogin.setOnClickListener(this);
        mTvMore.setOnClickListener(this);

        int commonTextColor = UIConfigManager.getCommonTextColor();
        // Integer.MAX_VALUE means no common text color is configured, and in that case the
        // layout's own colors stay.
        if(commonTextColor != Integer.MAX_VALUE){
            mSwitchToPasswordLogin.setTextColor(commonTextColor);
            mTvMore.setTextColor(commonTextColor);
        }

        LogAgent.logOpenPage("UC-RLSB-150901-01", "faceshow", null, null, null);
        SpmTracker.onPageCreate(mAttatchActivity, "a311.b6632");
    }

    /**
     * Logs the click and moves the activity to state 1, the same state passwordLoginListener
     * enters, but without focusing the password field.
     */
    private void enterPasswordLogin(){
        LogAgent.logClick("UC-RLSB-150901-03", "faceclickpwlogin", null, null, null);
        mAttatchActivity.enterState(1);
    }

    /**
     * 执行刷脸
     */
    private void doFaceLogin(){
        // Account and userId come from mCurrentSelectedHistory, which the parent class holds; the
        // same tag string serves as both source and monitor tag.
        FaceloginFlowService.FaceLoginParam param = new FaceloginFlowService.FaceLoginParam();
        param.activity = mAttatchActivity;
        param.account = mCurrentSelectedHistory.loginAccount;
        param.userId = mCurrentSelectedHistory.userId;
        param.source = "BIS_FACERECOMMEND_PAGE_FACELOGIN";
        param.monitorTag = "BIS_FACERECOMMEND_PAGE_FACELOGIN";
        param.passwordLoginListener = passwordLoginListener;
        param.initFaceloginListener = faceLoginListener;
        FaceloginFlowService.getInstance().doInitFaceLogin(param);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.faceLoginButtonLayout) {
            // The first listener leads to password login, and the second logs the entry and starts
            // face login; alertFace2g decides which one runs.
            alertFace2g(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    enterPasswordLogin();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogAgent.logClick("UC-RLSB-150901-02", "facein", null, null, null);
                    SpmTracker.click(mAttatchActivity, "a311.b6632.c14361.d26654", "registerLogin");
                    doFaceLogin();
                }
            });
        } else if (v.getId() == R.id.switchToPasswordLogin) {
            SpmTracker.click(mAttatchActivity, "a311.b6632.c14361.d26655", "registerLogin");
            // For loginMode 1 the link leads to state 0 instead of password login; loginMode stays
            // 0 until onNewData has run.
            if(loginMode == 1){
                LogAgent.logClick("UC-LOG-161225-09", "messagefaceone", null, null, null);
                mAttatchActivity.enterState(0);
            } else{
                enterPasswordLogin();
            }
        }  else if(v.getId() == R.id.more){
            LogAgent.writeFaceLog("UC-RLSB-150901-10", "onFaceMore", null, null, "clicked");
            SpmTracker.click(mAttatchActivity, "a311.b6632.c14361.d26656", "registerLogin");
            // Menu order is fixed: the optional Taobao entry, another account, register, then the
            // optional login-problems entry, so the list holds two to four items.
            ArrayList<String> items = new ArrayList<String>();
            // 如果是支持淘宝授权登录
            if (TaobaoAuthService.getInstance().isSupportTBAuth(mApplicationContext)){
                items.add(mAttatchActivity.getString(R.string.taobao_auth_login));
            }

            // 其他登录帐号
            items.add(mAttatchActivity.getString(R.string.loginAnother));

            // 注册新帐号
            items.add(mAttatchActivity.getString(R.string.registNew));
            if(UIConfigManager.shouldShowView("VIEW_NAME_PWD_PROBLEMS", true)){
                items.add(mAttatchActivity.getString(R.string.loginProblems));
            }

            showListDialog(items);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(mAttatchActivity);
    }

    @Override
    public void onNewData(Bundle data) {
        super.onNewData(data);
        //判断此用户是否为无查密码服务的用户
        if(mCurrentSelectedHistory != null && mCurrentSelectedHistory.isNoQueryPwdUser()){
            loginMode = 1;
        } else{
            loginMode = 0;
        }
    }

    @Override
    public void onViewRestart() {
        super.onViewRestart();
        // onViewStart reports the same resume and exposure events, so every start or restart of
        // this view counts as a new exposure.
        SpmTracker.onPageResume(mAttatchActivity, "a311.b6632");
        SpmTracker.expose(mAttatchActivity, "a311.b6632.c14361", "registerLogin");
    }

    @Override
    public void onViewStart() {
        super.onViewStart();
        SpmTracker.onPageResume(mAttatchActivity, "a311.b6632");
        SpmTracker.expose(mAttatchActivity, "a311.b6632.c14361", "registerLogin");
    }

    @Override
    public void onViewStop() {
        super.onViewStop();
        SpmTracker.onPagePause(mAttatchActivity, "a311.b6632", "registerLogin", null);
    }

    @Override
    protected void reportMoreItemSpm(String item) {
        super.reportMoreItemSpm(item);
        // Items are matched by their localized text against the strings used to build the menu;
        // the Taobao entry and any unmatched text get only what super reports.
        if(mAttatchActivity.getString(R.string.loginAnother).equals(item)){
            SpmTracker.click(mAttatchActivity, "a311.b6632.c14362.d26659", "registerLogin");
        } else if(mAttatchActivity.getString(R.string.loginProblems).equals(item)){
            SpmTracker.click(mAttatchActivity, "a311.b6632.c14362.d26660", "registerLogin");
        } else if(mAttatchActivity.getString(R.string.registNew).equals(item)){
            SpmTracker.click(mAttatchActivity, "a311.b6632.c14362.d26658", "registerLogin");
        }
    }
}
