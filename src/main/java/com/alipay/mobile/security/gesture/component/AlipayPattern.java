package com.alipay.mobile.security.gesture.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.security.Des;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.gesturebiz.R;
import com.alipay.mobile.security.gesture.util.SHA1;
import com.alipay.mobile.security.securitycommon.SecurityCommonUtil;

/**
 * Screen for checking the user's gesture: the hint on top, the lock pad, and the "forgot gesture"
 * link below. A right pattern reports PATTERNISRIGHT; a wrong one counts an error (kept on the
 * user's info) and shows how many tries are left; the fifth error (or a stored gesture that can't
 * be read) reports CHECKERROROVER, after which the link below reads "log in again" and reports
 * ERROROVERCLICKED.
 */
public class AlipayPattern extends RelativeLayout {

    /** What the screen tells its CheckViewEventListener. */
    public enum CheckViewEvent {
        SWITCHACCOUNT, CHECKERROROVER, ERROROVERCLICKED, PATTERNISRIGHT, MANAGEPASSWORD, FORGETPASSWORD, BACKTOMAIN
    }

    private static final String TAG = "AlipayPattern";
    /** The error count kept for a stored gesture that can't be read: never counted further. */
    private static final int FAKE_DATA_ERRORS = 1000;
    private static final int MAX_ERRORS = 5;

    LockView lockView;
    APTextView topTextView;
    APTextView bottomTextView;
    /** One shared instance, so that a repeated error restarts the wait instead of queueing. */
    Runnable clearRunnable = new ErrorClearTask(this);
    CheckViewEventListener listener;
    UserInfo userInfo;
    boolean errorOver;
    boolean hasGestureView = true;

    public AlipayPattern(Context context) {
        super(context);
        initViews();
    }

    public AlipayPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.alipay_pattern_verify, this, true);
        topTextView = (APTextView) findViewById(R.id.topTextView);
        lockView = (LockView) findViewById(R.id.lockView);
        bottomTextView = (APTextView) findViewById(R.id.bottomTextView);
        bottomTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(errorOver ? CheckViewEvent.ERROROVERCLICKED : CheckViewEvent.FORGETPASSWORD);
            }
        });
    }

    public void setOnCheckViewEventListener(CheckViewEventListener listener) {
        this.listener = listener;
    }

    /** Whether the screen is still the one in front; set false when the page leaves it. */
    public void setHasGestureView(boolean hasGestureView) {
        this.hasGestureView = hasGestureView;
    }

    public boolean getHasGestureView() {
        return hasGestureView;
    }

    /** Starts the check of the user's gesture; a user already over the error limit is told so at once. */
    public void TryToCheckPattern(UserInfo user) {
        this.userInfo = user;
        errorOver = false;
        topTextView.setText(R.string.gesture_password_check);
        topTextView.setTextColor(getResources().getColor(R.color.text_draw_gesture_color));
        bottomTextView.setText(R.string.security_gesture_forgot_relogin);
        lockView.clear();
        lockView.setOnLockInputListener(new LockListener() {
            @Override
            public void onLockDone(String drawn) {
                checkPattern(drawn);
            }
        });
        if (errorNum() >= MAX_ERRORS) {
            showErrorOver(errorNum() == FAKE_DATA_ERRORS);
        }
    }

    void checkPattern(String drawn) {
        if (errorOver) {
            lockView.clear();
            return;
        }
        if (drawn != null && drawn.length() >= LockView.MINSELECTED) {
            try {
                if (isRight(drawn)) {
                    saveErrorNum(0);
                    sendEvent(CheckViewEvent.PATTERNISRIGHT);
                    return;
                }
            } catch (Exception e) {
                // a stored gesture that can't be read can never be matched
                LoggerFactory.getTraceLogger().error(TAG, "check failed: " + e.getMessage());
                saveErrorNum(FAKE_DATA_ERRORS);
                showErrorOver(true);
                return;
            }
        }
        int errors = errorNum() + 1;
        saveErrorNum(errors);
        if (errors >= MAX_ERRORS) {
            showErrorOver(false);
            return;
        }
        topTextView.setText(String.format(getResources().getString(R.string.gesture_passwordIsWrong_limit),
                Integer.valueOf(MAX_ERRORS - errors)));
        topTextView.setTextColor(getResources().getColor(R.color.text_error_red));
        try {
            Animation shake = new TranslateAnimation(0.0F, 10.0F, 0.0F, 0.0F);
            shake.setInterpolator(new CycleInterpolator(3.0F));
            shake.setDuration(400L);
            topTextView.startAnimation(shake);
            lockView.setIsCheckError(true);
            topTextView.removeCallbacks(clearRunnable);
            topTextView.postDelayed(clearRunnable, 1000L);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
    }

    /**
     * The stored gesture is "002&" and the digest, or the digest encrypted on the device; a digest
     * longer than 32 is the salted SHA-1 of the pattern, a shorter one its MD5.
     */
    private boolean isRight(String drawn) throws Exception {
        String gesturePwd = userInfo.getGesturePwd();
        String stored;
        if (gesturePwd.startsWith("002&")) {
            stored = gesturePwd.substring(4);
        } else {
            stored = TaobaoSecurityEncryptor.dynamicDecrypt(getContext().getApplicationContext(), gesturePwd);
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService == null || !"NO".equals(configService.getConfig("CFG_COLORINFO_REMOVE_ENCRYPT_ENABLE"))) {
                userInfo.setGesturePwd("002&" + stored);
            }
        }
        String input = stored.length() > 32 ? SHA1.sha1(drawn + Des.encrypt(userInfo.getUserId(), "userInfo"))
                : SecurityCommonUtil.getMD5Str(drawn);
        return input.equals(stored);
    }

    private void showErrorOver(boolean fakeData) {
        errorOver = true;
        lockView.clear();
        topTextView.setText(fakeData ? R.string.gesture_data_fake_tip : R.string.gesture_patterResetMessage);
        topTextView.setTextColor(getResources().getColor(R.color.text_error_red));
        bottomTextView.setText(R.string.security_gesture_other_relogin);
        sendEvent(CheckViewEvent.CHECKERROROVER);
    }

    private int errorNum() {
        String errors = userInfo == null ? null : userInfo.getGestureErrorNum();
        if (!TextUtils.isEmpty(errors)) {
            try {
                return Integer.parseInt(errors);
            } catch (NumberFormatException e) {
                // counted as no error
            }
        }
        return 0;
    }

    private void saveErrorNum(int errors) {
        if (userInfo == null) {
            return;
        }
        userInfo.setGestureErrorNum(String.valueOf(errors));
        AccountService accountService = (AccountService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(AccountService.class.getName());
        if (accountService != null) {
            accountService.addUserInfo(userInfo);
        }
    }

    void sendEvent(CheckViewEvent event) {
        if (listener != null) {
            listener.onCheckViewEvent(event);
        }
    }

    /** Always consumes the touch, so touches never fall through to views behind this screen. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
