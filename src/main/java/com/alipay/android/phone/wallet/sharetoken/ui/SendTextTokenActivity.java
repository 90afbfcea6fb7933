/*
 * Shows the send-token dialog page. The base activity's onCreate parses the intent extras,
 * inflates the layout from getLayoutId, and then calls initViews with whether each chat app is
 * installed. initViews fills the title and content, and uses the install flags and the channel
 * extra to choose which of btn1, btn2 and their divider span stay visible. Each click goes to
 * handleShareAction, which reports an action code to the registered callback and finishes the
 * page, and is then tracked. Afterwards an optional skin from ShareTokenService overrides the icon
 * and the text colors.
 */
package com.alipay.android.phone.wallet.sharetoken.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.android.phone.wallet.sharetoken.ShareTokenR;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenSkin;
import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.beehive.util.MicroServiceUtil;

/**
 * Supplies only the layout, the views and the tracking page id; reading extras, checking installs
 * and exposure tracking happen in ShareParentActivity.onCreate around the initViews call.
 */
public class SendTextTokenActivity extends ShareParentActivity {

    /**
     * btn1 carries the copy_to_qq text, or closeText when it is turned into the single close
     * button; btn2 carries the copy_to_weixin text.
     */
    private AUTextView  btn1;
    private AUTextView  btn2;
    /**
     * Divider between btn1 and btn2, hidden whenever only one button remains visible.
     */
    private View        span;
    private AUTextView  content;
    private AUTextView  title;
    private ImageView   ivIcon;
    private AUIconView  closeIcon;

    @Override
    protected int getLayoutId() {
        return ShareTokenR.LayoutRes2.activity_send_text_token;
    }

    @Override
    protected void initViews(boolean weChatInstalled, boolean qqInstalled) {
        // Runs from the base onCreate after setContentView, so these lookups find the views of
        // activity_send_text_token.
        btn1 = (AUTextView) findViewById(ShareTokenR.IdRes2.btn1);
        btn2 = (AUTextView) findViewById(ShareTokenR.IdRes2.btn2);
        content = (AUTextView) findViewById(ShareTokenR.IdRes2.content);
        title = (AUTextView) findViewById(ShareTokenR.IdRes2.title);
        span = findViewById(ShareTokenR.IdRes2.span);
        closeIcon = (AUIconView) findViewById(ShareTokenR.IdRes2.close);
        ivIcon = (ImageView) findViewById(ShareTokenR.IdRes2.iv_icon);

        // Closing reports the Close action, which also requests finish; the tracking call that
        // follows reads trackParams as the base onCreate filled it.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareAction(ShareTokenService.ShareTokenAction.ShareTokenButtonTypeClose.code);
                SpmTracker.click(SendTextTokenActivity.this, "a69.b3220.c7338.d12777", "SocialChat",
                    trackParams);
            }
        });
        // shareTitle is null when the extra was absent; isEmpty treats null and "" alike, so both
        // fall back to the default dialog title.
        if (!TextUtils.isEmpty(shareTitle)) {
            title.setText(shareTitle);
        } else {
            title.setText(ShareTokenR.StringRes2.send_token_dlg_title);
        }
        // Without content the text view keeps whatever the layout defines.
        if (!TextUtils.isEmpty(shareContent)) {
            content.setText(shareContent);
        }
        // Four install cases choose the buttons: both apps, only weChatInstalled, only
        // qqInstalled, or neither, where the single button just closes the page.
        if (qqInstalled && weChatInstalled) {
            btn1.setText(getString(ShareTokenR.StringRes2.copy_to_qq));
            btn2.setText(getString(ShareTokenR.StringRes2.copy_to_weixin));

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleShareAction(ShareTokenService.ShareTokenAction.ShareTokenButtonTypeToQQ.code);
                    // Type 0 makes openChatApp read the QQ keys of its fallback config; the page
                    // is already finishing, so the toast is the only sign of a failed launch.
                    if (!openChatApp("com.tencent.mobileqq",
                        "com.tencent.mobileqq.activity.SplashActivity", 0)) {
                        Toast.makeText(SendTextTokenActivity.this, getString(ShareTokenR.StringRes2.start_failed),
                            Toast.LENGTH_SHORT).show();
                    }
                    SpmTracker.click(SendTextTokenActivity.this, "a69.b3220.c7338.d12775",
                        "SocialChat", trackParams);
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleShareAction(ShareTokenService.ShareTokenAction.ShareTokenButtonTypeToWechat.code);
                    if (!openChatApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", 1)) {
                        Toast.makeText(SendTextTokenActivity.this, getString(ShareTokenR.StringRes2.start_failed),
                            Toast.LENGTH_SHORT).show();
                    }
                    SpmTracker.click(SendTextTokenActivity.this, "a69.b3220.c7338.d12776",
                        "SocialChat", trackParams);
                }
            });
            // With both apps installed, channel narrows the choice: "1" swaps in the close-text
            // button, "2", "4" and "5" keep only btn2, and "3" and "6" keep only btn1. Any other
            // value, including the default "0", leaves visibility untouched. For example, channel
            // "4" hides btn1 and span, leaving the single copy_to_weixin button.
            if (channel.equals("1")) {
                showKnownButton();
            } else if (channel.equals("2") || channel.equals("4") || channel.equals("5")) {
                btn1.setVisibility(View.GONE);
                span.setVisibility(View.GONE);
                btn2.setVisibility(View.VISIBLE);
            } else if (channel.equals("3") || channel.equals("6")) {
                btn2.setVisibility(View.GONE);
                span.setVisibility(View.GONE);
                btn1.setVisibility(View.VISIBLE);
            }
        } else if (weChatInstalled) {
            // Only weChatInstalled: btn2 is the sole copy button, unless channel "1" or "3"
            // replaces it with the close-text button.
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(getString(ShareTokenR.StringRes2.copy_to_weixin));
            btn1.setVisibility(View.GONE);
            span.setVisibility(View.GONE);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleShareAction(ShareTokenService.ShareTokenAction.ShareTokenButtonTypeToWechat.code);
                    if (!openChatApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", 1)) {
                        Toast.makeText(SendTextTokenActivity.this, getString(ShareTokenR.StringRes2.start_failed),
                            Toast.LENGTH_SHORT).show();
                    }
                    SpmTracker.click(SendTextTokenActivity.this, "a69.b3220.c7338.d12776",
                        "SocialChat", trackParams);
                }
            });
            // showKnownButton hides btn2, so the listener set just above stays on a hidden view.
            if (channel.equals("1")) {
                showKnownButton();
            } else if (channel.equals("3")) {
                showKnownButton();
            }
        } else if (qqInstalled) {
            // Mirror of the case above for qqInstalled, where channel "1" or "2" turns the page
            // into the close-text button.
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(getString(ShareTokenR.StringRes2.copy_to_qq));
            btn2.setVisibility(View.GONE);
            span.setVisibility(View.GONE);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleShareAction(ShareTokenService.ShareTokenAction.ShareTokenButtonTypeToQQ.code);
                    if (!openChatApp("com.tencent.mobileqq",
                        "com.tencent.mobileqq.activity.SplashActivity", 0)) {
                        Toast.makeText(SendTextTokenActivity.this, getString(ShareTokenR.StringRes2.start_failed),
                            Toast.LENGTH_SHORT).show();
                    }
                    SpmTracker.click(SendTextTokenActivity.this, "a69.b3220.c7338.d12775",
                        "SocialChat", trackParams);
                }
            });
            if (channel.equals("1")) {
                showKnownButton();
            } else if (channel.equals("2")) {
                showKnownButton();
            }
        } else {
            // Neither app is installed, so there is nothing to open; btn1 shows closeText and
            // reports the IKnown action.
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(closeText);
            btn2.setVisibility(View.GONE);
            span.setVisibility(View.GONE);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleShareAction(ShareTokenService.ShareTokenAction.ShareTokenButtonTypeIKnown.code);
                    SpmTracker.click(SendTextTokenActivity.this, "a69.b3220.c7338.d12777", "SocialChat",
                        trackParams);
                }
            });
        }

        // Skin styling runs after every branch, so it colors whichever buttons ended up visible; a
        // missing service or skin leaves the layout defaults.
        ShareTokenService service = MicroServiceUtil.getMicroService(ShareTokenService.class);
        if (service != null && service.getShareTokenSkin() != null) {
            ShareTokenSkin skin = service.getShareTokenSkin();
            // A null encoded icon keeps the layout's icon.
            if (skin.getShareTokenEncodeIcon() != null) {
                ivIcon.setImageBitmap(skin.getShareTokenEncodeIcon());
            }
            // A color int with the top alpha bit set is negative, so an opaque value such as
            // 0xFF333333 is applied too. 0 is skipped as unset.
            if (skin.mColorTitle != 0) {
                title.setTextColor(skin.mColorTitle);
            }
            if (skin.mColorContent != 0) {
                content.setTextColor(skin.mColorContent);
            }
            // One positive color is shared by both buttons, including btn1 when it shows
            // closeText.
            if (skin.mColorButtonPositive != 0) {
                btn1.setTextColor(skin.mColorButtonPositive);
                btn2.setTextColor(skin.mColorButtonPositive);
            }
        }
    }

    /**
     * Makes btn1 a single close button labelled closeText and hides btn2 and span; it replaces any
     * listener set on btn1 earlier in initViews, so it must be called after those assignments.
     */
    private void showKnownButton() {

        btn1.setVisibility(View.VISIBLE);
        btn1.setText(closeText);
        btn2.setVisibility(View.GONE);
        span.setVisibility(View.GONE);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareAction(ShareTokenService.ShareTokenAction.ShareTokenButtonTypeIKnown.code);
                SpmTracker.click(SendTextTokenActivity.this, "a69.b3220.c7338.d12777", "SocialChat",
                    trackParams);
            }
        });
    }

    @Override
    protected String getSpmPageId() {
        // Page id that the base onCreate passes to SpmTracker.expose; the click ids above start
        // with this same prefix.
        return "a69.b3220.c7338";
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first and the log line follows; this override reports no
        // action code of its own.
        super.onBackPressed();
        TokenLog.logDebug("SendTextTokenActivity", "onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs in ShareParentActivity.onCreate, which calls back into getLayoutId,
        // initViews and getSpmPageId.
        super.onCreate(savedInstanceState);
    }
}
