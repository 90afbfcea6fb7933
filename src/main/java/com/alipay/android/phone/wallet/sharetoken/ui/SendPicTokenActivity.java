/*
 * Shows a generated picture token so the user can share it. parseIntentExtras copies the optional
 * picture extras into fields, and initViews uses them to build the card, adding a QR image when a
 * scheme is present. initViews also shows or hides the expiry text and gives the single action
 * button its label and behaviour based on channel and on which chat apps are installed. Every
 * button and the close icon pass a button code to handleShareAction and record a click under
 * trackParams.
 */
package com.alipay.android.phone.wallet.sharetoken.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.wallet.sharetoken.R;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;

/**
 * 图片口令生成后的界面~
 */
public class SendPicTokenActivity extends ShareParentActivity {

    // Main Area
    private AULinearLayout contentLayout;
    private AUButton actionButton;
    private AUIconView closeIcon;
    private AUTextView expiredDescView;
    // parsed detail
    private String picMainUrl;
    /**
     * Left at 0 when the extra is absent, because the hasExtra guard skips getIntExtra. The
     * default 1 applies only when the key exists but does not hold an int.
     */
    private int templateType;
    private String qrScheme;
    private String picTitle;
    private String picDesc;
    private String expiredDesc;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TokenLog.logDebug("SendPicTokenActivity", "onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is MATCH_PARENT, so the window is stretched to fill the screen.
        getWindow().setLayout(-1, -1);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_send_pic_token;
    }

    @Override
    protected final void parseIntentExtras(Intent intent) {
        super.parseIntentExtras(intent);
        // Each field is set only when its key is present, so a missing key leaves the field null
        // (or its earlier value) instead of clearing it.
        if (intent.hasExtra("extra_pic_main_url")) {
            picMainUrl = intent.getStringExtra("extra_pic_main_url");
        }
        if (intent.hasExtra("extra_pic_qr_scheme")) {
            qrScheme = intent.getStringExtra("extra_pic_qr_scheme");
        }
        if (intent.hasExtra("extra_pic_template_type")) {
            templateType = intent.getIntExtra("extra_pic_template_type", 1);
        }
        if (intent.hasExtra("extra_pic_title")) {
            picTitle = intent.getStringExtra("extra_pic_title");
        }
        if (intent.hasExtra("extra_pic_desc")) {
            picDesc = intent.getStringExtra("extra_pic_desc");
        }
        if (intent.hasExtra("extra_pic_expired_desc")) {
            expiredDesc = intent.getStringExtra("extra_pic_expired_desc");
        }
    }

    @Override
    protected final void initViews(boolean hasWechat, boolean hasQq) {
        // 1. Views
        // 1.1 主界面元素
        contentLayout = findViewById(R.id.ll_content_layout);
        // 1.1 创建主界面
        int imageSize = getResources().getDimensionPixelSize(R.dimen.qr_pic_size);
        // The QR image is requested only when qrScheme is non-empty, and imageSize sets its size
        // from the qr_pic_size dimension.
        View mainView = ShareMainPicView.createMainView(picMainUrl, templateType, picTitle, picDesc, !TextUtils.isEmpty(qrScheme), qrScheme, imageSize, this);
        contentLayout.addView(mainView, 0);
        // 1.2 关闭
        closeIcon = findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(v -> {
            handleShareAction(ShareTokenService.ShareTokenAction.ShareTokenButtonTypeClose.code);
            SpmTracker.click(SendPicTokenActivity.this, "a69.b7493.c18419.d33384", "SocialChat",
                    trackParams);
        });
        // 2.3 其他
        expiredDescView = findViewById(R.id.tv_expired_desc);
        // An empty or missing expiry text hides the view instead of leaving an empty gap.
        if (!TextUtils.isEmpty(expiredDesc)) {
            expiredDescView.setText(expiredDesc);
        } else {
            expiredDescView.setVisibility(View.GONE);
        }
        actionButton = findViewById(R.id.btn_action);

        // 2 bind buttons~
        switch (channel) {
            case "0":
                if (hasWechat) {
                    bindWechatButton();
                } else if (hasQq) {
                    bindQqButton();
                } else {
                    bindKnownButton();
                }
                break;
            case "2":
            case "5":
            case "4":
                if (hasWechat) {
                    bindWechatButton();
                } else {
                    bindKnownButton();
                }
                break;
            case "3":
            case "6":
                if (hasQq) {
                    bindQqButton();
                } else {
                    bindKnownButton();
                }
                break;
            default:
                bindKnownButton();
                break;
        }
    }

    /**
     * Reports the button code before trying to open the chat app whose package and activity are
     * given below. A toast appears if the launch fails, and the click is tracked in both cases.
     */
    private void bindWechatButton() {
        actionButton.setText(getString(R.string.send_pic_to_weixin));
        actionButton.setOnClickListener(v -> {
            handleShareAction(ShareTokenService.ShareTokenAction.ShareTokenButtonTypeToWechat.code);
            if (!openChatApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", 1)) {
                Toast.makeText(SendPicTokenActivity.this, getString(R.string.start_failed),
                        Toast.LENGTH_SHORT).show();
            }
            SpmTracker.click(SendPicTokenActivity.this, "a69.b7493.c18419.d33383", "SocialChat",
                    trackParams);
        });
    }

    private void bindQqButton() {
        actionButton.setText(getString(R.string.send_pic_to_qq));
        actionButton.setOnClickListener(v -> {
            handleShareAction(ShareTokenService.ShareTokenAction.ShareTokenButtonTypeToQQ.code);
            if (!openChatApp("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", 0)) {
                Toast.makeText(SendPicTokenActivity.this, getString(R.string.start_failed),
                        Toast.LENGTH_SHORT).show();
            }
            SpmTracker.click(SendPicTokenActivity.this, "a69.b7493.c18419.d33383", "SocialChat",
                    trackParams);
        });
    }

    /**
     * The label comes from closeText. No app is opened; the only effect is the IKnown code passed
     * to handleShareAction plus the click record.
     */
    private void bindKnownButton() {
        actionButton.setText(closeText);
        actionButton.setOnClickListener(v -> {
            handleShareAction(ShareTokenService.ShareTokenAction.ShareTokenButtonTypeIKnown.code);
            SpmTracker.click(SendPicTokenActivity.this, "a69.b7493.c18419.d33383", "SocialChat",
                    trackParams);
        });
    }

    @Override
    protected final String getSpmPageId() {
        return "a69.b7493.c18419";
    }
}
