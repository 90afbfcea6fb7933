/*
 * Shows the details of one authorization and lets the user revoke it. On creation it reads the
 * current auth id, scope and detail record from the OtpInsideService singleton, fills the icon,
 * status, name, time and title views, and inflates one text row per entry of the detail's text
 * list. The revoke button's listener is built with this activity; startCancelAuth runs cancelAuth
 * on a new thread. On success a CancelFinishTask is posted to the main looper one second later,
 * while a rejected result shows an alert and an RPC error is rethrown.
 */
package com.alipay.mobile.deviceAuthorization.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.authorization.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.deviceAuthorization.AuthViewConfig;
import com.alipay.mobile.deviceAuthorization.behavior.UserBehaviorTracker;
import com.alipay.mobile.deviceAuthorization.otpinside.MobileAuthDetailResPB;
import com.alipay.mobile.deviceAuthorization.otpinside.MobileSecurityResultPB;
import com.alipay.mobile.deviceAuthorization.otpinside.OtpInsideService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class InsideDetailActivity extends BaseActivity {
    private AURoundImageView iconView;
    private TextView statusView;
    private TextView nameView;
    private TextView timeView;
    private TextView titleView;
    private Button cancelButton;

    /**
     * Detail record taken from OtpInsideService in onCreate, which dereferences it at once, so the
     * service must hold a detail before this screen starts.
     */
    private MobileAuthDetailResPB authDetail;
	String authId, scope;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_detail);

        // Nothing is read from the launching intent; the id, scope and detail all come from state
        // held by the service when this screen is created.
        authId = OtpInsideService.getInstance().getCurrentAuthId();
        scope = OtpInsideService.getInstance().getCurrentScope();
        authDetail = OtpInsideService.getInstance().getCurrentAuthDetail();

        iconView = (AURoundImageView)findViewById(R.id.inside_icon);
        MultimediaImageService imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        // The inside_default drawable is the placeholder passed to loadImage for the logo URL.
        imageService.loadImage(authDetail.authTargetLogoUrl, iconView, getResources().getDrawable(R.drawable.inside_default), AuthViewConfig.imageOptions);
        statusView = (TextView)findViewById(R.id.inside_status);
        statusView.setText(authDetail.authState);
        nameView = (TextView)findViewById(R.id.inside_name);
        nameView.setText(authDetail.authTargetTitle);
        timeView = (TextView)findViewById(R.id.inside_time);
        // Label and date are joined with no separator, so any spacing has to be part of
        // authDateText.
        timeView.setText(authDetail.authDateText + authDetail.authDate);
        titleView = (TextView)findViewById(R.id.detail_title);
        titleView.setText(authDetail.authOptionTitle);

        addAuthTexts();

        cancelButton = (Button)findViewById(R.id.btn_deauth);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        
        UserBehaviorTracker.track("UC-PMC-171201-07", "detailopen", scope, null);
    }

    /**
     * Inflates layout_inside_text once per string in authText and appends it to detail_layout in
     * list order; a null or empty list adds no rows.
     */
    private void addAuthTexts() {
        LinearLayout detailLayout = (LinearLayout)findViewById(R.id.detail_layout);
        if (authDetail.authText != null && !authDetail.authText.isEmpty()) {
            for (String t : authDetail.authText) {
                View textView = LayoutInflater.from(this).inflate(R.layout.layout_inside_text, null);
                ((TextView)textView.findViewById(R.id.auth_text)).setText(t);
                detailLayout.addView(textView);
            }
        }
    }

    // Runs the cancel request off the UI thread
    void startCancelAuth() {
        new Thread(new CancelAuthTask(this)).start();
    }

    void cancelAuth() {
        showProgressDialog("");
        try {
            // Blocking RPC with the id and scope read in onCreate; this method is reached from the
            // thread started in startCancelAuth.
            MobileSecurityResultPB result = OtpInsideService.getInstance().cancelAuth(authId, scope);
            dismissProgressDialog();
            if (result.success) {
                toast(result.message, 0);
                // The last tracking argument records the outcome: Y for success, N for a rejected
                // result, E for an RPC error.
                UserBehaviorTracker.track("UC-PMC-171201-09", "detailcancel", scope, "Y");
                // CancelFinishTask runs on the main thread one second after the success toast is
                // requested.
                new Handler(Looper.getMainLooper()).postDelayed(new CancelFinishTask(this), 1000L);
            } else {
                alert(null, result.message, getString(R.string.auth_dialog_btn_confirm), null, null, null);
                UserBehaviorTracker.track("UC-PMC-171201-09", "detailcancel", scope, "N");
            }
        } catch (RpcException e) {
            dismissProgressDialog();
            LoggerFactory.getTraceLogger().warn("InsideDetailActivity", e);
            UserBehaviorTracker.track("UC-PMC-171201-09", "detailcancel", scope, "E");
            // The error is logged and tracked before being rethrown to the caller.
            throw e;
        }
    }
}
