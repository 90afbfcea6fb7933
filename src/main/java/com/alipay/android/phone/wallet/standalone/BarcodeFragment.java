/*
 * Shows a payment code screen: a barcode and a QR code drawn from one dynamic code, plus a member
 * badge, tabs, a popup menu, a risk notice and an enlarged full-screen view of either code.
 * onCreateView finds the views, applies settings read from SecurityCache and starts PreloadTask;
 * the first refresh waits for layout. Each CodeGenTask fills dynamicCode off the UI thread, draws
 * both images and schedules the next refresh 30 seconds later through BarcodeHandler. The same
 * handler keeps the screen awake and bright for a configured time after each resume. onPause and
 * onDestroy cancel the running task, drop pending refreshes and stop the pay-result listening that
 * each new code starts.
 */
package com.alipay.android.phone.wallet.standalone;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.CodeBuilder;
import com.alipay.android.phone.wallet.SecurityCache;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.DrawCoreTypes;
import com.alipay.android.phone.wallet.standalone.otp.CodeGenerator;
import com.alipay.android.phone.wallet.standalone.otp.PerfTracer;
import com.alipay.android.phone.wallet.standalone.util.ActionDispatcher;
import com.alipay.android.phone.wallet.standalone.util.BehaviorLogger;
import com.alipay.android.phone.wallet.standalone.util.DisplayUtil2;
import com.alipay.android.phone.wallet.standalone.util.ResourceHelper;
import com.alipay.android.phone.wallet.standalone.util.ScreenWakeHelper;
import com.alipay.android.phone.wallet.standalone.view.FullView;
import com.alipay.android.phone.wallet.standalone.view.ResetClickListener;
import com.alipay.android.phone.wallet.standalone.view.ShowBarcodeRunnable;
import com.alipay.android.phone.wallet.standalone.view.BackKeyListener;
import com.alipay.android.phone.wallet.standalone.view.ClickableAnimatorListener;
import com.alipay.android.phone.wallet.standalone.view.MenuItem2;
import com.alipay.android.phone.wallet.standalone.view.PopupMenu;
import com.alipay.mobile.onsitepay9.payer.widgets.OspTitleBar;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.eg.android.AlipayGphone.FastStartActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Most view fields are package-private because the listener and updater classes in this package
 * read and change them directly.
 */
public final class BarcodeFragment extends Fragment implements View.OnClickListener {
    ImageView barcodeImageView;
    ImageView qrcodeImageView;
    FrameLayout titleBarContainer;
    ViewGroup qrBarContainer, riskTipsLayout, textHintLayout;
    View rootView;
    ImageView memberIcon, channelIcon;
    TextView memberText, selectedChannelText;
    View channelSwitchContainer;
    ImageView shortcutChannelIcon;
    TextView shortcutChannelButton, shortcutChannelPromo;
    View shortcutChannelContainer, displayChannelTipsContainer;
    TextView barcodeText, displayChannelTips, textHintTop, textHintDetail;
    private LinearLayout memberContainer;
    LinearLayout tabsContainer;
    OspTitleBar titleBar;
    PopupMenu popupMenu;
    SecurityCache securityHelper;
    CodeGenerator codeGenerator;
    CodeGenTask codeTask;
    /**
     * Latest generated code. doInBackground writes it on a worker thread; the image click
     * handlers, onPostExecute and the full view read it on the UI thread. If it is empty after
     * generation, onPostExecute hands control back to the host wallet instead of drawing.
     */
    String dynamicCode;
    float density;
    /**
     * A BarcodeHandler created in onCreateView; the refresh, brightness and tips-runnable
     * scheduling all go through it, so it must exist before onResume runs.
     */
    Handler handler;
    ArrayList<MenuItem2> menuItems = new ArrayList<MenuItem2>();
    ArrayList<View> tabViews = new ArrayList<View>();
    private MemberLevel memberLevel;
    private ScreenWakeHelper screenHelper;
    /**
     * Created on the first tap of either code image and reused afterwards; its animating flag
     * tells showCode and onPostExecute whether it is on screen.
     */
    private FullView fullView;
    private boolean tipsShown = false;
    /**
     * Runs showRiskTips and swallows any exception. onPause posts it one second later and onResume
     * removes it, so if the page stays in the background for over a second the notice is made
     * visible; onResume hides it again unless shouldShowRiskTips says to keep it.
     */
    private Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                showRiskTips();
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Thresholds for the extra code padding in onCreateView: the screen must be at least 1080
     * pixels wide and its height-to-width ratio above 1.8.
     */
    private static float minAspectRatio = 1.8f;
    private static int minScreenWidth = 1080;

    /**
     * Takes the shared CodeGenerator instance; CodeGenerator.context is set separately in
     * onCreateView, before any generation can start.
     */
    public BarcodeFragment() {
        this.codeGenerator = CodeGenerator.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PerfTracer.start("CREATE_VIEW");
        // Stored in a static field of CodeGenerator, so the generator sees the context of the most
        // recently created view.
        CodeGenerator.context = getContext();
        density = getActivity().getResources().getDisplayMetrics().density;

        // The layout and every child view are looked up by resource name at runtime, so a renamed
        // resource fails only when this code runs, not at build time.
        rootView = inflater.inflate(getResources().getIdentifier("barcodepay_fragment", "layout", getActivity().getPackageName()), container, false);
        barcodeImageView = (ImageView) ResourceHelper.findView(rootView, getContext(), "barcode_sizeimageview");
        qrcodeImageView = (ImageView) ResourceHelper.findView(rootView, getContext(), "qrcode_sizeimageview");
        titleBarContainer = (FrameLayout) ResourceHelper.findView(rootView, getContext(), "titleBarContainer");
        tabsContainer = (LinearLayout) ResourceHelper.findView(rootView, getContext(), "osp_tabs");
        memberIcon = (ImageView) ResourceHelper.findView(rootView, getContext(), "member_icon");
        memberText = (TextView) ResourceHelper.findView(rootView, getContext(), "member_text");
        textHintTop = (TextView) ResourceHelper.findView(rootView, getContext(), "text_hint_top");
        textHintLayout = (ViewGroup) ResourceHelper.findView(rootView, getContext(), "text_hint_layout");
        textHintDetail = (TextView) ResourceHelper.findView(rootView, getContext(), "text_hint_detail");
        qrBarContainer = (ViewGroup) ResourceHelper.findView(rootView, getContext(), "qr_bar_container");
        riskTipsLayout = (ViewGroup) ResourceHelper.findView(rootView, getContext(), "risk_tips_layout");
        barcodeText = (TextView) ResourceHelper.findView(rootView, getContext(), "barcode_text");
        channelSwitchContainer = ResourceHelper.findView(rootView, getContext(), "channel_switch_container");
        channelIcon = (ImageView) ResourceHelper.findView(rootView, getContext(), "channel_icon");
        selectedChannelText = (TextView) ResourceHelper.findView(rootView, getContext(), "selected_channel");
        shortcutChannelContainer = ResourceHelper.findView(rootView, getContext(), "shortcut_channel_container");
        shortcutChannelIcon = (ImageView) ResourceHelper.findView(rootView, getContext(), "shortcut_channel_icon");
        shortcutChannelButton = (TextView) ResourceHelper.findView(rootView, getContext(), "shortcut_channel_btn");
        shortcutChannelPromo = (TextView) ResourceHelper.findView(rootView, getContext(), "shortcut_channel_promo");
        displayChannelTipsContainer = ResourceHelper.findView(rootView, getContext(), "display_channel_tips_container");
        displayChannelTips = (TextView) ResourceHelper.findView(rootView, getContext(), "display_channel_tips");
        memberContainer = (LinearLayout) ResourceHelper.findView(rootView, getContext(), "member_container");

        // The SecurityCache is created once per view creation, and every later settings read and
        // write in this fragment and its helpers goes through it.
        PerfTracer.start("new SecurityGuardHelper");
        securityHelper = new SecurityCache(getActivity().getApplication());
        PerfTracer.end("new SecurityGuardHelper");

        screenHelper = new ScreenWakeHelper(getActivity().getWindow());
        // The handler shares screenHelper with onPause, so either path can restore brightness and
        // release the wake lock.
        handler = new BarcodeHandler(this, screenHelper);

        // The member level comes from the "g" entry; a level without an icon name hides the badge
        // with INVISIBLE, which keeps its space in the layout.
        memberLevel = MemberLevel.fromCode(securityHelper.get("g"));
        if (memberLevel.iconName != null) {
            memberIcon.setImageResource(ResourceHelper.getDrawableId(getContext(), memberLevel.iconName));
            memberText.setText(getString(ResourceHelper.getStringId(getContext(), memberLevel.memberResource)));
            ((GradientDrawable) memberContainer.getBackground()).setColor(memberLevel.color);
            memberContainer.setVisibility(View.VISIBLE);

            boolean bgImageSwitch = false;
            // The diamond background applies only at the DIAMOND level and only while the "w"
            // entry is not "TRUE" (case ignored); any other value, including null, keeps the
            // switch on.
            MemberLevel myMemberLevel = memberLevel;
            String config = securityHelper.get("w");
            if ((myMemberLevel == MemberLevel.DIAMOND) && !"TRUE".equalsIgnoreCase(config)) {
                bgImageSwitch = true;
            }

            if (bgImageSwitch) {
                rootView.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "diamond_bg"));
            }
        } else {
            memberContainer.setVisibility(View.INVISIBLE);
        }

        // 高宽比较大的屏幕上加大码图的上下留白，配置 "YES" 时回滚
        String rollBackConfig = securityHelper.get("x");
        LoggerFactory.getTraceLogger().debug("StandAlone_Barf", "adaptBarcodeArea , rollBackConfig = " + rollBackConfig);
        // Any value other than "YES" (case ignored), including null, keeps the extra padding logic
        // active.
        if (!"YES".equalsIgnoreCase(rollBackConfig)) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            int h = metrics.heightPixels;
            int w = metrics.widthPixels;
            // Example: a 1080 x 2340 screen gives h2w = 2.1667, which passes both thresholds;
            // (2.1667 - 1.8) / 0.1 = 3.67 truncates to a multiple of 3.
            float h2w = (float) h / w;
            LoggerFactory.getTraceLogger().debug("StandAlone_Barf", "adaptBarcodeArea , h2w = " + h2w + ", w = " + w + ", h = " + h);
            if (w >= minScreenWidth && h2w > minAspectRatio) {
                // One step for each full 0.1 of ratio above 1.8. Because of the multiple > 1 test,
                // the padding changes only from two steps up, that is from a ratio of about 2.0.
                int multiple = (int) ((h2w - minAspectRatio) / 0.1);
                LoggerFactory.getTraceLogger().debug("StandAlone_Barf", "adaptBarcodeArea , multiple = " + multiple);
                if (multiple > 1) {
                    // With a multiple of 3 the barcode gains 6dp on top and 9dp at the bottom, and
                    // the QR code gains 21dp on top and 9dp at the bottom, each added to the
                    // layout's own padding.
                    int newPaddingTop = barcodeImageView.getPaddingTop() + Math.round(DisplayUtil2.dpToPx(getContext(), 2 * multiple));
                    int newPaddingBottom = barcodeImageView.getPaddingBottom() + Math.round(DisplayUtil2.dpToPx(getContext(), 3 * multiple));
                    barcodeImageView.setPadding(barcodeImageView.getPaddingLeft(), newPaddingTop, barcodeImageView.getPaddingRight(), newPaddingBottom);

                    newPaddingTop = qrcodeImageView.getPaddingTop() + Math.round(DisplayUtil2.dpToPx(getContext(), 7 * multiple));
                    newPaddingBottom = qrcodeImageView.getPaddingBottom() + Math.round(DisplayUtil2.dpToPx(getContext(), 3 * multiple));
                    qrcodeImageView.setPadding(qrcodeImageView.getPaddingLeft(), newPaddingTop, qrcodeImageView.getPaddingRight(), newPaddingBottom);
                }
            }
        }

        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the top two corners of the barcode card are rounded by 6dp.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadii(new float[]{6 * density, 6 * density, 6 * density, 6 * density, 0, 0, 0, 0});
        gd.setColor(0xffffffff);
        barcodeImageView.setBackgroundDrawable(gd);
        qrcodeImageView.setBackgroundColor(0xffffffff);
        // Taps open the enlarged view with whatever dynamicCode holds at that moment; the barcode
        // starts from a 90 degree rotation and the QR code from none.
        barcodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCode("barcode", dynamicCode, 90f, barcodeImageView);
            }
        });
        qrcodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCode("qrcode", dynamicCode, 0f, qrcodeImageView);
            }
        });

        titleBar = new OspTitleBar(getActivity());
        titleBarContainer.addView(titleBar);

        titleBar.getBackBtn().setOnClickListener(new BackClickListener(this));

        FragmentActivity context = getActivity();

        // The fragment instance, and with it these lists, can outlive its view, so both are
        // cleared before refilling to avoid duplicate menu entries and tabs when onCreateView runs
        // again.
        menuItems.clear();
        menuItems.add(new MenuItem2(getString(ResourceHelper.getStringId(context, "payment_setting"))));
        menuItems.add(new MenuItem2(getString(ResourceHelper.getStringId(context, "user_guide"))));
        menuItems.add(new MenuItem2(getString(ResourceHelper.getStringId(context, "turn_off_onsitepay"))));
        menuItems.add(new MenuItem2(getString(ResourceHelper.getStringId(context, "refresh_barcode"))));
        menuItems.add(new MenuItem2(getString(ResourceHelper.getStringId(context, "create_barcode_shortcut"))));
        popupMenu = new PopupMenu(getActivity(), menuItems);
        // MenuItemListener matches the selected entry by its text, not by its position in this
        // list.
        popupMenu.itemSelectListener = new MenuItemListener(this, context);

        titleBar.getMoreBtn().setOnClickListener(new MoreClickListener(this));

        // On API 19 and later the title bar is pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= 19)
            titleBar.setPadding(0, DisplayUtil2.getStatusBarHeight(getActivity()), 0, 0);

        // Tabs are added in display order: barcode, then the bus tab when the vibrate flag is set,
        // then scan, then the wave tab when the debug flag is set. The barcode tab is therefore
        // always at index 0 and is preselected.
        tabViews.clear();
        tabViews.add(addTab(tabsContainer, "barcode", "tab_icon_code", "barcode_pay"));
        if (StandaloneConfig.getInstance().vibrate) {
            tabViews.add(addTab(tabsContainer, "buscode", "bus_code_default", "bus_code"));
        }
        tabViews.add(addTab(tabsContainer, "scan", "tab_icon_scan", "scan_pay"));
        if (StandaloneConfig.getInstance().debug) {
            tabViews.add(addTab(tabsContainer, "wave", "tab_icon_sound", "sound_pay"));
        }
        tabViews.get(0).setSelected(true);

        // The initial notice state is decided once here; onResume can only hide it again, and
        // hideTipsRunnable can only show it.
        if (shouldShowRiskTips()) {
            showRiskTips();
        } else {
            hideRiskTips();
        }

        // The first refresh waits for a global layout so the code views have measured sizes when
        // CodeGenTask reads them. The listener removes itself after one call;
        // removeOnGlobalLayoutListener needs API 16.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @TargetApi(16)
            public void onGlobalLayout() {
                refreshCode();
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Channel, promo and tip data are loaded on a background thread and applied through
        // runOnUiThread updaters.
        new PreloadTask(this).execute();

        PerfTracer.end("CREATE_VIEW");
        return rootView;
    }

    /**
     * Inflates one tab, sets its icon and text by resource name, gives it an equal weight share of
     * the row and stores the tag that the click handler branches on.
     */
    private View addTab(LinearLayout tabsContainer, String tag, String iconDrawableIdStr, String textResIdStr) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View tab = inflater.inflate(ResourceHelper.getLayoutId(getContext(), "osp_tab_icon"), null);
        ImageView tabIcon = (ImageView) ResourceHelper.findView(tab, getContext(), "tab_icon");
        tabIcon.setImageResource(ResourceHelper.getDrawableId(getContext(), iconDrawableIdStr));
        TextView tabText = (TextView) ResourceHelper.findView(tab, getContext(), "tab_text");
        tabText.setText(ResourceHelper.getStringId(getContext(), textResIdStr));
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabParams.weight = 1;
        tab.setLayoutParams(tabParams);
        tab.setTag(tag);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped tab is marked selected; this relies on tabViews holding every
                // tab in the row.
                for (View view : tabViews) view.setSelected(view == v);
                String tag = (String) v.getTag();
                // The barcode tab only changes the selection, because this page already shows it.
                // The bus tab jumps to a fixed schema, and any other tab jumps to a schema with
                // its tag appended, for example "scan" or "wave".
                if (!"barcode".equals(tag)) {
                    Bundle extras = null;
                    if ("buscode".equals(tag)) {
                        extras = new Bundle();
                        extras.putString("KEY_SCHEMA", "walletapp://platformapi/startapp?appId=60000098&skipAuth=true&url=%2Fwww%2Foffline_qrcode.html%3Fsource%3DonsitePay%26__webview_options__%3Dsnapshot%253Dno%2526transparentTitle%253Dauto%2526canPullDown%253DNO");
                    } else {
                        extras = new Bundle();
                        extras.putString("KEY_SCHEMA", "walletapp://platformapi/startapp?appId=20000056&tab=" + tag);
                    }
                    ActionDispatcher.getInstance().dispatch(getContext(), "ACTION_JUMP_SCHEMA", extras);
                }
            }
        });
        tabsContainer.addView(tab);
        return tab;
    }

    /**
     * Generates one code and draws it. onPreExecute and onPostExecute run on the UI thread;
     * doInBackground runs on a worker thread. Every phase checks isAdded so a detached fragment
     * does not touch its views.
     */
    final class CodeGenTask extends AsyncTask<Object, Object, Boolean> {
        int barcodeWidth, barcodeHeight, qrWidth, qrHeight;

        @Override
        protected void onPreExecute() {
            if (!isAdded()) {
                cancel(true);
            }
            super.onPreExecute();
            final int barcodePaddingLeft = barcodeImageView.getPaddingLeft();
            final int barcodePaddingRight = barcodeImageView.getPaddingRight();
            final int barcodePaddingTop = barcodeImageView.getPaddingTop();
            final int barcodePaddingBottom = barcodeImageView.getPaddingBottom();
            // Content sizes are measured views minus padding, read on the UI thread before the
            // background phase starts.
            barcodeWidth = barcodeImageView.getMeasuredWidth() - barcodePaddingLeft - barcodePaddingRight;
            barcodeHeight = barcodeImageView.getMeasuredHeight() - barcodePaddingTop - barcodePaddingBottom;
            final int qrPaddingLeft = qrcodeImageView.getPaddingLeft();
            final int qrPaddingRight = qrcodeImageView.getPaddingRight();
            final int qrPaddingTop = qrcodeImageView.getPaddingTop();
            final int qrPaddingBottom = qrcodeImageView.getPaddingBottom();
            qrWidth = qrcodeImageView.getMeasuredWidth() - qrPaddingLeft - qrPaddingRight;
            qrHeight = qrcodeImageView.getMeasuredHeight() - qrPaddingTop - qrPaddingBottom;
        }

        @Override
        protected Boolean doInBackground(Object... args) {
            if (!isAdded()) {
                cancel(true);
                return false;
            }
            PerfTracer.start("GEN_CODE");
            // Generation is the slow step and is timed with PerfTracer. The bank logo URL from
            // StandaloneConfig is passed in, and the result replaces dynamicCode directly.
            dynamicCode = codeGenerator.generate(getActivity().getApplication(), StandaloneConfig.getInstance().bankLogoUrl);
            PerfTracer.end("GEN_CODE");
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!isAdded()) {
                cancel(true);
                return;
            }
            super.onPostExecute(result);

            // An empty or null code means generation failed, so control goes back to the wallet.
            // This cast requires the host activity to be a FastStartActivity.
            if (TextUtils.isEmpty(dynamicCode)) {
                FastStartActivity fastStartActivity = (FastStartActivity) getActivity();
                fastStartActivity.rollBackToWallet(fastStartActivity.appId);
            } else {
                PerfTracer.start("CREATE_VIEW");
                // The barcode is CODE_128 with 24dp padding and no human-readable text under the
                // bars, since the caption is drawn separately in barcodeText.
                CodeBuilder cb = new CodeBuilder(dynamicCode, BarcodeFormat.CODE_128);
                cb.setPadding((int) DisplayUtil2.dpToPx(getContext(), 24));
                cb.setBarcodeDisplayText("DONT_DRAW_TEXT");
                Bitmap avatarBmp = BitmapFactory.decodeResource(getResources(), ResourceHelper.getDrawableId(getContext(), "zhi"));
                // The QR code carries the "zhi" drawable as a centre avatar and uses 20dp padding.
                CodeBuilder cb2 = new CodeBuilder(dynamicCode, BarcodeFormat.QR_CODE);
                cb2.setAvatar(avatarBmp);
                cb2.setPadding((int) DisplayUtil2.dpToPx(getContext(), 20));
                // When the "m_f" entry is "TRUE" (case ignored), both codes use the bitmap draw
                // core; otherwise the CodeBuilder default applies.
                if ("TRUE".equalsIgnoreCase(securityHelper.get("m_f"))) {
                    cb.setCoreType(DrawCoreTypes.DrawCoreType_Bitmap);
                    cb2.setCoreType(DrawCoreTypes.DrawCoreType_Bitmap);
                }
                cb.genCodeToImageView(barcodeImageView);
                cb2.genCodeToImageView(qrcodeImageView);
                PerfTracer.end("CREATE_VIEW");

                if (!TextUtils.isEmpty(dynamicCode)) {
                    // The caption shows only the first four characters of the code followed by a
                    // mask and a prompt to view the digits.
                    String str = dynamicCode.substring(0, 4) + " ****** " + "查看数字";
                    barcodeText.setText(str);
                }

                // If the enlarged view is open, it is redrawn with the new code so it does not
                // keep showing an expired one.
                if (fullView != null && fullView.animating.get()) {
                    FullView full = fullView;
                    String code = dynamicCode;
                    if (full.animating.get() && !TextUtils.isEmpty(code)) {
                        full.showCode(code, full.codeType, true);
                    }
                }

                if (!TextUtils.isEmpty(dynamicCode)) {
                    // Every new code is handed to the host, which starts listening for that code's
                    // payment result; onPause and onDestroy send the matching stop action.
                    Bundle extra = new Bundle();
                    extra.putString("KEY_DYNAMIC_CODE", dynamicCode);
                    ActionDispatcher.getInstance().dispatch(getContext(), "ACTION_START_RECEIVE_PAY_RESULT", extra);

                    BehaviorLogger.getInstance().info("StandAlone_Barf", "invoke main wallet to query for dynamic code");
                    BehaviorLogger.getInstance().track("SEED_OSP_SSS_START_LOOP_QUERY", "UC_SSS_1707201812_01", dynamicCode, 2);
                }
                // The startup trace is logged once while StandaloneConfig's initialized flag stays
                // set. It records the time elapsed since process start and the "source" query
                // parameter of the launch intent, or an empty string when there is no data URI.
                if (!StandaloneConfig.getInstance().initialized) {
                    StandaloneConfig.getInstance().initialized = true;
                    String source = "";
                    Intent intent = getActivity().getIntent();
                    if (intent != null && intent.getData() != null) {
                        source = intent.getData().getQueryParameter("source");
                        BehaviorLogger.getInstance().info("StandAlone_Barf", "start up from source: " + source);
                    }
                    BehaviorLogger.getInstance().track("SEED_OSP_SSS_OPEN", "UC_SSS_1611031736_01", (SystemClock.elapsedRealtime() - StandaloneConfig.getProcessStartupTime()) + "|source=" + source, 2);
                }

                // 30s 后自动刷新
                handler.sendEmptyMessageDelayed(300, 30 * 1000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        handler.removeCallbacks(hideTipsRunnable);
        handler.sendEmptyMessageDelayed(401, 500);

        if (!shouldShowRiskTips()) {
            hideRiskTips();
        }
        refreshCode();
    }

    /**
     * Starts a new CodeGenTask only while the fragment is attached; otherwise the refresh is
     * logged and skipped. The previous task reference is simply replaced.
     */
    private void refreshCode() {
        if (isAdded()) {
            codeTask = new CodeGenTask();
            codeTask.execute();
        } else {
            BehaviorLogger.getInstance().warn("StandAlone_Barf", "trying to refresh code when fragment is not added. skip");
        }
    }

    /**
     * Holds the fragment through a WeakReference, so delayed messages do not keep the fragment
     * reachable. Exceptions thrown while handling a message are swallowed.
     */
    static final class BarcodeHandler extends Handler {
        WeakReference<BarcodeFragment> activityRef;
        ScreenWakeHelper screenHelper;

        public BarcodeHandler(BarcodeFragment activity, ScreenWakeHelper screenHelper) {
            this.activityRef = new WeakReference<BarcodeFragment>(activity);
            this.screenHelper = screenHelper;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Message 300 refreshes the code. Removing every other queued 300 first means a
                // manual refresh from the menu and the 30 second timer never pile up; the new
                // task's onPostExecute schedules the next one.
                if (msg.what == 300) {
                    removeMessages(300);
                    BarcodeFragment activity = activityRef.get();
                    if (activity != null) {
                        activity.refreshCode();
                    }
                } else if (msg.what == 401) {
                    BarcodeFragment activity = activityRef.get();
                    if (activity != null) {
                        // 保持屏幕常亮并把亮度提到 0.85
                        ScreenWakeHelper wakeHelper = screenHelper;
                        Activity hostActivity = activity.getActivity();
                        // The wake lock is created and acquired only when none is held and the
                        // fragment still has an activity, so repeated 401 messages do not stack
                        // locks.
                        if (wakeHelper.wakeLock == null && hostActivity != null) {
                            wakeHelper.wakeLock = ((PowerManager) hostActivity.getSystemService("power")).newWakeLock(26, "My Lock SSS");
                            wakeHelper.wakeLock.acquire();
                        }
                        ScreenWakeHelper brightnessHelper = screenHelper;
                        // The current brightness is saved before any change so restoreBrightness
                        // can put it back.
                        WindowManager.LayoutParams attributes = brightnessHelper.window.getAttributes();
                        brightnessHelper.originalBrightness = attributes.screenBrightness;
                        // The default window brightness, -1 (no override), is below 0.85, so it is
                        // raised too. A value already above 0.85 is left alone and
                        // brightnessChanged is not set.
                        if (brightnessHelper.originalBrightness <= 0.85f) {
                            brightnessHelper.brightnessChanged = true;
                            attributes.screenBrightness = 0.85f;
                            brightnessHelper.window.setAttributes(attributes);
                        }
                    }
                    // 401 always reschedules 402, so the awake period restarts from the latest
                    // resume and lasts timeoutSeconds seconds.
                    removeMessages(402);
                    sendEmptyMessageDelayed(402, StandaloneConfig.getInstance().timeoutSeconds * 1000L);
                } else if (msg.what == 402) {
                    // 402 undoes what 401 did; onPause does the same, so the screen is not kept
                    // bright after leaving the page.
                    screenHelper.restoreBrightness();
                    screenHelper.releaseWakeLock();
                } else {
                    super.handleMessage(msg);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Does nothing once the view or activity is gone, which is possible when it runs from the
     * delayed runnable. Otherwise it shows the notice and blocks taps on the codes until the
     * notice is dismissed.
     */
    private void showRiskTips() {
        if (getView() == null || getActivity() == null) {
            return;
        }

        riskTipsLayout.setVisibility(View.VISIBLE);
        qrBarContainer.setClickable(false);
        barcodeImageView.setClickable(false);
        qrcodeImageView.setClickable(false);
        // This listener consumes every touch on the code area while the notice is up.
        qrBarContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Button confirmBtn = (Button) ResourceHelper.findView(rootView, getContext(), "risk_confirm_btn");
        TextView viewDetailBtn = (TextView) ResourceHelper.findView(rootView, getContext(), "view_detail_btn");
        TextView dontShowBtn = (TextView) ResourceHelper.findView(rootView, getContext(), "dont_show_again");
        TextView contactBtn = (TextView) ResourceHelper.findView(rootView, getContext(), "request_money_btn");

        // The confirm button undoes exactly what showRiskTips blocked, matching hideRiskTips.
        // Every showRiskTips call installs fresh listeners on all four buttons.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                riskTipsLayout.setVisibility(View.GONE);
                qrBarContainer.setOnTouchListener(null);
                barcodeImageView.setClickable(true);
                qrcodeImageView.setClickable(true);
            }
        });

        // The opt-out is stored twice: in the host's shared preferences through ActionDispatcher
        // and locally under "l". The local copy is what makes shouldShowRiskTips return false from
        // then on.
        dontShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                extra.putString("KEY_PREF_FILE_NAME", "prefs_osp_config");
                extra.putString("KEY_PREF_KEY", "show_tips");
                extra.putString("KEY_PREF_VALUE", "false");
                ActionDispatcher.getInstance().dispatch(getContext(), "ACTION_WRITE_SHARED_PREFS", extra);
                securityHelper.put("l", "false");
                // Reuses the confirm handler to close the notice.
                confirmBtn.performClick();
            }
        });

        viewDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                extra.putString("KEY_URL", "https://support.example/detailSolution.htm?knowledgeType=1&scene=app_questionId_stats&questionId=565809");
                ActionDispatcher.getInstance().dispatch(getContext(), "ACTION_OPEN_URL", extra);
            }
        });

        contactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                extra.putString("KEY_SCHEMA", "walletapp://platformapi/startapp?appId=20000123");
                ActionDispatcher.getInstance().dispatch(getContext(), "ACTION_JUMP_SCHEMA", extra);
            }
        });
    }

    /**
     * The notice is shown only when the "j" switch is "true" (case ignored) and the local "l"
     * value is not "false". For example, j = "TRUE" with l = null gives true, and j = "true" with
     * l = "FALSE" gives false.
     */
    private boolean shouldShowRiskTips() {
        String configFromStandalone = securityHelper.get("j");
        String localConfig = securityHelper.get("l");
        StringBuilder sb = new StringBuilder();
        sb.append("read from standalone: ").append("showTipslocal=").append(localConfig).append(", ").append("showTipsSwitch:")
                .append(configFromStandalone);

        return "true".equalsIgnoreCase(configFromStandalone) && !"false".equalsIgnoreCase(localConfig);
    }

    private void hideRiskTips() {
        riskTipsLayout.setVisibility(View.GONE);
        qrBarContainer.setOnTouchListener(null);
        barcodeImageView.setClickable(true);
        qrcodeImageView.setClickable(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        screenHelper.restoreBrightness();
        screenHelper.releaseWakeLock();
        if (codeTask != null) {
            codeTask.cancel(true);
        }
        handler.removeMessages(300);
        ActionDispatcher.getInstance().dispatch(getContext(), "ACTION_STOP_RECEIVE_PAY_RESULT", null);
        handler.postDelayed(hideTipsRunnable, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (codeTask != null) {
            codeTask.cancel(true);
        }
        handler.removeMessages(300);
        ActionDispatcher.getInstance().dispatch(getContext(), "ACTION_STOP_RECEIVE_PAY_RESULT", null);
        ActionDispatcher.release();
    }

    @Override
    public void onClick(View v) {
        if (v == channelSwitchContainer) {
            Bundle bundle = new Bundle();
            bundle.putString("payChannelIndex", StandaloneConfig.getInstance().bankLogoUrl);
            ActionDispatcher.getInstance().dispatch(getActivity(), "ACTION_SWITCH_PAY_CHANNEL", bundle);
        } else if (v == shortcutChannelContainer) {
            ActionDispatcher.getInstance().dispatch(getActivity(), "ACTION_SHORTCUT_SWITCH_CHANNEL", null);
        }
    }

    // 全屏放大显示点击的条码或二维码
    private void showCode(String codeType, String code, float startRotation, ImageView imageView) {
        // Taps are ignored while an enlarged view is already animating or showing; the full view
        // is created once and attached to the activity's content frame the first time only.
        if (fullView == null) {
            fullView = new FullView(getActivity());
        }
        if (!fullView.animating.get()) {
            FullView full = fullView;
            full.animating.set(true);
            full.codeType = codeType;
            full.startRotation = startRotation;
            full.cardView = imageView;
            full.config = securityHelper;
            if (full.getParent() == null) {
                ((FrameLayout) ((Activity) imageView.getContext()).getWindow().getDecorView()
                        .findViewById(android.R.id.content)).addView(full, new FrameLayout.LayoutParams(-1, -1));
            }
            // The inner views are rebuilt only the first time or when the user taps the other code
            // image; tapping the same image again reuses them.
            if (full.codeView == null || full.lastSourceView != imageView) {
                // The barcode path inflates a tips layout whose title can be overridden by the
                // "m_c" entry; its "know" button resets the full view.
                if ("barcode".equals(codeType)) {
                    int layoutId = full.getResources()
                            .getIdentifier("full_view_barcode_tips", "layout", full.context.getPackageName());
                    full.container = (RelativeLayout) LayoutInflater.from(full.context).inflate(layoutId, null);
                    full.codeView = (ImageView) ResourceHelper.findView(full.container, full.context, "barcode_iv_large");
                    full.buttonLayout = (LinearLayout) ResourceHelper.findView(full.container, full.context, "barcode_tips");
                    full.titleView = (TextView) ResourceHelper.findView(full.container, full.context, "full_view_tips");
                    String tips = full.config.get("m_c");
                    if (!TextUtils.isEmpty(tips)) {
                        full.titleView.setText(tips);
                    }
                    ((Button) ResourceHelper.findView(full.container, full.context, "know_btn")).setOnClickListener(new ResetClickListener(full));
                    full.addView(full.container);
                    full.setClickable(true);
                } else {
                    // The QR path places a copy of the image at the same position and size inside
                    // the content frame, then computes how far to scale it and move it.
                    int[] location = new int[2];
                    imageView.getLocationInWindow(location);
                    int left = imageView.getPaddingLeft() + location[0];
                    int top = imageView.getPaddingTop() + location[1];
                    int statusBarHeight = DisplayUtil2.getStatusBarHeight(imageView.getContext());
                    new StringBuilder("get source view location at ").append(left).append("x").append(top);
                    View content = ((Activity) imageView.getContext()).getWindow().getDecorView()
                            .findViewById(android.R.id.content);
                    // Subtracting the content frame's window position turns window coordinates
                    // into margins inside that frame.
                    content.getLocationInWindow(location);
                    int relativeLeft = left - location[0];
                    int relativeTop = top - location[1];
                    new StringBuilder("get source view's relative location at ").append(relativeLeft).append("x").append(relativeTop);
                    int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                    int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
                    // If the image has not been laid out yet, its size falls back to the content
                    // frame's measured size.
                    if (width <= 0 || height <= 0) {
                        width = content.getMeasuredWidth();
                        height = content.getMeasuredHeight();
                    }
                    // The pivot is the centre of the copy, so scaling grows it around its own
                    // middle.
                    full.pivotX = width / 2;
                    full.pivotY = height / 2;
                    int centerY = height / 2 + relativeTop;
                    new StringBuilder("x ").append(relativeLeft).append(" y ").append(relativeTop).append(" width ").append(width)
                            .append(" height ").append(height);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    params.leftMargin = relativeLeft;
                    params.topMargin = relativeTop;
                    full.codeView = new ImageView(imageView.getContext());
                    full.addView(full.codeView, params);
                    // Example: a 1080 x 2000 content frame, a 100px margin and a 600 x 600 image
                    // give a ratio of 1, maxWidth = 1800 and maxHeight = min(1800, 880) = 880, so
                    // startScale = min(3.0, 1.467) = 1.467.
                    float ratio = (float) width / height;
                    int margin = FullView.getIconSizePx(imageView.getContext());
                    int maxWidth = content.getHeight() - margin * 2;
                    int maxHeight = Math.min((int) (maxWidth / ratio), content.getWidth() - margin * 2);
                    new StringBuilder("_width ").append(maxWidth).append(" _height ").append(maxHeight);
                    int targetCenterY = (content.getHeight() + statusBarHeight) / 2;
                    full.startScale = Math.min((float) maxWidth / width, (float) maxHeight / height);
                    // The vertical move brings the image centre to the middle of the content frame
                    // plus half the status bar height.
                    full.offsetY = targetCenterY - centerY;
                }
                full.lastSourceView = imageView;
            }
            String description = "barcode".equals(codeType) ? full.getResources().getString(ResourceHelper.getStringId(full.getContext(), "barcode"))
                    : full.getResources().getString(ResourceHelper.getStringId(full.getContext(), "qrcode"));
            full.codeView.setContentDescription(description);
            // The barcode is redrawn by a runnable posted to the large view, so it runs after that
            // view is laid out. The QR code instead reuses the small image's drawable.
            if ("barcode".equals(codeType) && !TextUtils.isEmpty(code)) {
                full.codeView.post(new ShowBarcodeRunnable(full, code));
                full.hintView = full.container;
                // The small source image is hidden while its enlarged copy is visible.
                imageView.setVisibility(View.INVISIBLE);
                full.hintView.setVisibility(View.VISIBLE);
                full.codeView.setVisibility(View.VISIBLE);
                full.buttonLayout.setVisibility(View.VISIBLE);
                full.setVisibility(View.VISIBLE);
            } else {
                full.codeView.setImageDrawable(imageView.getDrawable());
                full.hintView = full.codeView;
                imageView.setVisibility(View.INVISIBLE);
                full.hintView.setVisibility(View.VISIBLE);
                full.codeView.setVisibility(View.VISIBLE);
                full.setVisibility(View.VISIBLE);
                // Scale and vertical move run together over 400ms, with the background animated
                // alongside. ClickableAnimatorListener receives the animation's events, and
                // tapping the enlarged code collapses it.
                AnimatorSet set = new AnimatorSet();
                set.setDuration(400L);
                full.codeView.setPivotX(full.pivotX);
                full.codeView.setPivotY(full.pivotY);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(full.codeView, "scaleX", 1.0f, full.startScale);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(full.codeView, "scaleY", 1.0f, full.startScale);
                ObjectAnimator translationY = ObjectAnimator.ofFloat(full.codeView, "translationY", 0.0f, full.offsetY);
                set.play(scaleX).with(scaleY).with(translationY);
                set.addListener(new ClickableAnimatorListener(full));
                full.animateBackground(0, -1);
                set.start();
                full.codeView.setOnClickListener(full.collapseListener);
            }
            // The full view takes focus so BackKeyListener receives the back key and can close it
            // before the activity does.
            full.setFocusable(true);
            full.setFocusableInTouchMode(true);
            full.requestFocus();
            full.setOnKeyListener(new BackKeyListener(full));
        }
    }
}
