/*
 * Drives a recommended-login page as a small state machine over login-state strings. enterState
 * hands each state to the first entry of containers that accepts it, swaps that container into
 * mScrollContainers when it changes, and records the previous and current state. stateStack keeps
 * the portrait and input-account states so that handleBackPress can walk back through them. SMS
 * login is started on a background thread that branches on the server result code to open the
 * manual SMS page, run identity verification, or show alerts and toasts. While showingDialog is
 * set, a transparent full-screen layer swallows touches and back presses.
 */
package com.ali.user.mobile.login.recommandlogin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ali.user.mobile.context.AliuserLoginContext;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.FaceloginFlowService;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.login.MsgLoginParam;
import com.ali.user.mobile.login.recommandlogin.utils.RecommandFaceLoginUtil;
import com.ali.user.mobile.login.recommandlogin.utils.RecommendLoginUtil;
import com.ali.user.mobile.login.recommandlogin.view.AccountLoginContainer;
import com.ali.user.mobile.login.recommandlogin.view.BaseRecommandLoginContainer;
import com.ali.user.mobile.login.recommandlogin.view.BaseRecommandLoginView;
import com.ali.user.mobile.login.recommandlogin.view.InputAccountView;
import com.ali.user.mobile.login.recommandlogin.view.SmsRecommandLoginContainer;
import com.ali.user.mobile.login.ui.AliUserLoginActivity;
import com.ali.user.mobile.login.ui.LoginManualSmsActivity;
import com.ali.user.mobile.login.view.LoginView;
import com.ali.user.mobile.register.Account;
import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.rpc.vo.mobilegw.login.LoginSendMSGResPb;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.util.ShowRegionHelper;
import com.ali.user.mobile.utils.CommonUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class RecommandLoginActivity extends AliUserLoginActivity {

    /**
     * Starts as idle and is only updated when a container accepts a state; a back press from the
     * SMS state returns to this value.
     */
    private String previousState = LoginState.STATE_LOGIN_IDLE.getType();
    private String currentState;
    /**
     * Stays null until the first state is accepted by a container, and is reset to null by
     * initLoginState.
     */
    private BaseRecommandLoginContainer currentContainer;

    /**
     * Order matters: enterState asks each container in list order and stops at the first one that
     * accepts, so AccountLoginContainer gets the first chance at every state. The list is empty
     * until initLoginState fills it, and until then enterState changes nothing.
     */
    private List<BaseRecommandLoginContainer> containers = new ArrayList<BaseRecommandLoginContainer>();

    /**
     * Created lazily as a blank clickable, focusable view, then reused each time the blocking
     * layer is shown.
     */
    private View transParentDialog;
    private FrameLayout contentLayout;
    /**
     * Written only on the UI thread by the show and hide methods; while it is true,
     * handleBackPress ignores every back press.
     */
    private boolean showingDialog = false;

    /**
     * Set in onDestroy so that a show request posted late to the UI thread does not add a view to
     * a dead activity.
     */
    private boolean destroyed = false;
    /**
     * Holds only portrait and input-account states, and never the same state twice in a row,
     * because enterState pushes only when the top differs.
     */
    private Stack<String> stateStack = new Stack<String>();

    /**
     * Wall-clock milliseconds taken in onCreate; doUnifyLogin sends it as the loginTimespan
     * parameter.
     */
    public long mPageCreateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRdsWraper.initPage(this, "", "RecommendPage");
        // The platform content root is a FrameLayout, so the blocking layer added here with
        // MATCH_PARENT covers the whole page.
        contentLayout = (FrameLayout) findViewById(android.R.id.content);
        mPageCreateTime = System.currentTimeMillis();
    }

    /**
     * Besides the superclass cleanup, the current container's transfer layout is hidden so that it
     * does not stay over the login view.
     */
    @Override
    public void cancelFaceTransferPage(){
        super.cancelFaceTransferPage();
        if(currentContainer != null){
            currentContainer.hideTransferLayout();
        }
    }

    /**
     * Runs the SMS-login RPC on a background thread. With a non-null simpleCallback, no progress
     * is shown and only code "1000" opens the manual SMS page and reports true; every other
     * outcome reports false. With a null callback the full handling below applies: progress,
     * verification, alerts and toasts.
     */
    public void doSimpleChangeSmsLogin(final String loginId, final String rds, final String verifyId, final RecommendLoginUtil.IRecommendSimpleCallback simpleCallback){
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String temprds = rds;
                // When the caller passes no rds data, fresh data is collected for this loginId
                // before the request is built.
                if(TextUtils.isEmpty(temprds)){
                    temprds = getRdsWraper().getRdsData(getApplicationContext(), loginId);
                }
                if(simpleCallback == null){
                    showProgress("");
                }

                try{
                    MsgLoginParam param = new MsgLoginParam();
                    param.loginId = loginId;
                    param.envJson = temprds;
                    param.verifyId = verifyId;
                    param.recommendScene = RecommendLoginUtil.getRecommendScene(RecommandLoginActivity.this);

                    // A blocking call, which is why the whole method runs through
                    // BackgroundExecutor rather than on the UI thread.
                    LoginSendMSGResPb result = AliuserLoginContext.getUserLoginService().initMsgLogin(param);
                    AliUserLog.d("RecommandLoginActivity", String.format("initMsgLogin result, code:%s, memo:%s",
                            result == null ? null : result.resultCode, result == null ? null : result.memo));
                    // Progress was only shown on the no-callback path, so it is only dismissed
                    // there.
                    if(simpleCallback == null) {
                        dismissProgress();
                    }
                    if (result == null) {
                        AliUserLog.w("RecommandLoginActivity", "LoginSendMSGResPb=null");
                        if(simpleCallback != null){
                            simpleCallback.onSimpleLogin(false);
                        }
                    } else if(simpleCallback != null){
                        // On the callback path, "1000" both launches the manual SMS page and
                        // reports success; any other code reports failure without an alert.
                        if ("1000".equals(result.resultCode)){
                            startManualSmsLogin(loginId, result);
                            simpleCallback.onSimpleLogin(true);
                        }else{
                            simpleCallback.onSimpleLogin(false);
                        }
                    } else if ("1000".equals(result.resultCode)) {
                        //sms without permission
                        startManualSmsLogin(loginId, result);

                    } else if ("6401".equals(result.resultCode)) {
                        // For code 6401, identity verification is started with the server's
                        // securityId. Verification result "1000" retries this method with the
                        // returned verifyId, "1001" shows a verification-failed toast, "1003"
                        // stays silent, and any other result shows a generic error.
                        final String securityId = result.securityId;
                        VerifyIdentityService verifyIdentityService = (VerifyIdentityService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(VerifyIdentityService.class.getName());
                        if(null != verifyIdentityService){
                            verifyIdentityService.startVerifyByVerifyId(securityId, "", "Aliuser.Login.initMsg", null, new VIListenerByVerifyId() {
                                @Override
                                public void onVerifyResult(String verifyId, String extDataString, String dataString, VerifyIdentityResult result) {
                                    AliUserLog.d("RecommandLoginActivity", "VerifyIdentity result: "+result.getCode());
                                    if("1000".equals(result.getCode())) {
                                        // The retry reuses the original rds (refetched if it was
                                        // empty) and passes a null callback, so the retry always
                                        // takes the full handling path.
                                        doSimpleChangeSmsLogin(loginId, rds, verifyId, null);
                                    } else {
                                        AliUserLog.d("RecommandLoginActivity", "VerifyIdentity fail:"+result.getCode());
                                        if("1001".equals(result.getCode())) {
                                            toast(getString(R.string.verify_identity_fail), Toast.LENGTH_SHORT);
                                        }else if(!"1003".equals(result.getCode())){
                                            toast(getString(R.string.system_error_try_later), Toast.LENGTH_SHORT);
                                        }
                                    }
                                }
                            });
                        }else{
                            // When the verification service cannot be found, the user only gets a
                            // generic error and the login is not retried.
                            AliUserLog.d("RecommandLoginActivity", "verifyIdentityService=null");
                            toast(getString(R.string.system_error_try_later), Toast.LENGTH_SHORT);
                        }

                    } else if ("6415".equals(result.resultCode)
                            || "6414".equals(result.resultCode)
                            || "6410".equals(result.resultCode)
                            || "6413".equals(result.resultCode)
                            || "6402".equals(result.resultCode)
                            || "6403".equals(result.resultCode)) {
                        //show error message
                        alert("", result.memo, getString(R.string.iknow), null, null, null);
                    } else if ("6407".equals(result.resultCode)
                            || "6405".equals(result.resultCode)) {
                        // For codes 6407 and 6405, the alert's button moves to the password state;
                        // enterState(1) maps to STATE_LOGIN_PWD.
                        alert("", result.memo, getString(R.string.password_login), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                enterState(1);
                            }
                        }, null, null);
                    } else if ("6406".equals(result.resultCode)) {
                        // For code 6406, the alert offers registration prefilled with this
                        // loginId. Its country prefix is "+86" only when StringUtil.isChina
                        // accepts the id, otherwise null.
                        alert("", result.memo, getString(R.string.regist_now), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String rc = StringUtil.isChina(loginId) ? "+86" : null;
                                RegContext.getInstance().goReg(RecommandLoginActivity.this, null, new Account(rc, loginId, null));
                            }
                        }, getString(R.string.confirm_cancel), null);
                    }else{
                        // Any code not handled above falls through to a short toast of the server
                        // memo.
                        toast(result.memo, Toast.LENGTH_SHORT);
                    }
                }catch(RpcException e){
                    if(simpleCallback == null ) {
                        dismissProgress();
                    }else{
                        simpleCallback.onSimpleLogin(false);
                    }
                    throw e;
                }
            }
        });
    }

    /**
     * Tags every unified login from this page with its recommend scene, page source and page
     * creation time. A null param goes to the superclass unchanged.
     */
    @Override
    public void doUnifyLogin(LoginParam param) {
        if (param != null) {
            param.addExternalParam("recommendScene", RecommendLoginUtil.getRecommendScene(this));
            param.addExternalParam("pageSource", RecommendLoginUtil.getRecommendLoginScene(this));
            param.addExternalParam("loginTimespan", String.valueOf(mPageCreateTime));
        }
        super.doUnifyLogin(param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Opens LoginManualSmsActivity with the token from the SMS-init result. showAccount falls back
     * to the raw loginId when nothing is shown, and userId is added only when the current view has
     * a selected history entry. Request code 0x2000 (8192) is the one that onActivityResult
     * checks.
     */
    private void startManualSmsLogin(String loginId, LoginSendMSGResPb result){
        AliUserLog.d("RecommandLoginActivity", "sms without permission");
        Intent intentSms = new Intent(this, LoginManualSmsActivity.class);
        intentSms.putExtra("loginId", loginId);
        String showAccount = getShownAccount();
        intentSms.putExtra("showAccount", TextUtils.isEmpty(showAccount) ? loginId : showAccount);
        intentSms.putExtra("token", result.token);
        intentSms.putExtra("recommendScene", RecommendLoginUtil.getRecommendScene(this));
        LoginView currentView = getCurrentLoginView();
        LoginHistory history = currentView == null ? null : currentView.getCurrentSelectedHistory();
        if(history != null){
            intentSms.putExtra("userId", history.userId);
        }
        intentSms.putExtra("simpleLoginSms", "true");
        List<String> recommandAvaLoginMethods = null;
        String key = RecommandLoginConstants.RECOMMAND_AVAILABLE_LOGIN_METHODS;

        LoginView recommandView = getCurrentLoginView();
        // SMS is removed from the switch methods handed to the SMS page, so that page does not
        // offer switching to SMS itself. A null list is passed through as a null extra.
        if(recommandView != null && (recommandAvaLoginMethods = recommandView.getSwitchLoginMethods()) != null){
            if(recommandAvaLoginMethods.contains(LoginState.STATE_LOGIN_SMS.getType())){
                recommandAvaLoginMethods.remove(LoginState.STATE_LOGIN_SMS.getType());
            }
        }
        intentSms.putStringArrayListExtra(key, (ArrayList)recommandAvaLoginMethods);
        startActivityForResult(intentSms, 0x2000);
    }

    /**
     * Given to the face flow as its init listener, so the dialog's button can restart face login
     * from the beginning.
     */
    private final DialogInterface.OnClickListener faceLoginListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            startFaceLogin();
        }
    };

    /**
     * The user id for face login is looked up from the current login account, and the same string
     * tags both the source and the monitor tag.
     */
    private void startFaceLogin(){
        FaceloginFlowService.FaceLoginParam param = new FaceloginFlowService.FaceLoginParam();
        param.activity = this;
        param.account = getLoginAccount();
        param.userId = RecommandFaceLoginUtil.getInstance().getUid(getLoginAccount());
        param.source = "BIS_RECOMMEND_PAGE_FACELOGIN";
        param.monitorTag = "BIS_RECOMMEND_PAGE_FACELOGIN";
        param.passwordLoginListener = passwordLoginListener;
        param.initFaceloginListener = faceLoginListener;
        FaceloginFlowService.getInstance().doInitFaceLogin(param);
    }

    /**
     * Given to the face flow so that its dialog button can drop the user into the password state.
     */
    private final DialogInterface.OnClickListener passwordLoginListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            enterState(LoginState.STATE_LOGIN_PWD.getType());
        }
    };

    @Override
    protected void onKeyBack(){
        handleBackPress();
    }

    /**
     * Back handling runs in a fixed order: an active blocking layer wins, then a visible transfer
     * layout, then a container that is mid-switch, then the current view's own handling, and only
     * then state navigation.
     */
    private void handleBackPress(){
        if(showingDialog){
            LoggerFactory.getTraceLogger().info("recommandlogin", "back, isshowingdialog");
            return;
        }
        if(currentContainer != null){
            View transferContainer = currentContainer.getTransferLayout();
            if(transferContainer != null && transferContainer.getVisibility() == View.VISIBLE){
                // Closing the transfer layout counts as the whole back action, and the title bar
                // is shown again.
                currentContainer.hideTransferLayout();
                getTitleLayout().setVisibility(View.VISIBLE);
                return;
            }
            if(currentContainer.isSwitchingView()){
                LoggerFactory.getTraceLogger().info("recommandlogin", "back, isSwitchingview");
                return;
            }
        }

        //first, let containerview can do some action
        BaseRecommandLoginView curView = getCurrentLoginView();
        if(curView != null) {
            curView.onBackPressed();
            // When the view refuses back, the app is sent to the background instead of closing the
            // login page.
            if (!curView.canBack()) {
                LoggerFactory.getTraceLogger().error("recommandlogin", "can not back");
                //just home action, go to desktop
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().background(this);
                return;
            }
        }

        if(LoginState.STATE_LOGIN_SMS.getType().equals(currentState)){
            // From SMS, the page returns to whatever state was current before it, as a backward
            // move without animation.
            enterState(previousState, true, false);
        }else if(LoginState.STATE_LOGIN_FACE.getType().equals(currentState)
                || LoginState.STATE_LOGIN_PWD.getType().equals(currentState)){
            // From face or password, the page goes back to the input-account or portrait entry on
            // top of the stack; any other top does nothing. For example, the stack [PORTRAIT,
            // INPUT] pops to [PORTRAIT], and enterState pushes INPUT again, leaving [PORTRAIT,
            // INPUT].
            if(!stateStack.isEmpty() && LoginState.STATE_INPUT_ACCOUNT.getType().equals(stateStack.peek())){
                stateStack.pop();
                enterState(LoginState.STATE_INPUT_ACCOUNT.getType(), true, true);
            }else if(!stateStack.isEmpty() && LoginState.STATE_LOGIN_PORTRAIT.getType().equals(stateStack.peek())){
                stateStack.pop();
                enterState(LoginState.STATE_LOGIN_PORTRAIT.getType(), true, false);
            }
        }else if(LoginState.STATE_INPUT_ACCOUNT.getType().equals(currentState)){
            // With at least two entries, the input-account entry is popped and the new top is
            // entered. For example, [PORTRAIT, INPUT] becomes [PORTRAIT] and portrait is entered,
            // with no re-push because the top already matches.
            if(stateStack.size()>=2){
                stateStack.pop();
                enterState(stateStack.peek(), true, false);
            }else{
                // Input-account as the only entry means the first page was reached, so the stack
                // is cleared, the keyboard is closed and the activity is finished.
                stateStack.clear();
                if(curView != null && curView instanceof InputAccountView){
                    closeInputMethod(curView);
                }
                finishAndNotify();
            }
        }else {
            // Every other state, such as portrait or idle, closes the page directly.
            stateStack.clear();
            if(curView != null && curView instanceof InputAccountView){
                closeInputMethod(curView);
            }
            finishAndNotify();
        }
    }
    @Override
    public void initViews(){
        super.initViews();
        mScrollContainers.setPadding(0,0,0,0);
        mTitleBar.getBackButton().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                handleBackPress();
            }

        });

        setRightCornerViewEnable(false);
        if(mShowRegionHelper != null) {
            mShowRegionHelper.setRegionListener(new ShowRegionHelper.RegionChangeListener() {
                @Override
                public void onRegionChange(int l, int h, int r, int oldH) {
                    LoggerFactory.getTraceLogger().info("RecommandLoginActivity", "onRegionChange h:" + h + " oldH:" + oldH);
                    if(currentContainer == null){
                        return;
                    }
                    boolean ecKeyboardShowing = false;
                    // A height drop of more than 50dp is taken as the soft keyboard opening. For
                    // example, oldH 1920 to h 1100 drops 820px, so the bottom layout is hidden;
                    // any increase, or a smaller drop, shows it again.
                    if(h < oldH){
                        if(oldH - h > CommonUtil.dp2Px(RecommandLoginActivity.this, 50.0F)){
                            ecKeyboardShowing = true;
                        }
                    }
                    if(ecKeyboardShowing){
                        currentContainer.getBottomLayout().setVisibility(View.INVISIBLE);
                    }else{
                        currentContainer.getBottomLayout().setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    @Override
    protected void handleOnNewIntent(Intent intent){
        initLoginState();
    }

    @Override
    protected void initLoginState(){
        try{
            if(currentContainer != null){
                currentContainer.onViewStop();
            }
            currentContainer = null;
            currentState = LoginState.STATE_LOGIN_IDLE.getType();
            previousState = LoginState.STATE_LOGIN_IDLE.getType();
            containers.clear();
            stateStack.clear();
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error("RecommandLoginActivity", "initLoginState e", e);
        }

        containers.add(new AccountLoginContainer(this));
        containers.add(new SmsRecommandLoginContainer(this));

        String recommandSource = getIntent().getStringExtra("LoginSource");
        // recommendLoginSource overrides LoginSource when present, and the result is written back
        // so that later reads of the intent see one source.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("recommendLoginSource"))){
            recommandSource = getIntent().getStringExtra("recommendLoginSource");
        }
        getIntent().putExtra("recommendLoginSource", recommandSource);

        // Portrait is chosen when a stored history matches the passed account or the source is in
        // the listed set. For "gesture", portrait is chosen only when the source_gesture extra is
        // false or absent; everything else starts at account input.
        if(hasLoginHistory() || "logout".equals(recommandSource) || "tablauncher".equals(recommandSource)
                || "deviceLock".equals(recommandSource) || "securityInit".equals(recommandSource)
                || "rpcAuth".equals(recommandSource)
                || ("accountManager".equals(recommandSource) && hasLoginHistory())
                || ("gesture".equals(recommandSource) && !getIntent().getBooleanExtra("source_gesture", false))){
            //login view
            enterState(LoginState.STATE_LOGIN_PORTRAIT.getType());
        }else{
            enterState(LoginState.STATE_INPUT_ACCOUNT.getType());
        }

        // The view that was just entered is asked to run its pending start action.
        LoginView currentView = getCurrentLoginView();
        if(currentView != null){
            currentView.checkAction();
        }
    }

    /**
     * True only when the extras carry a login_param whose loginAccount maps to a stored login
     * history; no bundle or no param gives false.
     */
    private boolean hasLoginHistory(){
        Bundle bundle = getIntent().getExtras();
        AliUserLog.d("RecommandLoginActivity", "initLoginState，外部参数："+bundle);
        LoginParam param = null;
        if (bundle != null) {
            param = (LoginParam) bundle.get("login_param");
            if(param != null){
                String loginAccount = param.loginAccount;
                LoginHistory lHistory = getLoginHistoryFromAccount(loginAccount);
                if(lHistory != null){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only face and SMS actions are handled here; any other action is ignored. SMS starts with no
     * rds, verifyId or callback, so it shows progress and handles every result code itself.
     */
    public void onSimpleChangeLogin(String changeAction){
        LoggerFactory.getTraceLogger().info("RecommandLoginActivity", "simpleLogin onSimpleChangeLogin:"+changeAction);
        if(LoginState.STATE_LOGIN_FACE.getType().equals(changeAction)){
            startFaceLogin();
        }else if(LoginState.STATE_LOGIN_SMS.getType().equals(changeAction)){
            doSimpleChangeSmsLogin(getLoginAccount(), null, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the manual SMS page's result counts: request 8192 (the 0x2000 used in
        // startManualSmsLogin), result 8208, and non-null data. The switch action is routed to
        // Taobao auth, forgot password, the simple face or SMS change, or else entered directly as
        // a state.
        if(8192 == requestCode && 8208 == resultCode && data != null){
            String switchSource = data.getStringExtra("smsChangeLoginAction");
            LoggerFactory.getTraceLogger().info("RecommandLoginActivity", "simpleLogin onActivityResult action:"+switchSource);
            if(!TextUtils.isEmpty(switchSource)){
                if(LoginState.STATE_LOGIN_TAOBAO.getType().equalsIgnoreCase(switchSource)){
                    taobaoAuthLoginDispatch(this.getClass().getSimpleName());
                }else if(LoginState.STATE_LOGIN_OTHER.getType().equalsIgnoreCase(switchSource)){
                    toForgetPassword(null, null);
                }else if(RecommendLoginUtil.isSimpleChangeLoginEnable()
                        && (LoginState.STATE_LOGIN_FACE.getType().equals(switchSource)
                        || LoginState.STATE_LOGIN_SMS.getType().equals(switchSource))){
                    onSimpleChangeLogin(switchSource);
                }else{
                    enterState(switchSource);
                }
            }
            // After any handled switch, the enableShowSoft extra is set to "NO". The superclass
            // still receives every result.
            getIntent().putExtra("enableShowSoft", "NO");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void enterState(int state){
        if(state == 0){
            enterState(LoginState.STATE_LOGIN_SMS.getType());
        }else if(state == 1){
            enterState(LoginState.STATE_LOGIN_PWD.getType());
        }else if(state == 4){
            enterState(LoginState.STATE_LOGIN_SMS.getType());
        }else if(state == 2){
            enterState(LoginState.STATE_LOGIN_FACE.getType());
        }else{
            enterState(LoginState.STATE_LOGIN_PWD.getType());
        }
    }

    /**
     * Animates when leaving the input-account or portrait state for any state other than
     * input-account; every other move is entered without animation.
     */
    public void enterState(String state){
        if((LoginState.STATE_INPUT_ACCOUNT.getType().equals(currentState) || LoginState.STATE_LOGIN_PORTRAIT.getType().equals(currentState))
                && !LoginState.STATE_INPUT_ACCOUNT.getType().equals(state)){
            enterState(state, false, true);
        }else{
            enterState(state, false, false);
        }
    }

    /**
     * The push happens before any container is asked, so a portrait or input-account state lands
     * on the stack even if no container accepts it.
     */
    public void enterState(String state, boolean backPress, boolean anim){
        AliUserLog.d("RecommandLoginActivity", new StringBuilder("enterState, current state:").append(currentState)
                .append(", target state:").append(state)
                .append(", curContainer:").append(currentContainer != null ? currentContainer.getContainerName() : "").toString());
        if((LoginState.STATE_LOGIN_PORTRAIT.getType().equals(state)
                || LoginState.STATE_INPUT_ACCOUNT.getType().equals(state))
                && (stateStack.isEmpty() || !TextUtils.equals(state, stateStack.peek()))){
            stateStack.push(state);
        }

        // The back-press flag is passed through the intent so that code holding the intent can
        // tell a back navigation from a forward one.
        getIntent().putExtra("RECOMMAND_BACK_PRESS", backPress);
        BaseRecommandLoginContainer targetView = null;
        String name = null;
        for(int i=0;i<containers.size();i++){
            targetView = containers.get(i);
            boolean result = targetView.handleState(state);
            AliUserLog.d("RecommandLoginActivity", "enterState, handle:"+ result);
            if(result){
                name = targetView.getContainerName();
                break;
            }
        }
        AliUserLog.d("RecommandLoginActivity", "enterState, getContainerName:" + name);
        // An empty name means no container accepted the state, and then the view, the current
        // container and the states all stay unchanged.
        if(!TextUtils.isEmpty(name)){
            // The view hierarchy is swapped only when the accepting container differs by name; the
            // old one is stopped first. The same container just moves to the new state in place.
            if(currentContainer == null || !TextUtils.equals(currentContainer.getContainerName(), targetView.getContainerName())){
                if(currentContainer != null){
                    currentContainer.onViewStop();
                }
                mScrollContainers.removeAllViews();
                mScrollContainers.addView(targetView);
                targetView.enterState(state, backPress, anim);
            }else{
                targetView.enterState(state, backPress, anim);
            }
            currentContainer = targetView;
            previousState = currentState;
            currentState = state;
        }
    }

    @Override
    public BaseRecommandLoginView getCurrentLoginView(){
        if(currentContainer != null){
            return currentContainer.getCurrentLoginView();
        }
        return null;
    }

    @Override
    public void onPause(){
        super.onPause();
        BaseRecommandLoginView curView = getCurrentLoginView();
        if(curView != null) {
            curView.onPause();
        }
    }

    @Override
    public void onFaceChangeLoginType() {
        BaseRecommandLoginView curView = getCurrentLoginView();
        if(curView != null){
            curView.doChangeLoginAction();
            SpmTracker.click(this, "a311.b8157.c19503.d35342", "registerLogin");
        }
    }

    @Override
    public void onFaceLogin(){
        super.onFaceLogin();
        currentContainer.onFaceLogin();
    }

    /**
     * Posted to the UI thread and skipped once the activity is finishing or destroyed. The view is
     * added only while it is detached, so repeated calls never add it twice, but showingDialog is
     * set on every call that is not skipped.
     */
    public void showTransParentDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isFinishing() || destroyed){
                    return;
                }
                showingDialog = true;
                if(transParentDialog == null){
                    transParentDialog = new View(RecommandLoginActivity.this);
                    transParentDialog.setClickable(true);
                    transParentDialog.setFocusable(true);
                }
                //add it to parent
                if(transParentDialog.getParent() == null){
                    FrameLayout.LayoutParams layerParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    contentLayout.addView(transParentDialog, layerParams);
                    transParentDialog.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Clears showingDialog first, then removes the layer only when it is attached to
     * contentLayout; any error is logged instead of thrown.
     */
    public void hideTransParentDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    showingDialog = false;
                    if (transParentDialog != null && transParentDialog.getParent() != null && transParentDialog.getParent() == contentLayout) {
                        transParentDialog.setVisibility(View.GONE);
                        contentLayout.removeView(transParentDialog);
                    }
                }catch(Throwable e){
                    LoggerFactory.getTraceLogger().error("recommandlogin", "hide dialog e:", e);
                }
            }
        });
    }

}
