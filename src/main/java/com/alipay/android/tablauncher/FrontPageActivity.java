/*
 * Shows a single image screen; a tap on the image opens the login app through HostUtil. The screen
 * closes itself when it stops after such a tap. The back key is swallowed, so the user cannot
 * leave this screen without going to login.
 */
package com.alipay.android.tablauncher;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.tablauncher.util.HostUtil;

public class FrontPageActivity extends BaseActivity {

    private final static String TAG = "FrontPageActivity";

    private ImageView imageView;

    /**
     * Set only by the click; onStop reads it to decide whether to finish, and onCreate resets it.
     */
    private boolean isshowLoginActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.activity_front_page);
        LoggerFactory.getTraceLogger().debug(TAG, "FrontPageActivity onCreate");
        isshowLoginActivity = false;

        imageView = (ImageView) this.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳入到登录
                isshowLoginActivity = true;
                HostUtil.toLoginApp(null);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default handling never closes this
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isshowLoginActivity) {
            this.finish();
        }
    }

}
