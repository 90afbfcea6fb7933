/*
 * Shows the details of one authorization and lets the user revoke it. onCreate reads the current
 * auth id, scope and detail record from the OtpInsideService singleton, and initViews fills the
 * header and one text row per entry of the record's authText list. The revoke button asks for
 * confirmation, then deAuth hands requestDeAuth to TaskController.run. requestDeAuth calls
 * cancelAuth under a progress dialog and passes the result to onDeAuthResult. On success that
 * method shows a toast and closes the screen one second later with result code 1; on failure it
 * shows the server message in an alert.
 */
package com.alipay.android.phone.authmanager.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.alipay.android.phone.authmanager.AuthConst;
import com.alipay.android.phone.authmanager.otpinside.MobileAuthDetailResPB;
import com.alipay.android.phone.authmanager.otpinside.MobileSecurityResultPB;
import com.alipay.android.phone.authmanager.otpinside.OtpInsideService;
import com.alipay.android.phone.authmanager.utils.LogAgent;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wear.R;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class InsideDetailActivity extends BaseActivity{

    private Button           mAuthButton;
    private TextView         mInsideTime;
    private TextView         mInsideState;
    private TextView         mInsideName;
    private TextView         mDetailTitle;
    private MobileAuthDetailResPB mAuthDetail;
    private AURoundImageView mInsideIcon;
    private String           mAuthId;
    /**
     * Scope of the current authorization; it is sent to cancelAuth and attached to every behaviour
     * log entry.
     */
    String mScope;
    private final static String TAG        = "InsideDetailActivity";

    /**
     * Wraps requestDeAuth in a Runnable for TaskController.run, so the confirm dialog's click
     * handler only schedules the request instead of performing it inline.
     */
    final void deAuth() {
        TaskController.run(new Runnable(){
            @Override
            public void run() {
                requestDeAuth();
            }});
    }

    private void fillDetail() {
        LinearLayout panel = (LinearLayout) findViewById(R.id.detail_layout);
        List<String> details;
        details = mAuthDetail.authText;
        // A null or empty authText list adds no rows and leaves the panel as the layout defines
        // it.
        if (details != null && !details.isEmpty()) {
            for (String text : details) {
                // Each row is inflated without a parent and then appended, so rows appear in list
                // order; for example, three strings give three stacked rows.
                View item = LayoutInflater.from(this).inflate(R.layout.layout_inside_text, null);
                TextView tv = (TextView) item.findViewById(R.id.auth_text);
                tv.setText(text);
                panel.addView(item);
            }
        }
    }

    private void initViews() {
        mInsideIcon = (AURoundImageView) findViewById(R.id.inside_icon);
        MultimediaImageService avCDNService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
        // Shows the inside_default drawable until the logo from authTargetLogoUrl is loaded.
        avCDNService.loadImage(mAuthDetail.authTargetLogoUrl, mInsideIcon, getResources().getDrawable(R.drawable.inside_default), AuthConst.IMAGE_BIZ_TYPE);
        mInsideState = (TextView) findViewById(R.id.inside_status);
        mInsideState.setText(mAuthDetail.authState);
        mInsideName = (TextView) findViewById(R.id.inside_name);
        mInsideName.setText(mAuthDetail.authTargetTitle);
        mInsideTime = (TextView) findViewById(R.id.inside_time);
        // The date line is the label text followed directly by the date, with no separator added.
        mInsideTime.setText(mAuthDetail.authDateText + mAuthDetail.authDate);
        mDetailTitle = (TextView) findViewById(R.id.detail_title);
        mDetailTitle.setText(mAuthDetail.authOptionTitle);
        fillDetail();
        mAuthButton = (Button) findViewById(R.id.btn_deauth);
        mAuthButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LogAgent.logBehavor("UC-PMC-171201-08", "cancelclick", mScope, null, null);
                // Only the confirm button gets a listener; pressing cancel just closes the dialog
                // without sending a request.
                alert(null, getString(R.string.paymng_deauth_confirm), getString(R.string.auth_dialog_btn_confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deAuth();
                    }}, getString(R.string.auth_dialog_btn_cancel), null);
            }
        });
    }

    private void onDeAuthResult(MobileSecurityResultPB result) {
        if (result.success) {
            // Shows the server's own success message rather than a local string.
            toast(result.message, 0);
            LogAgent.logBehavor("UC-PMC-171201-09", "detailcancel", mScope, "Y", null);
            // Posting to the main looper moves setResult and finish onto the UI thread, and the
            // one-second delay leaves the toast visible before the screen closes.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Result code 1 lets the calling screen detect that this authorization was
                    // revoked.
                    setResult(1);
                    finish();
                }
            }, 1000);
        } else {
            alert(null, result.message, this.getString(R.string.auth_dialog_btn_confirm), null, null, null);
            LogAgent.logBehavor("UC-PMC-171201-09", "detailcancel", mScope, "N", null);
        }
    }

    final void requestDeAuth(){
        // The progress dialog is dismissed in both the success and the RpcException path, before
        // any result is shown.
        showProgressDialog("");
        try {
            MobileSecurityResultPB result = OtpInsideService.getInstance().cancelAuth(mAuthId, mScope);
            dismissProgressDialog();
            onDeAuthResult(result);
        } catch (RpcException e) {
            dismissProgressDialog();
            LoggerFactory.getTraceLogger().warn(TAG, e);
            LogAgent.logBehavor("UC-PMC-171201-09", "detailcancel", mScope, "E", null);
            // After logging the failure with outcome "E", the exception is rethrown to the caller
            // of requestDeAuth, so no alert is shown here for RPC errors.
            throw e;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_detail);
        mAuthId = OtpInsideService.getInstance().getCurrentAuthId();
        mScope = OtpInsideService.getInstance().getCurrentScope();
        // These three reads must come before initViews, which dereferences mAuthDetail; a null
        // detail record would fail there.
        mAuthDetail = OtpInsideService.getInstance().getCurrentAuthDetail();
        initViews();
        LogAgent.logBehavor("UC-PMC-171201-07", "detailopen", mScope, null, null);

    }
}
