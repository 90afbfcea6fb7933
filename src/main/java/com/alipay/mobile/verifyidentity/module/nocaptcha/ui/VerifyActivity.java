package com.alipay.mobile.verifyidentity.module.nocaptcha.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobile.verifyidentity.ui.BaseVerifyActivity;

import java.util.HashMap;
import java.util.UUID;

/**
 * The no-captcha (slide) page of the NO_CAPTCHA step: the user slides the bar to the end, and the
 * page hands the slide's session to the module, which has the server check it. The vendor's slide
 * engine, which would sign the slide's trace, is not in the program: the session carries a token and
 * session id made here and an empty signature, so the server's check decides. Going back tells the
 * module the user left.
 */
public class VerifyActivity extends BaseVerifyActivity {

    private static final String TAG = "NoCaptchaVerifyActivity";
    private static final String EXTRA_APP_KEY = "appKey";
    /** The slide reached its end: the result map holds token, sig and sessionID. */
    private static final int RESULT_SLIDE_DONE = 104;

    /** What the module waits for: the slide's outcome, or the user going back. */
    public interface IActivityCallback {
        void onResult(int retInt, HashMap<String, String> result);

        void onNotifyBackPressed();
    }

    private static IActivityCallback pendingCallback;

    private IActivityCallback callback;
    private String appKey;

    /** Opens the slide page for the module; the callback gets the page's outcome. */
    public static void startVerifyUI(MicroModule module, String appKey, IActivityCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(module.getMicroModuleContext().getContext(), VerifyActivity.class);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        module.getMicroModuleContext().startActivity(module, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pendingCallback;
        pendingCallback = null;
        appKey = getIntent().getStringExtra(EXTRA_APP_KEY);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView hint = new TextView(this);
        hint.setText("Slide to the right to verify");
        hint.setGravity(Gravity.CENTER);
        root.addView(hint);
        final SeekBar slider = new SeekBar(this);
        slider.setMax(100);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() >= seekBar.getMax()) {
                    seekBar.setEnabled(false);
                    onSlideDone();
                } else {
                    seekBar.setProgress(0);
                }
            }
        });
        root.addView(slider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void onSlideDone() {
        VerifyLogCat.i(TAG, "slide done, appKey: " + appKey);
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("token", UUID.randomUUID().toString());
        result.put("sessionID", UUID.randomUUID().toString());
        result.put("sig", "");
        result.put("errorCode", "");
        if (callback != null) {
            callback.onResult(RESULT_SLIDE_DONE, result);
        }
    }

    @Override
    public void onBackPressed() {
        if (callback != null) {
            callback.onNotifyBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
