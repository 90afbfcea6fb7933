/*
 * Shows a failure page when a share from another app cannot go ahead, and sends an error response
 * back to that app. onCreate inflates the layout, and initViews copies the package name, memo, SDK
 * version and error code from the launching Intent into fields that pick the message and button
 * text. The return button, the title-bar back icon and the system back key all run
 * callBackAuthError. That method builds a response Intent from those same fields, starts the
 * caller's ShareEntryActivity through AliAspectCenter, and closes the page. Every method first
 * asks PatchProxy and skips its body when the result is supported.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.share.BaseResp;
import com.alipay.mobile.personalbase.share.MD5;
import com.alipay.mobile.personalbase.share.SendMessageToZFB;
import com.alipay.mobile.personalbase.share.ShareConstants;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShareAuthFailActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set once in the static initializer and read on every callBackAuthError to build a fresh
     * JoinPoint.
     */
    private static JoinPoint.StaticPart startActivityJoinPoint;
    /**
     * Both fields come from the launching Intent and are sent back to the caller in the response
     * and checksum.
     */
    private String appPackageName;
    private String errorMemo;
    /**
     * Left at 0 when the extra is absent.
     */
    private int sdkVersion;
    private int errorCode;
    private APTextView memoDescView;
    private APButton returnButton;

    static {
        // Builds the join point that callBackAuthError uses to send startActivity through
        // AliAspectCenter.
        if (!PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ajc$preClinit()", new Class[0], void.class).isSupported) {
            Factory factory = new Factory("ShareAuthFailActivity.java", ShareAuthFailActivity.class);
            startActivityJoinPoint = factory.makeSJP("method-call",
                    factory.makeMethodSig("1041", "startActivity", "com.alipay.mobile.chatapp.ui.ShareAuthFailActivity",
                    "android.content.Intent", "x0", "", "void"), 101);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "onCreate(android.os.Bundle)",
                new Class[]{Bundle.class}, void.class).isSupported) {
            super.onCreate(bundle);
            // The layout must be set before initViews, because it looks its views up by id.
            setContentView(R.layout.layout_share_auth_fail);
            initViews();
        }
    }

    void initViews() {
        // With no Intent there is nothing to report or send back, so the page closes before any
        // view is touched.
        if (getIntent() == null) {
            finish();
            return;
        }

        try {
            appPackageName = getIntent().getStringExtra("packageName");
            errorMemo = getIntent().getStringExtra("errorMemo");
            // A missing errorCode extra also defaults to 0, which falls through to the plain back
            // label below.
            sdkVersion = getIntent().getIntExtra("sdkVersion", 0);
            //默认值
            errorCode = getIntent().getIntExtra("errorCode",0);
        }catch (Exception e) {
            finish();
        }
        memoDescView = (APTextView)findViewById(R.id.memoDesc);
        returnButton = (APButton)findViewById(R.id.returnApp);
        returnButton.setOnClickListener(new View.OnClickListener(){
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)",
                        new Class[]{View.class}, void.class).isSupported) {
                    callBackAuthError();
                }
            }
        });

        // A null or empty memo shows the default network-error text.
        if (!TextUtils.isEmpty(errorMemo)) {
            memoDescView.setText(errorMemo);
        } else {
            memoDescView.setText(R.string.network_error_share_fail);
        }

        //根据不同的错误码显示不同的按钮文案
        if(errorCode == 1101){//未授权
            returnButton.setText(R.string.back_no_auth_app);
        }else if(errorCode == 2102){
            returnButton.setText(R.string.back_unsecurity_link);
        }else{
            // Only 1101 and 2102 get their own labels; any other code, 0 included, gets the
            // generic back text.
            returnButton.setText(R.string.back);
        }

        APTitleBar titleBar = (APTitleBar)findViewById(R.id.title);
        // The title-bar back icon sends the same error response rather than only closing the page.
        titleBar.getImageBackButton().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)",
                        new Class[]{View.class}, void.class).isSupported) {
                    callBackAuthError();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onBackPressed()", new Class[0], void.class).isSupported) {
            // callBackAuthError already calls finish, and super.onBackPressed then runs the
            // default back handling.
            callBackAuthError();
            super.onBackPressed();
        }
    }

    /**
     * Static, so that ShareAuthFailActivity$AjcClosure1.run can reach it with the activity and
     * Intent taken from its state array; this is the real startActivity the aspect proceeds to.
     */
    static final void launchIntent(ShareAuthFailActivity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * 向调用方应用回传授权错误并关闭页面
     */
    private void callBackAuthError(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "callBackAuthError()", new Class[0], void.class).isSupported) {
            return;
        }
        // The response always carries errCode -4 and empty errStr and transaction, whatever
        // errorCode or errorMemo the page was given.
        BaseResp resp=new SendMessageToZFB.Resp();
        resp.errCode=-4;
        resp.errStr="";
        resp.transaction="";

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The response fields go into a Bundle, which is merged into the Intent extras next to the
        // package name and SDK version.
        resp.toBundle(bundle);
        intent.putExtras(bundle);
        intent.putExtra(ShareConstants.EXTRA_MESSAGE_APP_PACKAGE_NAME, appPackageName);
        intent.putExtra(ShareConstants.EXTRA_MESSAGE_SDK_VERSION,sdkVersion);

        // For example, sdkVersion 12 and package "com.x" give "12com.xalipay".
        StringBuffer sb = new StringBuffer();
        sb.append(sdkVersion).append(appPackageName).append("alipay");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // substring(1, 9) needs at least 9 chars, so the checksum is added only then. For
        // "12com.xalipay" it hashes "2com.xal". With an empty package and a one-digit version, the
        // string is 7 chars and no checksum is sent.
        if (sb.length() >= 9) {
            byte[] checksum = MD5.getMessageDigest(sb.toString().substring(1, 9).getBytes()).getBytes();
            intent.putExtra(ShareConstants.EXTRA_MESSAGE_CHECK_SUM, checksum);
        }

        //send response
        if (!TextUtils.isEmpty(appPackageName)) {
            intent.setClassName(appPackageName, appPackageName + ".apshare.ShareEntryActivity");
            try {
                //通过切面中心启动目标Activity
                JoinPoint point = Factory.makeJP(startActivityJoinPoint, this, this, intent);
                AliAspectCenter center = AliAspectCenter.aspectOf();
                Object[] state = {this, this, intent, point};
                center.doAspect(new ShareAuthFailActivity$AjcClosure1(state).linkClosureAndJoinPoint(4112));
            } catch (ActivityNotFoundException e) {
                // This is raised when the caller app has no such activity; the error is only
                // logged, and finish below still runs.
                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
            }

        }
        // Reached on every path once PatchProxy lets the body run, so each way out of this page
        // closes it.
        finish();
    }

}
