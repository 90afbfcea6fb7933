/*
 * Shows a settings screen with two list items, one starting the pay-password flow and one the
 * login-password flow. Once views are bound, init makes this activity the click listener for both
 * and decides whether the login-password item is shown. If the AuthService already reports a
 * login, that happens at once. Otherwise auth runs on a background executor, and success posts the
 * update back to the UI thread. onClick writes a behaviour log, then asks the micro application
 * context to start the target app, logging AppLoadException instead of letting it escape.
 */
package com.alipay.android.widget.security.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.securitybiz.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * The resName is the same layout the underscore subclass passes to setContentView, and the two
 * ViewById ids below match the ones it looks up.
 */
@EActivity(resName = "activity_pwd_setting")
public class PasswordSettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "account_security_set_login_pwd_item")
    protected SpecialSpecAUSingleTitleListItem loginPwdItem;

    @ViewById(resName = "account_security_set_pay_pwd_item")
    protected SpecialSpecAUSingleTitleListItem payPwdItem;

    /**
     * Runs after the views are bound, so both items are non-null here, and it runs again each time
     * the content view is set.
     */
    @AfterViews
    protected final void init(){
        payPwdItem.setOnClickListener(this);
        loginPwdItem.setOnClickListener(this);
        // Captured as final so the background and UI-thread runnables below use the same service
        // instance.
        final AuthService authService = (AuthService) AlipayApplication.getInstance()
            .getMicroApplicationContext()
            .getExtServiceByInterface(AuthService.class.getName());
        if (authService.isLogin()) {
            updateLoginPwdVisibility(authService);
        } else {
            TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
            // Without a scheduler, no auth is attempted and the login-password item keeps its
            // visibility from the layout.
            if (scheduleService == null) {
                LoggerFactory.getTraceLogger().debug("PasswordSettingActivity", "scheduleService is null");
                return;
            }
            // Auth runs on the URGENT executor, and its view change is posted through
            // runOnUiThread because Android views may only be touched on the main thread.
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable(){
                public void run()  {
                    // A false result changes nothing, so the item keeps its layout visibility.
                    if (authService.auth(new Bundle())) {
                        runOnUiThread(new Runnable(){

                            public void run()  {
                                updateLoginPwdVisibility(authService);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Hides the login-password item when there is no user info or the user is a wireless user, for
     * example isWirelessUser() true gives GONE, and shows it otherwise.
     */
    final void updateLoginPwdVisibility(AuthService authService) {
        UserInfo userInfo = authService.getUserInfo();
        loginPwdItem.setVisibility(userInfo==null || userInfo.isWirelessUser()? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view){
        int id = view.getId();
        // Branches on the clicked view's id; a click on any other view does nothing.
        if(id==R.id.account_security_set_pay_pwd_item){
            try {
                LogUtils.click("MM-0106-1", "resetpaypass", null, null, null, null);
                // This app's id is passed as the source when starting the target app.
                AlipayApplication.getInstance().getMicroApplicationContext().startApp(mApp.getAppId(), "20000013", null);
            } catch (AppLoadException e){
                LoggerFactory.getTraceLogger().error("PasswordSettingActivity", e);
            }
        }else if(id==R.id.account_security_set_login_pwd_item){
            try {
                // Fills a CLICKED behaviour record with fixed view, ref-view and seed values
                // before the app is started.
                AlipayLogAgent.AlipayLogInfo info = new AlipayLogAgent.AlipayLogInfo();
                info.behaviourIdEnum = BehaviourIdEnum.CLICKED;
                info.appID=mApp.getAppId();
                info.viewID="20000017Home";
                info.refViewID="20000070Home";
                info.seed="20000017";
                AlipayLogAgent.writeLog(this, info);
                AlipayApplication.getInstance().getMicroApplicationContext().startApp(mApp.getAppId(), "20000017", null);
            } catch (AppLoadException e){
                LoggerFactory.getTraceLogger().error("PasswordSettingActivity", e);
            }
        }
    }
}
