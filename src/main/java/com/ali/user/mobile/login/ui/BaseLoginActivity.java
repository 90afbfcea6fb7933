package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.AliuserConstants;
import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.context.AliuserLoginContext;
import com.ali.user.mobile.db.LoginHistoryDao;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.AbsNotifyFinishCaller;
import com.ali.user.mobile.login.FaceloginFlowService;
import com.ali.user.mobile.login.LoginHistory;
import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.login.OnLoginCaller;
import com.ali.user.mobile.login.TaobaoAuthService;
import com.ali.user.mobile.login.rds.RDSWraper;
import com.ali.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;
import com.ali.user.mobile.security.ui.R;
import com.alipay.mobile.common.rpc.RpcException;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.exception.SSOException;

import java.util.List;

/**
 * The base of the login app's screens: the page's risk data (RDSWraper), the unified login with
 * the entered account (doUnifyLogin, off the UI thread, its answer to afterLogin, which hands it
 * to the host's login caller), and the login through the Taobao app. A screen says what account
 * and password are entered and what is shown.
 */
public abstract class BaseLoginActivity extends BaseActivity {

    private static final String TAG = "BaseLoginActivity";

    protected RDSWraper mRdsWraper;

    @Override
    protected void setAppId() {
        mAppId = "20000008";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mRdsWraper = new RDSWraper(this, getClass().getSimpleName());
        super.onCreate(savedInstanceState);
    }

    /** A new account is put in (its kind: 0 typed, 1 picked from the histories ...). */
    protected abstract void onNewAccount(String account, int type);

    protected abstract void clearPassword();

    protected abstract String getLoginAccount();

    protected abstract String getLoginPassword();

    protected abstract String getShownAccount();

    public RDSWraper getRdsWraper() {
        return mRdsWraper;
    }

    /** The stored login histories of accounts of this app. */
    public List<LoginHistory> getLoginHistoryList() {
        return LoginHistoryDao.get(getApplicationContext()).getHistoryList(LoginHistory.TYPE_ALIPAY);
    }

    /** The account entered with the page's risk data, filled into the given parameters. */
    public void getLoginParams(LoginParam param) {
        String account = getLoginAccount();
        param.loginAccount = account;
        param.addExternalParam("apdid", AppInfo.getInstance().getApdid());
        if (mRdsWraper != null) {
            param.addExternalParam("rdsInfo", mRdsWraper.getRdsData(getApplicationContext(), account));
        }
    }

    /** The face login state of the stored accounts goes along with a login. */
    public void addFaceLoginSyncConfig(LoginParam param) {
        String config = FaceloginFlowService.addFaceLoginSyncConfig(getApplicationContext(), getLoginHistoryList(), param);
        if (!TextUtils.isEmpty(config)) {
            param.addExternalParam(AliuserConstants.Key.AFTER_LOGIN_SYNC_CONFIG, config);
        }
    }

    /** Logs in on the login gateway off the UI thread; the answer goes to afterLogin. */
    public void doUnifyLogin(final LoginParam param) {
        if (param == null) {
            AliUserLog.w(TAG, "doUnifyLogin without param");
            return;
        }
        showProgress("");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UnifyLoginRes res = null;
                try {
                    res = AliuserLoginContext.getUserLoginService().unifyLogin(param);
                } catch (RpcException e) {
                    AliUserLog.e(TAG, "unifyLogin", e);
                    dismissProgress();
                    toast(getString(R.string.system_error_try_later), Toast.LENGTH_SHORT);
                    return;
                }
                dismissProgress();
                afterLogin(param, res);
            }
        });
    }

    /**
     * The login's answer: code "1000" is a login, which the host's login caller finishes (and the
     * page closes); any other answer is told to the caller as failed and its memo shown.
     */
    public void afterLogin(LoginParam param, final UnifyLoginRes res) {
        OnLoginCaller caller = AliuserLoginContext.getLoginCaller();
        if (res != null && "1000".equals(res.code)) {
            caller.postFinishLogin(res, new AbsNotifyFinishCaller() {
                @Override
                public void notifyPacelable(android.os.Parcelable object) {
                    finish();
                }
            });
            return;
        }
        caller.failLogin(res, null);
        String memo = res == null ? null : res.msg;
        toast(TextUtils.isEmpty(memo) ? getString(R.string.system_error_try_later) : memo, Toast.LENGTH_SHORT);
    }

    /** Logs in through the Taobao app; its answer comes back to TaobaoAuthService. */
    public void taobaoAuthLoginDispatch(String buildFrom) {
        AliUserLog.d(TAG, "taobaoAuthLoginDispatch from:" + buildFrom);
        TaobaoAuthService.getInstance().taobaoAuthLoginDispatch(this, new ILoginListener() {
            @Override
            public void onSuccess(Bundle data) {
                // The Taobao app's answer logs in as a Taobao single sign-on, with its values.
                LoginParam param = new LoginParam();
                getLoginParams(param);
                param.validateTpye = "withtbsso";
                if (data != null) {
                    for (String key : data.keySet()) {
                        param.addExternalParam(key, String.valueOf(data.get(key)));
                    }
                }
                addFaceLoginSyncConfig(param);
                doUnifyLogin(param);
            }

            @Override
            public void onFail(SSOException exception) {
                AliUserLog.w(TAG, "taobao auth fail:" + (exception == null ? null : exception.getMessage()));
                toast(getString(R.string.taobao_auth_fail_tip), Toast.LENGTH_SHORT);
            }
        }, AppInfo.getInstance().getDeviceId());
    }
}
