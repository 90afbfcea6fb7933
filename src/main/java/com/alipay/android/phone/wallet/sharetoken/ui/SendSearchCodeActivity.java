/*
 * Shows a share text with up to two share entries and a close icon. initViews finds the views and
 * routes all three clicks to one listener. It then uses channel and the installed apps to pick one
 * of four visibility modes and sets the text from shareContent. Mode 3 reuses the QQ entry as a
 * close button and marks it with a tag, which the listener checks to decide between closing and
 * sharing.
 */
package com.alipay.android.phone.wallet.sharetoken.ui;

import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.wallet.sharetoken.R;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class SendSearchCodeActivity extends ShareParentActivity {

    // Top Share Buttons
    private AUTextView qqShareView;
    private AUTextView wxShareView;
    private View dividerView;
    // Main Area
    private AUTextView contentView;
    // Close Button
    private AUIconView cancelIcon;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_send_searchcode_token;
    }

    @Override
    protected final void initViews(boolean hasWechat, boolean hasQq) {
        // 1. get views
        qqShareView = findViewById(R.id.searchCodePasteQQTxt);
        wxShareView = findViewById(R.id.searchCodePasteWXTxt);
        dividerView = findViewById(R.id.searchCodePasteLineV);
        contentView = findViewById(R.id.searchCodeContentTxt);
        cancelIcon = findViewById(R.id.searchCodeCancelIcon);

        // 2. click
        qqShareView.setOnClickListener(clickListener);
        wxShareView.setOnClickListener(clickListener);
        cancelIcon.setOnClickListener(clickListener);

        // 3. control visibility~
        switch (channel) {
            case "0":
                if (hasQq && hasWechat) {
                    updateVisibility(0);
                } else if (hasQq) {
                    updateVisibility(1);
                } else if (hasWechat) {
                    updateVisibility(2);
                } else {
                    updateVisibility(3);
                }
                break;
            case "2":
            case "5":
            case "4":
                if (hasWechat) {
                    updateVisibility(2);
                } else {
                    updateVisibility(3);
                }
                break;
            case "3":
            case "6":
                if (hasQq) {
                    updateVisibility(1);
                } else {
                    updateVisibility(3);
                }
                break;
            default:
                updateVisibility(3);
                break;
        }

        // 4. 分享内容
        contentView.setText(shareContent);
    }

    /**
     * Hides all three views first, so each mode starts from the same state. An unknown type leaves
     * everything hidden.
     */
    private void updateVisibility(int type) {
        qqShareView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        wxShareView.setVisibility(View.GONE);
        switch (type) {
            case 0: // all
                qqShareView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                wxShareView.setVisibility(View.VISIBLE);
                break;
            case 1: // qq
                qqShareView.setVisibility(View.VISIBLE);
                break;
            case 2: // wx
                wxShareView.setVisibility(View.VISIBLE);
                break;
            case 3: // 仅显示关闭按钮
                qqShareView.setVisibility(View.VISIBLE);
                // The Boolean tag is what clickListener checks to treat this view as close rather
                // than share. The tag is never cleared here, so it stays set if the mode is later
                // changed.
                qqShareView.setText(closeText);
                qqShareView.setTag(new Boolean(true));
                break;
        }
    }

    /**
     * Set up when the field is initialised, before initViews runs, so it is already non-null when
     * initViews attaches it. It tells the three views apart by reference.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == qqShareView) {
                // A null tag means the view is still a share entry. A non-null tag marks the close
                // role set by mode 3.
                Boolean isCancel = null == qqShareView.getTag() ? null : (Boolean) qqShareView.getTag();
                // finish is called before the chat app is opened, so this screen closes whether
                // the launch succeeds or fails.
                finish();
                if (isCancel == null) {
                    if (!openChatApp("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", 0)) {
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().Toast("启动失败", Toast.LENGTH_SHORT);
                    }
                    SpmTracker.click(SendSearchCodeActivity.this, "a69.b9053.c21670.d39738", "SocialChat",
                            trackParams);
                } else {
                    SpmTracker.click(SendSearchCodeActivity.this, "a69.b9053.c21670.d39739", "SocialChat",
                            trackParams);
                }
            } else if (v == wxShareView) {
                finish();
                if (!openChatApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", 1)) {
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().Toast("启动失败", Toast.LENGTH_SHORT);
                }
                SpmTracker.click(SendSearchCodeActivity.this, "a69.b9053.c21670.d39737", "SocialChat",
                        trackParams);
            } else if (v == cancelIcon) {
                // The close icon only finishes and records its own click code; nothing is shared.
                finish();
                SpmTracker.click(SendSearchCodeActivity.this, "a69.b9053.c21670.d39736", "SocialChat",
                        trackParams);
            }
        }
    };

    @Override
    protected final String getSpmPageId() {
        return "a69.b9053.c21670";
    }
}
