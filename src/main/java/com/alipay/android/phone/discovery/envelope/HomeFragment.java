/*
 * Shows the red-envelope home page, where a user types a passcode and submits it, or arrives with
 * a "passcode" intent extra that is submitted at once. onActivityCreated binds the views and
 * listeners and applies config for the title menu, promo text, background image, entry buttons and
 * add-to-home component. A code goes from commit to commitCode, which sends a ShortCodeEnterTask
 * request on a background thread. Its PasscodeRequestCallback then calls back into startScheme,
 * showHomeContent and codeInput. The background thread and onDestroy share destroyed and
 * shortCodeRequester under the fragment's monitor, so a destroyed page registers no new callback.
 */
package com.alipay.android.phone.discovery.envelope;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.mine.AllCouponList;
import com.alipay.android.phone.discovery.envelope.mine.EnvelopeDisplayUtils;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.android.phone.discovery.envelope.universal.UniversalSendContainerActivity;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.front.models.ShortCodeEnterRequest;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.InputDetecter;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.openplatform.ui.AddToHomeComponent;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.redenvelope.proguard.async.ShortCodeEnterTask;
import com.alipay.mobile.redenvelope.proguard.async.TaskCallback;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.help.HelpPageOpener;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.model.MenuItem2;
import com.alipay.mobile.redenvelope.proguard.model.PromoButton;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.alipay.mobile.redenvelope.proguard.util.IconDrawables;
import com.alipay.mobile.redenvelope.proguard.util.RdsUtils;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home Page.
 * support two mode: with code or without code.
 */
public final class HomeFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener, EnvelopeTracker.ClickCallback {

    /**
     * Passed to PatchProxy.proxy at the top of the fragment's own methods; when the result is
     * supported the body is skipped, and non-void methods return the proxy's result instead.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final static int LAYOUT_ID = R.layout.fragment_home;
    /**
     * Epoch milliseconds of the last empty-code notice; commit compares the current time against
     * it before showing another.
     */
    private long lastToastTime = 0;
    /**
     * True until the first onResume closes and commits the page-start link record; after that,
     * later resumes skip the step.
     */
    private boolean pendingPageLog = true;
    /**
     * Looked up on first use in loadBgImage and reused for later loads.
     */
    private MultimediaImageService imageService;
    private static final String LOGTAG = "HomeFragment";

    /**
     * Package-visible because PasscodeRequestCallback clears it and resets its text size after a
     * code succeeds.
     */
    APEditText codeInput;
    private View commitButton;
    private View codeInputDivider;
    private View addToHomeSpaceHolder;
    /**
     * Package-visible so BgImageDisplayer can set the downloaded drawable; showBg toggles its
     * visibility against defaultBg.
     */
    APImageView homeBg;
    /**
     * Default input text size in pixels, read in onActivityCreated; resizeText and
     * PasscodeRequestCallback fall back to it when the input is emptied.
     */
    int codeTextSize;
    private APImageView defaultBg;
    private APLinearLayout homeContainer;

    // scrollView for soft input
    private ScrollView homeContent;

    // rds input monitoring
    private RdsUtils rdsTracker;

    /**
     * Latest request task, assigned under the fragment's lock by the background runnable in
     * commitCode so that onDestroy can clear its callback.
     */
    private ShortCodeEnterTask shortCodeRequester;

    /**
     * Set in onDestroy. Guarded by this fragment's lock together with shortCodeRequester.
     */
    private boolean destroyed;

    @Override
    @TargetApi(11)
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onActivityCreated(android.os.Bundle)",
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);

        // Created before the listeners below because they report focus, text, clicks and page
        // entry to it, and commitCode later reads its collected data.
        this.rdsTracker = new RdsUtils(AlipayApplication.getInstance().getApplicationContext(), "EnvelopeHome");

        // onActivityCreated runs after onCreateView, so this is the layout inflated there.
        View layout = getView();
        homeContainer = (APLinearLayout) layout.findViewById(R.id.ll_home_container);
        addToHomeSpaceHolder = layout.findViewById(R.id.add_to_home_space_holder);
        //codeInput init
        codeInput = (APEditText) layout.findViewById(R.id.solitaire_edit);

        // for toggle accessibility description
        setAccessibilityDescription(codeInput, getString(R.string.code_input_tips));

        // Only ACTION_DOWN of Enter submits, so the matching key-up does not submit a second time.
        // The keyboard is hidden first, and returning true consumes the event; other keys fall
        // through to normal handling.
        codeInput.setOnKeyListener(new View.OnKeyListener() {

            public ChangeQuickRedirect patchRedirect;

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, patchRedirect,
                        false, "onKey(android.view.View,int,android.view.KeyEvent)",
                        new Class[]{View.class, int.class, KeyEvent.class}, boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyCode == KeyEvent.KEYCODE_ENTER && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    commit();

                    return true;
                }
                return false;
            }
        });
        // The watcher enables the commit button and resizes the text after each edit; onDestroy
        // removes it again.
        codeInput.addTextChangedListener(codeTextWatcher);
        // The fragment itself listens for layout changes so onGlobalLayout can scroll the input
        // above the soft keyboard; onDestroy removes this listener with the API-appropriate call.
        codeInput.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // An explicit focus request on tap lets the focus listener below turn the cursor on.
        codeInput.setOnClickListener(new View.OnClickListener() {

            public ChangeQuickRedirect patchRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)",
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                codeInput.requestFocus();
            }
        });

        // commit init
        commitButton = layout.findViewById(R.id.solitaire_commit);
        // The divider's enabled state follows the button through setCommitEnable.
        codeInputDivider = layout.findViewById(R.id.code_input_divider);
        setAccessibilityDescription(commitButton, getString(R.string.ensure));
        commitButton.setOnClickListener(new View.OnClickListener() {

            public ChangeQuickRedirect patchRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)",
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // rds: commit button click
                rdsTracker.onControlClick("COMMIT_BTN");
                commit();
            }
        });
        // Starts disabled because the input starts empty; afterTextChanged enables it as soon as
        // text exists.
        setCommitEnable(false);

        //用于埋点
        commitButton.setOnTouchListener(new View.OnTouchListener() {

            public ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false,
                        "onTouch(android.view.View,android.view.MotionEvent)",
                        new Class[]{View.class, MotionEvent.class}, boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The touch listener returns false in every case, including when sampling throws,
                // so the touch still reaches the click listener.
                try {
                    // sampled: roughly one touch in a hundred is reported
                    if (System.currentTimeMillis() % 100 == 1) {
                        String adbflag = "";
                        LogCatLog.i("InputDetecter", "start");
                        // The feature value from InputDetecter and the device token are sent to
                        // the logger together.
                        int i = InputDetecter.getAdbClickFeature(v, event);
                        adbflag = AlipayServices.getApdidToken(AlipayApplication.getInstance().getApplicationContext());
                        RedEnvelopeLogger.UC_HB_20151230_3(adbflag, i);
                        LogCatLog.i("InputDetecter", "end");
                    }
                } catch (Throwable e) {
                }
                return false;
            }
        });

        //add the help.
        layout.findViewById(R.id.solitaire_title).setOnClickListener(new View.OnClickListener() {

            public ChangeQuickRedirect patchRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)",
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Tapping the title opens a fixed help page and logs the click with its own code.
                HelpPageOpener.openPage("https://help.example/detailSolution.htm?knowledgeType=1&scene=app_dshongbao&questionId=201602152375");
                RedEnvelopeLogger.logClicked("", "a76.b313.c9636.d17242");
            }
        });
        //初始化抢红包、口令红包入口
        initEntrys(layout);


        //init default text size and cursor visibility
        codeTextSize = getResources().getDimensionPixelSize(R.dimen.guess_input_code_text_size);
        // The cursor is shown only while the input has focus; the check against codeInput keeps
        // the listener tied to this field.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public ChangeQuickRedirect patchRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                        "onFocusChange(android.view.View,boolean)", new Class[]{View.class, boolean.class},
                        void.class).isSupported) {
                    return;
                }
                // rds: code input focus change
                rdsTracker.onFocusChange("CODE_EDIT", hasFocus);
                if (v == codeInput) {
                    codeInput.setCursorVisible(hasFocus);
                }

            }
        });
        homeContent = (ScrollView) layout.findViewById(R.id.home_content);
        // The scroll view's first child catches taps outside the input to drop focus and hide the
        // keyboard. It is marked not important for accessibility so screen readers skip this
        // catch-all click target.
        if (homeContent.getChildCount() > 0) {
            homeContent.getChildAt(0).setOnClickListener(new View.OnClickListener() {

                public ChangeQuickRedirect patchRedirect;

                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)",
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    if (codeInput.isFocused()) {
                        codeInput.clearFocus();
                        EnvelopeUiUtil.hideSIP(getActivity(), codeInput);
                    }
                }
            });
            ViewCompat.setImportantForAccessibility(homeContent.getChildAt(0), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        //end layout
        //begin homebg
        defaultBg = (APImageView) layout.findViewById(R.id.iv_default_home_bg);
        homeBg = (APImageView) layout.findViewById(R.id.iv_home_bg);

        IntentFilter completeFilter = new IntentFilter();
        completeFilter.addAction("coupon_send_succed");
        completeFilter.addAction("com.alipay.android.phone.discovery.envelope.biz.ACTION_CONFIG_READY");
        // These run after all views are bound because each uses fields set above; for example
        // initWithPassCode may call showHomeContent, which needs homeContent.
        setTitleBar(layout);
        updateConfig(layout);

        checkBgURLConfig();

        initWithPassCode();

        initAddToHomeComponent();

        // Page tracking starts under the same page code that onResume and onPause report.
        SpmTracker.onPageCreate(this,"a76.b313");

        //红包首页进入事件
        rdsTracker.onPageIn();
    }

    private void initWithPassCode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initWithPassCode()", new Class[0],
                void.class).isSupported) {
            return;
        }

        Activity activity = getActivity();
        // A missing or finishing activity leaves the page as it is and sends nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            showHomeContent();
            return;
        }

        String passcode = intent.getStringExtra("passcode");
        // An empty extra counts as no passcode. With a code, the content is not shown here;
        // PasscodeRequestCallback.onFinally shows it after the request.
        if (TextUtils.isEmpty(passcode)) {
            showHomeContent();
        } else {
            commitCode(passcode);
        }

    }

    /**
     * set title bar
     *
     * @param layout
     */
    private void setTitleBar(View layout) {
        if (PatchProxy.proxy(new Object[]{layout}, this, patchRedirect, false, "setTitleBar(android.view.View)",
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }

        APTitleBar titleBar = (APTitleBar)layout.findViewById(R.id.title);
        // Layouts without a title bar skip all title styling and the menu button.
        if (titleBar == null) {
            return;
        }

        titleBar.setTitleText(getString(R.string.coupon));
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonText(getString(R.string.my_re));
        // Creating the listener here loads its menu entries once, at this point.
        titleBar.setGenericButtonListener(new HomeMenuClickListener());

        Resources resources = getResources();
        // transparent titlebar
        titleBar.findViewById(com.alipay.mobile.ui.R.id.titlebar_kenel).setBackgroundColor(Color.TRANSPARENT);

        titleBar.getGenericButtonLeftLine().setBackgroundColor(Color.TRANSPARENT); // disable button left line
        titleBar.getImageBackButton().setBackgroundColor(Color.TRANSPARENT); // disable button pressed state!!
        titleBar.findViewById(com.alipay.mobile.ui.R.id.title_bar_generic_button_parent).setBackgroundColor(Color.TRANSPARENT);

        Activity activity = getActivity();
        titleBar.getTitleTextView().setTextColor(resources.getColor(R.color.titlebar_text));
        titleBar.getGenericButton().setTextColor(resources.getColorStateList(R.color.titlebar_generic_button));
        // Only the back icon needs the activity; the title and button colors come from the
        // fragment's resources and are applied either way.
        if (activity == null || activity.isFinishing()) {
            LogCatLog.e(LOGTAG, "setTitleBar() activity is null or finishing!");
        } else {
            titleBar.getImageBackButton().setImageDrawable(IconDrawables.getBackDrawable2(activity));
        }
    }

    /**
     * update config(promo text and url)
     *
     * @param layout
     */
    private void updateConfig(View layout) {
        if (PatchProxy.proxy(new Object[]{layout}, this, patchRedirect, false, "updateConfig(android.view.View)",
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }

        ConfigService configService = AlipayServices.getExtServiceByInterface(ConfigService.class);
        if (configService == null) {
            // Without the config service, or with an empty COUPON_INDEX_PROMO value below, the
            // promo view keeps the visibility its layout gives it.
            return;
        }

        String PROMO_KEY = "COUPON_INDEX_PROMO";
        String value = configService.getConfig(PROMO_KEY);
        if ( TextUtils.isEmpty(value) ) {
            return;
        }
        try {
            // The value is a JSON object with a "text" key and an optional "url" key; missing keys
            // read as empty strings through optString.
            JSONObject valueObj = new JSONObject(value);
            String text = valueObj.optString("text");
            String url = valueObj.optString("url");
            TextView promoView = (TextView) layout.findViewById(R.id.coupon_promo);
            // Empty text leaves the promo untouched. Text without a url is shown but not
            // clickable.
            if (promoView == null || TextUtils.isEmpty(text)) {
                return;
            }
            promoView.setVisibility(View.VISIBLE);
            promoView.setText(text);
            if (!TextUtils.isEmpty(url)) {
                promoView.setOnClickListener(new PromoClickListener(this, url));
            }

        } catch (JSONException e) {
            // Malformed JSON is only logged, and the promo stays as the layout defines it.
            LogCatLog.printStackTraceAndMore(e);
        }



    }

    /**
     * check the configured background image, its action and accessibility description
     */
    private void checkBgURLConfig() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "checkBgURLConfig()", new Class[0],
                void.class).isSupported) {
            return;
        }

        // The default background is shown up front so each early return below leaves it visible;
        // only a successful image load switches to homeBg.
        showBg(true);
        ConfigService configService = AlipayServices.getExtServiceByInterface(ConfigService.class);
        if (configService == null) {
            return;
        }

        String value = configService.getConfig("RE_HOME_BG_URL");
        if (TextUtils.isEmpty(value)) {
            showBg(true);
            return;
        }
        try {
            JSONObject valueObj = new JSONObject(value);
            // RE_HOME_BG_URL holds a JSON object. A non-empty "url" loads the image, a non-empty
            // "action" also makes it clickable, and "accessibility_descriptor" is applied only
            // when an action is present.
            if (valueObj.has("url") && !TextUtils.isEmpty(valueObj.optString("url"))) {
                String url = valueObj.optString("url");
                loadBgImage(url);
                if (valueObj.has("action") && !TextUtils.isEmpty(valueObj.optString("action"))) {
                    String action = valueObj.optString("action");
                    // ActionClickListener opens the action when the image is tapped.
                    homeBg.setOnClickListener(new ActionClickListener(this, action));
                    if (valueObj.has("accessibility_descriptor")
                            && !TextUtils.isEmpty(valueObj.optString("accessibility_descriptor"))) {
                        String descriptor = valueObj.optString("accessibility_descriptor");
                        homeBg.setContentDescription(descriptor);
                    }
                }
            } else {
                showBg(true);
            }
        } catch (JSONException e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    /**
     * Watches the code input. It sets the text size before and after edits, reports edits to
     * rdsTracker, and keeps the commit button enabled only while the field has text.
     */
    private final TextWatcher codeTextWatcher = new SimpleTextWatcher() {

        public ChangeQuickRedirect patchRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

            if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this,
                    patchRedirect, false, "beforeTextChanged(java.lang.CharSequence,int,int,int)",
                    new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported) {
                return;
            }

            super.beforeTextChanged(s, start, count, after);
            // When the field is empty before this edit, as when the first character is typed, the
            // size jumps to token_max_size; afterTextChanged then shrinks it to fit.
            if (TextUtils.isEmpty(s)) {
                int tokenMaxSize = getActivity().getResources().getDimensionPixelSize(R.dimen.token_max_size);
                codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, tokenMaxSize);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this,
                    patchRedirect, false, "onTextChanged(java.lang.CharSequence,int,int,int)",
                    new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported) {
                return;
            }

            // rds: code input text change
            rdsTracker.onTextChange("CODE_EDIT", s, start, count);
        }

        //动态改变字体防止超出长度
        public final void afterTextChanged(Editable s) {

            if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "afterTextChanged(android.text.Editable)",
                    new Class[]{Editable.class}, void.class).isSupported) {
                return;
            }

            super.afterTextChanged(s);
            // For example, deleting the last character gives length 0 and disables the button
            // again.
            boolean len = s.length() > 0 ? true : false;
            setCommitEnable(len);
            resizeText(s);
        }
    };

    private void resizeText(CharSequence s) {
        if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "resizeText(java.lang.CharSequence)",
                new Class[]{CharSequence.class}, void.class).isSupported) {
            return;
        }

        String text = String.valueOf(s);
        // Empty text returns to codeTextSize, which also avoids scaling by a zero text width.
        if (TextUtils.isEmpty(s)) {
            codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, codeTextSize);
            return;
        }
        float textWidth = codeInput.getPaint().measureText(text);
        float avaiiableWidth =  codeInput.getWidth() - codeInput.getPaddingLeft() - codeInput.getPaddingRight();
        // The new size scales the current size by available width over measured width. With 600 px
        // available and text measuring 800 px at 60 px, the new size is 600 / 800 × 60 = 45 px
        // before clamping.
        float newSize = (avaiiableWidth / textWidth) * codeInput.getTextSize();

        int tokenMaxSize = getActivity().getResources().getDimensionPixelSize(R.dimen.token_max_size);
        int tokenMinSize = getActivity().getResources().getDimensionPixelSize(R.dimen.token_min_size);
        // The result is clamped to the range from token_min_size to token_max_size, so short codes
        // do not grow past the maximum.
        if (newSize >= tokenMaxSize) {
            newSize = tokenMaxSize;
        } else if (newSize < tokenMinSize) {
            newSize = tokenMinSize;
        }
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
    }

    /**
     * process scheme
     * @param url
     * @param prodCode
     */
    void startScheme(String url, String prodCode) {
        if (PatchProxy.proxy(new Object[]{url, prodCode}, this, patchRedirect, false,
                "startScheme(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                void.class).isSupported) {
            return;
        }

        // Any exception is logged and swallowed, so a bad URL from the response leaves the page
        // usable.
        try {
            LogCatLog.v("HomeFragment", "[startScheme] url = " + url);
            SchemeService service = AlipayServices.findServiceByInterface(SchemeService.class);
            String afterMode = null;
            if (service != null) {
                // fromCode=true and schemeMode=reInside are appended before dispatch. afterMode is
                // read from the URL as received and decides what happens to this page afterwards.
                Uri uri = Uri.parse(url);
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("fromCode", "true");
                builder.appendQueryParameter("schemeMode", "reInside");
                afterMode = uri.getQueryParameter("afterMode");
                RedEnvelopeLogger.ucFfc122201(prodCode);
                uri = builder.build();
                service.process(uri);
            }

            // An afterMode of "finish" closes the hosting activity and "none" leaves the input
            // alone. Any other value, absent included, clears the input for the next code. Without
            // a SchemeService afterMode stays null, so the input is cleared without any
            // navigation.
            if (StringUtils.equals("finish", afterMode)) {
                BaseFragmentActivity activity = getBaseActivity();
                if (activity != null) {
                    activity.finish();
                }
            } else if (!StringUtils.equals("none", afterMode)) {
                if (codeInput != null) {
                    codeInput.setText("");
                }
            }
        } catch (Exception e) {
            LogCatLog.e("coupon", "start scheme exception", e);
        }
    }

    private void commitCode(final String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, patchRedirect, false, "commit(java.lang.String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        // Building and sending the request runs on BackgroundExecutor, off the UI thread; results
        // come back through PasscodeRequestCallback.
        BackgroundExecutor.execute(new Runnable() {

            public ChangeQuickRedirect patchRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                final ShortCodeEnterTask requester = new ShortCodeEnterTask();

                ShortCodeEnterRequest request = new ShortCodeEnterRequest();
                // With rds tracking enabled, the collected input data goes into extInfo under
                // "oneid_ua_data", and the time spent collecting it is recorded as a link phase.
                if(rdsTracker.homeRdsEnabled){
                    MainLinkRecorder.getInstance().initLinkRecord("LINK_REDEVELOPE_RDS");
                    MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_REDEVELOPE_RDS", "PHASE_REDEVELOPE_RDS");
                    String stringOneIdData = rdsTracker.onPageEnd2();
                    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_REDEVELOPE_RDS", "PHASE_REDEVELOPE_RDS");
                    MainLinkRecorder.getInstance().commitLinkRecord("LINK_REDEVELOPE_RDS");

                    request.extInfo = new HashMap<String, String>();
                    request.extInfo.put("oneid_ua_data", stringOneIdData);
                }

                request.shortCode = code;
                TaskCallback callback = createCallback();
                // This block shares the lock with onDestroy. If it runs first, onDestroy later
                // clears the new callback; if onDestroy runs first, it sees destroyed and no
                // request is sent.
                synchronized (HomeFragment.this) {
                    if (destroyed) {
                        return;
                    }
                    shortCodeRequester = requester;
                    requester.setCallback(callback);
                }
                // triggerRpc is called after the lock is released, so onDestroy only ever waits
                // for the short check-and-assign block.
                requester.triggerRpc(request);
                RedEnvelopeLogger.logClicked("", "a76.b313.c9636.d17243");
            }
        });
    }


    private TaskCallback createCallback() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "createCallback()",
                new Class[0], TaskCallback.class);
        if (result.isSupported) {
            return (TaskCallback) result.result;
        }
        // Each request gets its own callback object bound to this fragment.
        return new PasscodeRequestCallback(this);
    }

    private void commit() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "commit()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Shared by the Enter key and the commit button. A non-empty code is submitted every time,
        // with no throttle; an empty one can only produce a notice.
        Editable editable = codeInput.getText();
        boolean empty = TextUtils.isEmpty(editable);
        long now = System.currentTimeMillis();
        // an empty code shows the notice at most once every two seconds
        if (empty && now - lastToastTime > 2000L) {
            // The timestamp moves only when a notice is shown; for example, empty submits at 1000,
            // 2500 and 3100 ms show notices at 1000 and 3100 only.
            lastToastTime = now;
            EnvelopeUiUtil.showNotice(getActivity(), getString(R.string.passwd_can_not_empty));
        } else if (!empty) {
            commitCode(String.valueOf(editable));
        }
    }

    /**
     * set accessibility description when accessibility is forbidden by config
     *
     * @param view 无障碍屏蔽使用的view
     * @param description 无障碍描述
     */
    private void setAccessibilityDescription(View view, final String description) {
        if (PatchProxy.proxy(new Object[]{view, description}, this, patchRedirect, false,
                "accessibilityDisable(android.view.View,java.lang.String)", new Class[]{View.class, String.class},
                void.class).isSupported) {
            return;
        }

        // Nothing is installed unless CouponConfig forbids accessibility; otherwise the view keeps
        // its default accessibility behaviour.
        if (!CouponConfig.getInstance().isAccessibilityForbidden()) {
            return;
        }
        // The delegate gives the description to screen readers and allows accessibility actions
        // only while accessibility and touch exploration are both on.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {

            public ChangeQuickRedirect patchRedirect;

            private boolean isTalkBackEnabled(final Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false,
                        "getTalkBackEnabled(android.content.Context)", new Class[]{Context.class}, boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Both flags start false, so a failing AccessibilityManager lookup counts as
                // disabled.
                boolean accessibilityEnabled = false;
                boolean talkBackEnabled = false;
                try {
                    AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    accessibilityEnabled = accessibilityManager.isEnabled();
                    talkBackEnabled = accessibilityManager.isTouchExplorationEnabled();
                } catch (Exception e) {
                    LogCatUtil.error("HomeFragment", e);
                }
                return accessibilityEnabled && talkBackEnabled;
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, final AccessibilityNodeInfoCompat info) {
                if (PatchProxy.proxy(new Object[]{host, info}, this, patchRedirect, false,
                        "onInitializeAccessibilityNodeInfo(android.view.View,android.support.v4.view.accessibility.AccessibilityNodeInfoCompat)",
                        new Class[]{View.class, AccessibilityNodeInfoCompat.class}, void.class).isSupported) {
                    return;
                }

                super.onInitializeAccessibilityNodeInfo(host, info);
                if(isTalkBackEnabled(AlipayApplication.getInstance().getApplicationContext())
                        && info != null && !TextUtils.isEmpty(description)) {
                    info.setContentDescription(description);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{host, new Integer(action), args}, this,
                        patchRedirect, false, "performAccessibilityAction(android.view.View,int,android.os.Bundle)",
                        new Class[]{View.class, int.class, Bundle.class}, boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // With either flag off, accessibility actions return false without reaching the
                // default handling.
                return isTalkBackEnabled(AlipayApplication.getInstance().getApplicationContext()) && super.performAccessibilityAction(host, action, args);
            }
        });

    }

    /**
     * 初始化发红包和拆红包入口
     */
    private void initEntrys(View parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, "initEntrys(android.view.View)",
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        LinearLayout entryContainer = (LinearLayout)parent.findViewById(R.id.coupon_entries);
        // Existing buttons are removed first, so calling this again does not duplicate the
        // entries.
        if (entryContainer.getChildCount() > 0) {
            entryContainer.removeAllViews();
        }
        List<MenuItem2> entries = CouponConfig.getInstance().getHomeEntrys();
        if (entries == null || entries.size() <= 0) {
            // 配置获取不到入口时使用默认入口，避免首页空白
            entries = new ArrayList<MenuItem2>();
            // The fallback has two native entries, the common coupon and the passcode coupon, each
            // opening its form through a fixed scheme.
            MenuItem2 entry = new MenuItem2(null);
            entry.type = "native";
            entry.title =  getActivity().getString(R.string.common_coupon);
            entry.schema = "alipays://platformapi/startapp?appId=88886666&target=universalForm&formType=combine&schemaMode=reInside&prevBiz=index&navStyle=push&subPrevBiz=APP";
            entries.add(entry);

            entry = new MenuItem2(null);
            entry.type = "native";
            entry.title =  getActivity().getString(R.string.passcode_coupon);
            entry.schema = "alipays://platformapi/startapp?appId=88886666&target=universalForm&formType=passcode&schemaMode=reInside&prevBiz=index&navStyle=push&subPrevBiz=APP";
            entries.add(entry);
        }

        int buttonGap = getResources().getDimensionPixelSize(R.dimen.main_button_gap);
        int buttonWidth = getResources().getDimensionPixelSize(R.dimen.main_button_width);
        int buttonHeight = getResources().getDimensionPixelSize(R.dimen.btn_height);
        LinearLayout.LayoutParams layoutParams = null;
        // Each entry becomes a button from EnvelopeTracker with this fragment as its
        // ClickCallback. The buttons are sized from dimens and get buttonGap above and below, so
        // adjacent buttons are 2 × buttonGap apart, since LinearLayout margins add up.
        for (int i = 0; i < entries.size(); i++) {
            MenuItem2 entry = entries.get(i);
            EnvelopeTracker tracker = EnvelopeTracker.getInstance2();
            View entryButton = tracker.createEntry(getActivity(), entryContainer, entry, this);
            layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            layoutParams.setMargins(0, buttonGap, 0, buttonGap);
            entryContainer.addView(entryButton, layoutParams);
        }
    }

    /**
     * Opens the universal send page.
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onCashClick()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // run is the ClickCallback method this fragment hands to EnvelopeTracker.createEntry. The
        // arguments ask for the combined form with its panel, opened from the index.
        Bundle args = new Bundle();
        args.putString("prevBiz", "index");
        args.putString("withPanel","yes");
        args.putString("formType", "combine");
        args.putString("subPrevBiz", "APP");
        ActivityNavigator.startActivity(UniversalSendContainerActivity.class, args);
    }

    /**
     * 区分默认背景和网络资源背景
     * @param isDefaultBg true使用默认背景，false使用活动背景
     */
    void showBg(boolean isDefaultBg) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDefaultBg ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                "showBg(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // After each call exactly one of defaultBg and homeBg is visible.
        if (isDefaultBg) {
            defaultBg.setVisibility(View.VISIBLE);
            homeBg.setVisibility(View.GONE);
        } else {
            defaultBg.setVisibility(View.GONE);
            homeBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载活动背景
     * @param url picture url
     */
    void loadBgImage(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, "loadBgImage(java.lang.String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The service is looked up once and cached in imageService.
        if (imageService == null) {
            imageService = AlipayServices.getExtServiceByInterface(MultimediaImageService.class);
        }

        // download img
        {

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) homeBg.getLayoutParams();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // The view height is set to about 0.2667 of the screen width; for example 1080 px wide
            // gives 288 px. The same width and height are then requested from the image service.
            layoutParams.height = (int) (screenWidth * 0.2666666805744171);
            homeBg.setLayoutParams(layoutParams);

            // No placeholder is shown while loading. BgImageDisplayer shows the result, and
            // BgImageDownloadCallback keeps the default background during progress and on error.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .width(screenWidth).height(layoutParams.height)
                    .showImageOnLoading(null)
                    .displayer(new BgImageDisplayer(this))
                    .build();
            //begin load img
            imageService.loadImage(url, null, options, new BgImageDownloadCallback(this), "88886666");
        }

    }



    /**
     * 响应弹框选择列表
     */
    public final class HomeMenuClickListener implements View.OnClickListener {

        public ChangeQuickRedirect patchRedirect;

        /**
         * Filled once by the instance initializer when setTitleBar creates this listener, and kept
         * for its lifetime.
         */
        private List<PromoButton> menuEntries;

        {
            menuEntries = CouponConfig.getInstance().getHomeMenuEntries();
            // With no configured entries a single default entry is used, which onClick then opens
            // directly.
            if ( menuEntries == null || menuEntries.isEmpty()) {
                // 配置获取不到菜单时使用默认菜单
                menuEntries = new ArrayList<PromoButton>();
                PromoButton entry = new PromoButton();
                entry.title =  getString(R.string.my_re);
                entry.action = "alipays://platformapi/startapp?appId=88886666&target=receiveList";
                menuEntries.add(entry);
            }
        }

        @Override public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)",
                    new Class[]{View.class}, void.class).isSupported) {
                return;
            }
            RedEnvelopeLogger.logClicked("", "a76.b313.c5888.d9346");
            // A single entry opens at once without a list; two or more show the popup.
            if(menuEntries.size() == 1) {
                jumpByEntry(menuEntries.get(0));
            } else {
                popupMenu(menuEntries);
            }
        }

        /**
         * 响应弹框选择列表
         * @param entries 列表字段
         */
        private void popupMenu(List<PromoButton> entries) {
            if (PatchProxy.proxy(new Object[]{entries}, this, patchRedirect, false, "popupMenu(java.util.List)",
                    new Class[]{List.class}, void.class).isSupported) {
                return;
            }

            // The item listener gets its own copy, so its positions keep matching the titles added
            // to the menu below.
            final List<PromoButton> copyEntries = new ArrayList<PromoButton>();
            copyEntries.addAll(entries);

            final ArrayList<String> menu = new ArrayList<String>();
            for (PromoButton entry : entries) {
                menu.add(entry.title);
            }
            AUListDialog popupMenu = new AUListDialog(getActivity(), menu);
            popupMenu.setOnItemClickListener(new MenuItemClickListener(this, copyEntries));
            popupMenu.show();
        }

        /**
         * 处理弹框条目点击并埋点
         * @param menuItem 弹框条目
         */
        final void jumpByEntry(PromoButton menuItem) {
            if (PatchProxy.proxy(new Object[]{menuItem}, this, patchRedirect, false,
                    "jumpByEntry(com.alipay.android.phone.discovery.envelope.biz.jsonmodel.HomeMenuEntry)",
                    new Class[]{PromoButton.class}, void.class).isSupported) {
                return;
            }

            // A null item does nothing.
            if (menuItem == null) {
                return;
            }
            String gold_record_url = "alipays://platformapi/startapp?appId=66666813&url=%2fwww%2fgiftlist.html%3ffrom%3dapp";
            //红包记录
            if ("cashRecord".equals(menuItem.buttonType)) {
                RedEnvelopeLogger.logClicked("", "a76.b313.c9635.d17237");
                ActivityNavigator.startActivity(AllCouponList.class);
            } else if ("goldRecord".equals(menuItem.buttonType)) {
                RedEnvelopeLogger.logClicked("", "a76.b313.c9635.d17236");
                AlipayServices.openUrl(gold_record_url);
            } else if (StringUtils.isNotEmpty(menuItem.action)) {
                AlipayServices.openUrl(menuItem.action);
            } else {
                AUToast.makeToast(getActivity(), 0, R.string.network_error, 0).show();
                LogCatUtil.error("LuckyMoney", "error home menu entry!");
            }
        }
    }


    /**
     * Scrolls the code input into view when the soft keyboard is shown.
     */
    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onGlobalLayout()", new Class[0],
                void.class).isSupported) {
            return;
        }

        // The keyboard height is estimated as the root height minus the bottom of the visible
        // frame, and counts as shown above 15% of the root height. For example, a 2000 px root
        // with visible bottom 1200 gives 800 > 300, so the scroll is posted.
        Rect r = new Rect();
        homeContent.getWindowVisibleDisplayFrame(r);
        int screenHeight = homeContent.getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;
        if ((double) keypadHeight > (double) screenHeight * 0.15) {
            // Posting runs the scroll after the current layout pass instead of during it.
            homeContent.post(new Runnable() {

                public ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    try {
                        if (codeInput == null || homeContent == null) {
                            return ;
                        }
                        // The target is the current scroll offset plus the input's bottom edge;
                        // for example, scrollY 0 and bottom 400 scroll to 400. A target of 0 is
                        // skipped.
                        int y = homeContent.getScrollY();
                        y += codeInput.getBottom();
                        if (y != 0) {
                            homeContent.smoothScrollTo(0, y);
                        }
                    } catch (Exception e) {
                        LogCatUtil.error("HomeFragment", e);
                    }
                }
            });


        }
    }

    /**
     * Set commit button enable.<br>
     *
     * @param enable
     */
    public void setCommitEnable(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                "setCommitEnable(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // The divider is enabled together with the button so both show the same state.
        commitButton.setEnabled(enable);
        codeInputDivider.setEnabled(enable);
    }

    /**
     * 控制首页显示
     */
    void showHomeContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "showHomeContent()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Called from initWithPassCode when there is no code, and from
        // PasscodeRequestCallback.onFinally after a request.
        homeContent.setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                patchRedirect, false,
                "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)",
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LAYOUT_ID, container, false);
    }

    /**
     * Get BaseFragmentActivity<br>
     *
     * @return base fragment activity
     */
    final BaseFragmentActivity getBaseActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getBaseActivity()",
                new Class[0], BaseFragmentActivity.class);
        if (result.isSupported) {
            return (BaseFragmentActivity) result.result;
        }
        // Null while the fragment is not attached; startScheme and PasscodeRequestCallback check
        // for that before using it.
        return (BaseFragmentActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onDestroy();
        SpmTracker.onPageDestroy(this);

        // unregister listeners
        if (codeInput != null) {
            codeInput.setOnKeyListener(null);
            if (codeTextWatcher != null) {
                codeInput.removeTextChangedListener(codeTextWatcher);
            }
            codeInput.setOnKeyListener(null);
            // removeOnGlobalLayoutListener exists from API 16; older versions need the deprecated
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                codeInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                codeInput.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }

        // Setting destroyed and clearing the callback in one locked block pairs with commitCode. A
        // request already registered loses its callback, and a later background run sees destroyed
        // and sends nothing.
        synchronized (this) {
            destroyed = true;
            if (shortCodeRequester != null) {
                shortCodeRequester.clearCallback();
            }
        }
    }

    /**
     * Adds the add-to-home component.
     */
    private void initAddToHomeComponent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initAddToHomeComponent()", new Class[0],
                void.class).isSupported) {
            return;
        }
        if (getActivity() == null){
            return ;
        }
        // The component is added to the end of homeContainer with a -17 dp bottom margin, and the
        // space holder is shown only when a component is returned.
        AddToHomeComponent addToHomeComponent= AlipayServices.getExtServiceByInterface(AppManageService.class).getAddHomeComponent("88886666", getActivity(), 1);
        if (addToHomeComponent != null) {
            addToHomeSpaceHolder.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, EnvelopeDisplayUtils.dip2px(getActivity(), -17.0F));
            addToHomeComponent.setLayoutParams(layoutParams);
            homeContainer.addView(addToHomeComponent);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onResume()", new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onResume();
        SpmTracker.onPageResume(this,"a76.b313");
        // The page-start link record is closed and committed only on the first resume, not when
        // the user returns from another page.
        if (pendingPageLog){
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PERSONAL_REDEVELOPE",
            "PHASE_START_REDEVELOPE_HOME");
            MainLinkRecorder.getInstance().commitLinkRecord("LINK_PERSONAL_REDEVELOPE");
            pendingPageLog = false;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onPause()", new Class[0],
                void.class).isSupported) {
            return;
        }
        super.onPause();
        SpmTracker.onPagePause(this,"a76.b313","LuckyMoney",null);
    }

}
