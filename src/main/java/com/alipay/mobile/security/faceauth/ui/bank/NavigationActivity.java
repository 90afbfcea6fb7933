/*
 * Intro screen shown before face detection. onCreate reads the request and a behavior id from the
 * launching intent, highlights one phrase of the description, and creates the record service only
 * when a request is present. gotoDetectPage forwards the request to SimpleFaceDetectActivity and
 * closes this screen. Leaving with the back key instead broadcasts a failed AntDetectResponse
 * inside the app. sendResponse relies on broadcastManager, which onCreate sets.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.biometric.face.R;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.faceauth.biz.RecordFactory;
import com.alipay.mobile.security.faceauth.model.RecordService;

public class NavigationActivity extends BaseActivity {
    private LocalBroadcastManager broadcastManager;
    AntDetectParameter mAntDetectParameter;
    RecordService recordService;
    String uniqueId;
    /**
     * Set by the first sendResponse call, so later calls return without a second record or
     * broadcast.
     */
    private boolean responseSent;

    /**
     * Hands the request over twice: as the serializable face_req extra together with the behavior
     * id, and as JSON in the bio app extra built below.
     */
    void gotoDetectPage(AntDetectParameter parameter) {
        recordService.write(3024);
        Context applicationContext = getApplicationContext();
        Intent intent = new Intent();
        intent.setClassName(applicationContext, "com.alipay.mobile.security.faceauth.ui.bank.SimpleFaceDetectActivity");
        // NEW_TASK is required to launch from the application context; SINGLE_TOP reuses the
        // detect screen if it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_req", parameter);
        bundle.putString("face_behavior_uniqueid", uniqueId);
        intent.putExtras(bundle);
        // The detect page reads the request as the bio framework's app description (JSON).
        BioAppDescription app = new BioAppDescription();
        app.setTag(parameter.getTag());
        app.setExtProperty(parameter.getExtProperty());
        app.setAutoClose(parameter.isAutoClose());
        app.setRemoteURL(parameter.getRemoteUrl());
        intent.putExtra("com.alipay.mobile.security.bio.action.intent.app", JSON.toJSONString(app));
        applicationContext.startActivity(intent);
        // Closing here removes the intro screen once detection has been launched.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_pattern_component);

        TextView navTextView = (TextView) findViewById(R.id.nav_description);
        Button navBtn = (Button) findViewById(R.id.nav_start);

        // A failed extra read is only logged, which leaves mAntDetectParameter null; the getScene
        // call below is skipped in that case.
        try {
            this.mAntDetectParameter = (AntDetectParameter) getIntent().getSerializableExtra(
                    "face_req");
            uniqueId = getIntent().getStringExtra("face_behavior_uniqueid");
        } catch (Exception ex) {
            BioLog.e(ex.toString());
        }

        // Scene 131072 swaps in the verify description; any other scene, or no request at all,
        // keeps the layout's default text.
        if (null != mAntDetectParameter && mAntDetectParameter.getScene() == 131072) {
            navTextView.setText(getResources().getString(R.string.face_login_nav_msg_verify_btn_description));
        }

        String tmpString = navTextView.getText().toString();
        String replaceString = getResources().getString(R.string.face_detect_nav_replace);

        // Only the first occurrence of the face_detect_nav_replace phrase is colored. For example,
        // with the text "Tap to start face scan" and the phrase "face scan", start is 13 and end
        // is 13 + 9 = 22.
        int startIndex = tmpString.indexOf(replaceString);
        int endIndex = startIndex + replaceString.length();
        SpannableStringBuilder tmpSpannableString = new SpannableStringBuilder(tmpString);
        // EXCLUSIVE_INCLUSIVE means text inserted later at the phrase's end takes the color, but
        // text inserted at its start does not.
        tmpSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00aaee")), startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        navTextView.setText(tmpSpannableString);

        navBtn.setOnClickListener(new StartDetectClickListener(this));

        broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        // recordService exists only when the parameter is present; gotoDetectPage uses it without a
        // check.
        if (null != mAntDetectParameter) {
            // The record service is built from the request's extProperty, and the behavior id is
            // applied only when it is non-empty.
            recordService = new RecordFactory.Builder().setParam(mAntDetectParameter.getExtProperty()).create();
            if (!StringUtil.isNullorEmpty(uniqueId)) {
                recordService.setUniqueID(uniqueId);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                BioLog.i("KeyEvent.KEYCODE_BACK");
                // The back key sends a response here and onBackPressed tries again; sendResponse
                // broadcasts only once per screen.
                sendResponse(0);
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendResponse(0);
    }

    /**
     * Reports the outcome once: the flag is set before the record write and the broadcast, so any
     * later call returns early. Success is always false, result is the caller's code (0 on both
     * back paths), and the tag is copied only when a request exists.
     */
    public void sendResponse(int result) {
        if (responseSent) {
            return;
        }
        responseSent = true;
        if (null != recordService) {
            recordService.write(3023);
        }
        // Receivers get this action through LocalBroadcastManager, so the response stays inside
        // the app process.
        Intent localResponseIntent = new Intent("android.alipay.mobile.security.faceauth");
        AntDetectResponse response = new AntDetectResponse();
        response.setSuccess(false);
        response.setResult(result);
        if (null != mAntDetectParameter) {
            response.setTag(mAntDetectParameter.getTag());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("face_res", response);
        localResponseIntent.putExtras(bundle);
        broadcastManager.sendBroadcast(localResponseIntent);
    }

}
