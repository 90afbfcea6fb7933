/*
 * Builds, fills and animates a registration panel laid over an existing activity layout: a
 * full-size background image, a close label, an icon, four hidden text lines, a phone input box, a
 * register button, an agreement line with clickable links and a login link. The first show call
 * creates these views once inside the layout found by resource id and wires their listeners. Every
 * show call then applies colors and texts from the recommendation model. If the panel is not
 * already showing, it also runs a slide-up or fade-in animation. Each show call then installs a
 * touch and key forwarder and starts a background thread that prepares the RDSWraper before
 * revealing the input box. hide slides the panel down, clears the input and the shared account
 * filled from this page, and reports to the ActionListener, while showing, paused,
 * lastVisibleHeight and scrollOffset carry state between these calls and the layout listener that
 * scrolls the panel above the soft keyboard.
 */
package com.ali.user.mobile.login.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.login.rds.RDSWraper;
import com.ali.user.mobile.register.Account;
import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.register.TaoUrlSpan;
import com.ali.user.mobile.register.model.State;
import com.ali.user.mobile.register.store.ActionCenter;
import com.ali.user.mobile.ui.widget.HighlightInputBox;
import com.ali.user.mobile.utils.AiRecommendUtils;
import com.ali.user.mobile.utils.CommonUtil;
import com.ali.user.mobile.utils.ResUtils;
import com.alipay.mobile.android.security.smarttest.model.RecommendItemModel;
import com.alipay.mobile.android.security.smarttest.model.RecommendModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;

/**
 * View fields stay null until the first show call that has a non-null activity and listener; the
 * getters and the data-filling part of show rely on them.
 */
public class RegisterHighlightHelper {

    public static final String TAG = "loginGuide";
    public static final int OPEN_ANIMATION_DURATION = 500;
    public static final int OPEN_ALPHA_ANIMATION_DURATION = 500;
    /**
     * Values for the status argument of starUpDowntTransitionAnimation: 0 slides the view up into
     * place and reports onViewShown, 1 slides it down and sets it GONE when done.
     */
    public static final int UP_ANIATION = 0;
    public static final int DOWN_ANIATION = 1;
    Activity activity;
    ActionListener actionListener;

    RelativeLayout highlightLayout;
    TextView agreementText;
    Button regButton;
    TextView loginTextView;

    private ImageView backgroundImage;
    private TextView closeButton;
    private ImageView alipayIcon;
    private TextView firstLineText;
    private TextView secondLineText;
    private TextView thirdLineText;
    private TextView fourthLineText;
    private HighlightInputBox inputBox;

    /**
     * Last visible window height seen by the global layout listener. It starts at 0, so the first
     * layout pass counts as a growth: the login link is made visible, nothing is scrolled, and the
     * real height is stored.
     */
    int lastVisibleHeight;
    /**
     * Pixels the panel is currently scrolled up for the keyboard; undone and reset to 0 once the
     * visible height grows again.
     */
    int scrollOffset;
    private RecommendModel recommendModel;
    /**
     * First entry of the model's recommendList; keeps its previous value when a later model has a
     * null or empty list.
     */
    private RecommendItemModel recommendItem;
    private View anchorView;
    /**
     * Stored by show and handed to ActionListener.onViewShown when an open animation ends.
     */
    private boolean viewShownFlag; //决定登录页close按钮的交互
    /**
     * Set at the very start of the first show call, before the null checks, so view construction
     * is attempted at most once per helper.
     */
    private boolean initialized = false;
    /**
     * True from the end of show until hide; guards hide's teardown and stops a repeated show from
     * replaying the open animation.
     */
    private boolean showing = false;

    /**
     * Toggled by onPause and onResume; while true the global layout listener ignores height
     * changes, so layout passes made while the activity is paused do not scroll the panel.
     */
    boolean paused;


    /**
     * Only stores references; no views are built until show. anchorView's height later gives the
     * distance of the slide-up animation.
     */
    public RegisterHighlightHelper(Activity activity, ActionListener actionListener, View anchorView) {
        this.activity = activity;
        this.actionListener = actionListener;
        this.anchorView = anchorView;
    }

    /**
     * Hides the soft keyboard for the window that v is attached to; any exception, including one
     * raised for a null v, is only logged.
     */
    final void closeInputMethod(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            AliUserLog.d(getClass().getSimpleName(), "closeInputMethod exception" + e.getMessage());
        }
    }

    /**
     * 增加协议
     */
    private void setAgreementText(boolean useUnderLine, int color) {
        // Builds the agreement sentence from a template resource. A trailing space is appended
        // first, then each of three placeholders is replaced by its link text, and each resulting
        // range gets a clickable TaoUrlSpan, plus a ForegroundColorSpan when color is non-zero.
        // useUnderLine is passed unchanged to every TaoUrlSpan.
        String strService = activity.getResources().getString(ResUtils.getResId(activity, "string", "reg_union_protocol")) + " ";
        String strAlipay = activity.getResources().getString(ResUtils.getResId(activity, "string", "reg_union_protocol_alipay"));
        String alipayclientagreement = activity.getResources().getString(ResUtils.getResId(activity, "string", "reg_union_protocol_alipay_client"));
        String strAlipayText = alipayclientagreement;
        // isNewPrivacyEnable picks the first link's text: the client agreement string when
        // enabled, the older string otherwise. The same flag later picks which URL and span name
        // go on that range.
        boolean newPrivacy = RegContext.getInstance().isNewPrivacyEnable();
        if (!newPrivacy) {
            //以前的文案
            strAlipayText = strAlipay;
        }
        String strAnt = activity.getResources().getString(ResUtils.getResId(activity, "string", "reg_union_protocol_alipay_privacy"));
        String strTaobao = activity.getResources().getString(ResUtils.getResId(activity, "string", "reg_union_protocol_taobao"));
        // String.replace substitutes every occurrence of a placeholder, while the spans below
        // cover only the first occurrence of each link text.
        if (strService.contains("$alipay")) {
            strService = strService.replace("$alipay", strAlipayText);
        }
        if (strService.contains("$ant")) {
            strService = strService.replace("$ant", strAnt);
        }
        if (strService.contains("$taobao")) {
            strService = strService.replace("$taobao", strTaobao);
        }
        // Ranges come from indexOf on the substituted sentence; for example, if the sentence
        // becomes "Read A and B " and the link text is "A", indexOf gives 5 and the span covers 5
        // to 6.
        int alipayStart = strService.indexOf(strAlipayText);
        int alipayEnd = alipayStart + strAlipayText.length();
        int antStart = strService.indexOf(strAnt);
        int antEnd = antStart + strAnt.length();

        int taoStart = strService.indexOf(strTaobao);
        int taoEnd = taoStart + strTaobao.length();

        SpannableString ss = new SpannableString(strService);

        // Only one URL span is set on the first range, and its URL and name follow the same
        // newPrivacy flag as its text.
        if (newPrivacy) {
            String alipayClientUrl = "https://render.agreements.example/p/f/fd-jldmt3yw/index.html";
            final TaoUrlSpan clientalipayUrlSpan = new TaoUrlSpan(alipayClientUrl, "alipayclientagreement", useUnderLine);
            ss.setSpan(clientalipayUrlSpan.setContext(activity), alipayStart, alipayEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String alipayUrl = "https://render.agreements.example/p/f/fd-iztow1fi/index.html";
            final TaoUrlSpan urlAlipaySpan = new TaoUrlSpan(alipayUrl, "alipayagreement", useUnderLine);
            ss.setSpan(urlAlipaySpan.setContext(activity), alipayStart, alipayEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String antUrl = "https://render.agreements.example/p/f/fd-iztnkm19/index.html";
        final TaoUrlSpan urlAntSpan = new TaoUrlSpan(antUrl, "antagreement", useUnderLine);

        ss.setSpan(urlAntSpan.setContext(activity), antStart, antEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String taoUrl = "https://cdn.agreements.example/go/chn/member/agreement.php";
        final TaoUrlSpan urlTaoSpan = new TaoUrlSpan(taoUrl, "taobaoagreement", useUnderLine);
        ss.setSpan(urlTaoSpan.setContext(activity), taoStart, taoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A color of 0 skips all three color spans, leaving the links to whatever TaoUrlSpan and
        // the TextView's own text color apply.
        if (color != 0) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            ss.setSpan(span, alipayStart, alipayEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan span2 = new ForegroundColorSpan(color);
            ss.setSpan(span2, antStart, antEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span3 = new ForegroundColorSpan(color);
            ss.setSpan(span3, taoStart, taoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        agreementText.setText(ss);
        // LinkMovementMethod is needed for the clickable spans to receive taps; postInvalidate
        // queues a redraw and may also be called off the UI thread.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.postInvalidate();
    }

    /**
     * These accessors read from inputBox and regButton, which exist only after the first show call
     * that built the views.
     */
    public String getAreaCode() {
        return inputBox.getAreaCode();
    }

    /**
     * Returns the same Button whose clicks are forwarded to ActionListener.onClick, so a listener
     * can compare the view it receives against this one.
     */
    public View getRegButton() {
        return regButton;
    }

    public String getRegPhone() {
        return inputBox.getInputText();
    }

    public String getRegionName() {
        return inputBox.getRegionName();
    }


    /**
     * Teardown runs only while showing. The slide-down distance is the panel's measured height, so
     * the panel moves exactly its own height downward before becoming GONE at the end of the
     * animation.
     */
    public void hide() {
        if (showing) {
            int pixelDistanceY = highlightLayout.getMeasuredHeight();
            starUpDowntTransitionAnimation(highlightLayout, DOWN_ANIATION, pixelDistanceY);
            // Restores the bottom area to its idle state: the agreement is hidden until new input
            // arrives, and the login link is shown again, because the keyboard listener may have
            // hidden it.
            agreementText.setVisibility(View.GONE);
            loginTextView.setVisibility(View.VISIBLE);
            // Removes the touch and key forwarder installed by show and releases the RDSWraper
            // that show's background thread created.
            AiRecommendUtils.updateOnEventListener(null);
            AiRecommendUtils.destroyRdsWraper();
            if (null != actionListener) actionListener.onViewHide();
            // Clearing also matters for the next show, since the agreement line reappears only
            // after a non-empty text change.
            if (inputBox != null) {
                inputBox.clearInputBox();
            }
            // The register state is reached through RegContext, and each step is null-guarded.
            // Only an account whose source equals "registerUnion" has its three fields reset to
            // empty strings; accounts from other sources stay as they are.
            ActionCenter ac = RegContext.getInstance().actionCenter;
            State state = ac == null ? null : ac.getState();
            if (state != null) {
                Account account = state.getAccount();
                if (account != null && "registerUnion".equals(account.getSource())) { // 该页面填入的手机号,必须清空
                    account.update("", "", "");
                }
            }
        }
        // Reset even when nothing was showing, so the flag is false after any hide call.
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Only sets the flag; animations and listener registrations stay in place.
     */
    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    /**
     * Before the first show, highlightLayout is null; closeInputMethod catches and logs the
     * resulting exception.
     */
    public void onStop() {
        //先收起软键盘
        closeInputMethod(highlightLayout);
    }


    /**
     * isViewShown chooses slide-up (true) or fade-in (false); recommendModel and bitmap supply
     * colors, texts and background; viewShownFlag is forwarded to onViewShown; extraData goes only
     * to the show log event. Calling again while showing reapplies the data without replaying the
     * animation.
     */
    public void show(boolean isViewShown, final RecommendModel recommendModel, final Bitmap bitmap, final boolean viewShownFlag, Map<String, String> extraData) {
        LoggerFactory.getTraceLogger().info(TAG, "RegisterHighlightHelper show");
        // View construction runs once and is skipped entirely when activity or actionListener is
        // null.
        if (!initialized) {
            initialized = true;
            if (null != activity && null != actionListener) {
                // The host layout must already be part of the activity's content under this id.
                // Children are added in order, so later ones draw above earlier ones, with the
                // background image at the bottom.
                highlightLayout = (RelativeLayout) activity.findViewById(ResUtils.getResId(activity, "id", "normal_reg_highlight_layout"));
                highlightLayout.setBackgroundColor(Color.WHITE);
                //设置布局的宽高
                RelativeLayout.LayoutParams fullSizeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

                // Full-size background that fills the panel with CENTER_CROP; it stays empty until
                // a bitmap is passed.
                backgroundImage = new ImageView(activity);
                backgroundImage.setLayoutParams(fullSizeLayout);
                backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                highlightLayout.addView(backgroundImage);

                // Close glyph anchored to the top right; the 23dp side and 20dp top and bottom
                // padding enlarge its tap area beyond the glyph itself.
                closeButton = new TextView(activity);
                //设置关闭按钮的宽高和位置
                RelativeLayout.LayoutParams texViewParentParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                texViewParentParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                texViewParentParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                closeButton.setPadding(CommonUtil.dp2Px(activity, 23),
                        CommonUtil.dp2Px(activity, 20),
                        CommonUtil.dp2Px(activity, 23),
                        CommonUtil.dp2Px(activity, 20));

                closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                closeButton.setLayoutParams(texViewParentParam);
                closeButton.setText("×");
                closeButton.setTextColor(AiRecommendUtils.convertColor("#ffffff"));
                // Closing hides the panel first, then asks AiRecommendUtils to cancel the register
                // jump animation, and then logs the close event.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                        AiRecommendUtils.cancelRegJumpAnimation(activity);
                        LogAgent.logBehavorAbTest("UC-start-180918-05", "reg_union_close", null, null, null, "clicked", null, null);
                    }
                });
                highlightLayout.addView(closeButton);

                // Icon fixed at 86 by 38 dp, placed 23dp from the top-left corner; it starts with
                // the white drawable, which the data-filling step may swap.
                alipayIcon = new ImageView(activity);

                RelativeLayout.LayoutParams alipayIconParams = new RelativeLayout.LayoutParams(
                        CommonUtil.dp2Px(activity, 86),
                        CommonUtil.dp2Px(activity, 38)
                );
                alipayIconParams.leftMargin = CommonUtil.dp2Px(activity, 23);
                alipayIconParams.topMargin = CommonUtil.dp2Px(activity, 23);
                alipayIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                alipayIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                alipayIcon.setLayoutParams(alipayIconParams);
                alipayIcon.setImageResource(ResUtils.getResId(activity, "drawable", "login_guide_alipay_icon_white"));
                highlightLayout.addView(alipayIcon);

                // Four single-line texts centered horizontally at top margins of 95, 132, 189 and
                // 225 dp, alternating 24 and 37 dp sizes. All start GONE.
                firstLineText = new TextView(activity);
                RelativeLayout.LayoutParams firstTextParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                firstTextParam.topMargin = CommonUtil.dp2Px(activity, 95);
                firstTextParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                firstLineText.setLayoutParams(firstTextParam);
                firstLineText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                firstLineText.setTextColor(AiRecommendUtils.convertColor("#108EE9"));
                firstLineText.setEllipsize(null);
                firstLineText.setSingleLine(true);
                // LengthFilter also applies to setText, so longer text is cut rather than
                // ellipsized; for example, a 14-character string keeps its first 11 characters
                // here and its first 9 on the 37dp lines.
                firstLineText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                firstLineText.setVisibility(View.GONE);
                highlightLayout.addView(firstLineText);

                secondLineText = new TextView(activity);
                RelativeLayout.LayoutParams secondTextParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                secondTextParam.topMargin = CommonUtil.dp2Px(activity, 132);
                secondTextParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                secondLineText.setLayoutParams(secondTextParam);
                secondLineText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 37);
                secondLineText.setTextColor(AiRecommendUtils.convertColor("#108EE9"));
                secondLineText.setEllipsize(null);
                secondLineText.setSingleLine(true);
                secondLineText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                secondLineText.setVisibility(View.GONE);
                highlightLayout.addView(secondLineText);

                thirdLineText = new TextView(activity);
                RelativeLayout.LayoutParams thirdTextParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                thirdTextParam.topMargin = CommonUtil.dp2Px(activity, 189);
                thirdTextParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                thirdLineText.setLayoutParams(thirdTextParam);
                thirdLineText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                thirdLineText.setTextColor(AiRecommendUtils.convertColor("#108EE9"));
                thirdLineText.setEllipsize(null);
                thirdLineText.setSingleLine(true);
                thirdLineText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                thirdLineText.setVisibility(View.GONE);
                highlightLayout.addView(thirdLineText);

                fourthLineText = new TextView(activity);
                RelativeLayout.LayoutParams fourthTextParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                fourthTextParam.topMargin = CommonUtil.dp2Px(activity, 225);
                fourthTextParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                fourthLineText.setLayoutParams(fourthTextParam);
                fourthLineText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 37);
                fourthLineText.setTextColor(AiRecommendUtils.convertColor("#108EE9"));
                fourthLineText.setEllipsize(null);
                fourthLineText.setSingleLine(true);
                fourthLineText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                fourthLineText.setVisibility(View.GONE);
                highlightLayout.addView(fourthLineText);

                // Bottom block: a vertical LinearLayout pinned to the parent's bottom with 34dp
                // side margins and a 20dp bottom margin. It stacks the 49dp input box, the 47dp
                // register button 20dp below it, the agreement 10dp lower and a 22dp login link
                // 10dp below that.
                LinearLayout buttonLayout = new LinearLayout(activity);
                buttonLayout.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlParams.leftMargin = CommonUtil.dp2Px(activity, 34);
                rlParams.rightMargin = CommonUtil.dp2Px(activity, 34);
                rlParams.bottomMargin = CommonUtil.dp2Px(activity, 20);
                buttonLayout.setLayoutParams(rlParams);
                buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                inputBox = new HighlightInputBox(activity);
                LinearLayout.LayoutParams inputBoxParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        CommonUtil.dp2Px(activity, 49));
                inputBox.setLayoutParams(inputBoxParams);

                //隐藏输入框,防止弹出键盘
                inputBox.setVisibility(View.INVISIBLE);
                // It stays focusable, so once the background thread makes it visible it can take
                // focus, and the layout listener then handles the keyboard.
                inputBox.setFocusable(true);
                inputBox.setFocusableInTouchMode(true);
                buttonLayout.addView(inputBox);

                // Button background is a solid GradientDrawable with a 2dp corner radius; the tag
                // string labels this view.
                regButton = new Button(activity);
                android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
                gd.setCornerRadius(CommonUtil.dp2Px(activity, 2));
                gd.setColor(Color.parseColor("#108ee9"));
                regButton.setBackgroundDrawable(gd);
                regButton.setText(activity.getResources().getString(ResUtils.getResId(activity, "string", "reg_union_reg_content")));
                regButton.setTag("regLoginUnionReg");
                regButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                regButton.setTextColor(Color.parseColor("#ffffff"));
                regButton.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        CommonUtil.dp2Px(activity, 47));
                btnParams.topMargin = CommonUtil.dp2Px(activity, 20);
                regButton.setLayoutParams(btnParams);
                buttonLayout.addView(regButton);

                // The agreement line is INVISIBLE rather than GONE, so its space is already
                // reserved and the block doesn't jump when it appears. It is first built with
                // underlined links in the same grey as the surrounding text.
                agreementText = new TextView(activity);
                agreementText.setTextColor(Color.parseColor("#777777"));
                agreementText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                agreementText.setVisibility(View.INVISIBLE);
                agreementText.setLineSpacing(CommonUtil.dp2Px(activity, 5), 1.0f);
                setAgreementText(true, Color.parseColor("#777777"));
                LinearLayout.LayoutParams protocolParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                protocolParams.topMargin = CommonUtil.dp2Px(activity, 10);
                agreementText.setLayoutParams(protocolParams);
                buttonLayout.addView(agreementText);

                // Login link, tagged like the register button; its text comes from a string
                // resource.
                loginTextView = new TextView(activity);
                loginTextView.setTag("regLoginUnionLogin");
                loginTextView.setText(activity.getResources().getString(ResUtils.getResId(activity, "string", "reg_union_login_content")));//登录
                loginTextView.setTextColor(Color.parseColor("#108ee9"));
                loginTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                LinearLayout.LayoutParams lpLoginTextPra = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        CommonUtil.dp2Px(activity, 22));
                lpLoginTextPra.topMargin = CommonUtil.dp2Px(activity, 10);
                loginTextView.setGravity(Gravity.CENTER);
                loginTextView.setLayoutParams(lpLoginTextPra);
                buttonLayout.addView(loginTextView);

                highlightLayout.addView(buttonLayout);

                //绑定事件
                regButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onClick(regButton);
                    }
                });

                loginTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onClick(loginTextView);
                    }
                });

                // < API 21
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                // Runs on every layout pass of the tree and compares the visible window height
                // with the previous one. A drop is taken as the keyboard opening: the login link
                // hides and the panel scrolls up by the drop minus 20dp. For example, going from
                // 1920 to 1100 px with 20dp equal to 60 px scrolls by 1920 - 1100 - 60 = 760 px. A
                // rise undoes the stored scroll.
                highlightLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (paused) {
                            return;
                        }
                        Rect r = new Rect();
                        highlightLayout.getWindowVisibleDisplayFrame(r);
                        LoggerFactory.getTraceLogger().info(TAG, "RegisterHighlightHelper computeUsableHeight r.bottom：" + r.bottom + " r.top" + r.top);
                        int height;

                        // Below API 21 the height is the span from the frame's top to its bottom;
                        // from API 21 on it is the frame's bottom coordinate alone.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            //调整panResize的值
                            height = r.bottom - r.top;
                        } else {
                            height = r.bottom;
                        }

                        // Equal heights are ignored, so the scroll and requestLayout run only when
                        // the visible area changes; the layout pass that requestLayout triggers
                        // then sees the same height and stops.
                        if (height != lastVisibleHeight) {
                            if (height < lastVisibleHeight) {
                                loginTextView.setVisibility(View.INVISIBLE);
                                scrollOffset = lastVisibleHeight - height - CommonUtil.dp2Px(activity, 20);
                                highlightLayout.scrollBy(0, scrollOffset);
                            } else {
                                loginTextView.setVisibility(View.VISIBLE);
                                // Only a positive offset is undone, and it is zeroed afterwards,
                                // so a further rise does not scroll the panel again.
                                if (scrollOffset > 0) {
                                    highlightLayout.scrollBy(0, -scrollOffset);
                                    scrollOffset = 0;
                                }
                            }
                            highlightLayout.requestLayout();
                            lastVisibleHeight = height;
                        }
                    }
                });

                //点击收起键盘
                highlightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeInputMethod(view);
                    }
                });

                // 监听手机号输入，显示协议
                inputBox.setTextChangeListener(new HighlightInputBox.TextChangeListener() {
                    @Override
                    public void onTextChange(Editable s) {
                        // The agreement appears on the first non-empty text and is never hidden
                        // again by this listener; only hide hides it.
                        if (null != s && s.length() > 0 && agreementText.getVisibility() != View.VISIBLE) {
                            agreementText.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        //数据填充
        this.viewShownFlag = viewShownFlag;
        // Data filling runs on every show call, also while already showing, so a newer model
        // repaints the same views.
        this.recommendModel = recommendModel;
        if (null != this.recommendModel && null != this.recommendModel.recommendList && !this.recommendModel.recommendList.isEmpty()) {
            this.recommendItem = recommendModel.recommendList.get(0);
        }
        // A null bitmap keeps whatever image an earlier call set.
        if (bitmap != null) {
            backgroundImage.setImageBitmap(bitmap);
        }
        // White is reapplied on each call; the background image on top covers it once a bitmap is
        // set.
        highlightLayout.setBackgroundColor(Color.WHITE);
        //动态背景色
        if (null != this.recommendModel && null != this.recommendModel.dynamicBg) {
            if (this.recommendModel.dynamicBg.reg != null) {
                // Corner radius and stroke width come from dimension resources and are handed with
                // the model's button style to changeBtnColor; an empty text keeps the label from
                // resources.
                float radius = activity.getResources().getDimensionPixelSize(ResUtils.getResId(activity, "dimen", "login_guide_main_button_radius"));
                int strokeWidth = activity.getResources().getDimensionPixelSize(ResUtils.getResId(activity, "dimen", "login_guide_sub_button_stroke_width"));
                AiRecommendUtils.changeBtnColor(regButton, strokeWidth, radius, this.recommendModel.dynamicBg.reg);
                if (!TextUtils.isEmpty(this.recommendModel.dynamicBg.reg.text)) {
                    regButton.setText(this.recommendModel.dynamicBg.reg.text);
                }
            }
            if (this.recommendModel.dynamicBg.close != null) {
                int int_Color = AiRecommendUtils.convertColor(this.recommendModel.dynamicBg.close.textColor);
                closeButton.setTextColor(int_Color);
            }
            if (this.recommendModel.dynamicBg.login != null) {
                int int_Color = AiRecommendUtils.convertColor(this.recommendModel.dynamicBg.login.textColor);
                loginTextView.setTextColor(int_Color);
            }
            // All six input box colors are converted and applied together in a single updateColor
            // call.
            if (this.recommendModel.dynamicBg.inputBox != null) {
                int areaTextColor = AiRecommendUtils.convertColor(this.recommendModel.dynamicBg.inputBox.areaTextColor);
                int areaArrow = AiRecommendUtils.convertColor(this.recommendModel.dynamicBg.inputBox.areaArrow);
                int textColor = AiRecommendUtils.convertColor(this.recommendModel.dynamicBg.inputBox.textColor);
                int placeHolderColor = AiRecommendUtils.convertColor(this.recommendModel.dynamicBg.inputBox.palceHolderColor);
                int inputBackground = AiRecommendUtils.convertColor(this.recommendModel.dynamicBg.inputBox.inputBackground);
                int stroke = AiRecommendUtils.convertColor(this.recommendModel.dynamicBg.inputBox.stroke);
                inputBox.updateColor(areaTextColor, areaArrow, textColor, placeHolderColor, inputBackground, stroke);
            }
            if (this.recommendModel.dynamicBg.alipayIcon != null) {
                // Only a case-insensitive match with the white value keeps the white icon; any
                // other solid value, including null, switches to the blue drawable.
                if ("#ffffff".equalsIgnoreCase(this.recommendModel.dynamicBg.alipayIcon.solid)) {
                    alipayIcon.setImageResource(ResUtils.getResId(activity, "drawable", "login_guide_alipay_icon_white"));
                } else {
                    "#108ee9".equalsIgnoreCase(this.recommendModel.dynamicBg.alipayIcon.solid);
                    alipayIcon.setImageResource(ResUtils.getResId(activity, "drawable", "login_guide_alipay_icon_blue"));
                }
            }
            // Stays null unless the agreement part has a non-empty agreementType.
            String agreeType = null;
            if (this.recommendModel.dynamicBg.agreement != null) {
                if (!TextUtils.isEmpty(this.recommendModel.dynamicBg.agreement.agreementType)) {
                    agreeType = this.recommendModel.dynamicBg.agreement.agreementType;
                }
            }
            LoggerFactory.getTraceLogger().info(TAG, "RegisterHighlightHelper changeElementColor agreeType:" + agreeType);
            // When agreement is present, its text color is always applied. The links are rebuilt
            // only for "underline" (underlined, colored like the text) or "brightColor" (no
            // underline, colored with linkTextColor). Any other type keeps the spans from the last
            // setAgreementText call.
            if (this.recommendModel.dynamicBg.agreement != null) {
                int textColor = AiRecommendUtils.convertColor(this.recommendModel.dynamicBg.agreement.textColor);
                agreementText.setTextColor(textColor);
                if ("underline".equalsIgnoreCase(agreeType)) {
                    setAgreementText(true, textColor);
                } else if ("brightColor".equalsIgnoreCase(agreeType)) {
                    int linkColor = AiRecommendUtils.convertColor(this.recommendModel.dynamicBg.agreement.linkTextColor);
                    setAgreementText(false, linkColor);
                }
            }
        }

        highlightLayout.setFocusable(true);

        // The open animation runs only on the change from not showing to showing.
        if (!showing) {
            if (isViewShown) {
                // translationY starts at the anchor's height and ends at 0, so the panel rises by
                // that many pixels; for a 1600 px anchor it begins 1600 px below its resting
                // place.
                int h = anchorView.getHeight();

                if (h == 0) { // 高度为0, 只能等下次尺寸变化再运行动画

                    // The one-shot listener removes itself before animating, so a later layout
                    // pass can't restart the slide. A failed removal is only logged, and the slide
                    // still runs with the height read at that moment.
                    final ViewTreeObserver vto = anchorView.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                vto.removeGlobalOnLayoutListener(this);
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error(TAG, "removeGlobalOnLayoutListener error", e);
                            }
                            starUpDowntTransitionAnimation(highlightLayout, UP_ANIATION, anchorView.getHeight());
                        }
                    });
                } else {
                    starUpDowntTransitionAnimation(highlightLayout, UP_ANIATION, h);

                }
            } else {
                // Fades alpha from 0 to 1 over OPEN_ANIMATION_DURATION instead of sliding.
                startAlphaAnimation(highlightLayout, OPEN_ANIMATION_DURATION);
            }
        }
        // showing becomes true before the animation finishes, so a hide during the opening starts
        // the slide-down right away.
        showing = true;
        // Replaces any earlier forwarder in AiRecommendUtils. On a touch-up it hit-tests close,
        // register and login in that order and clicks only the first match. Key presses go
        // straight to the activity's onKeyDown.
        AiRecommendUtils.updateOnEventListener(new AiRecommendUtils.OnEventUpListener() {
            @Override
            public void onEventUp(MotionEvent ev) {
                if (AiRecommendUtils.isViewClick(closeButton, ev)) {
                    closeButton.performClick();
                } else if (AiRecommendUtils.isViewClick(regButton, ev)) {
                    regButton.performClick();
                } else if (AiRecommendUtils.isViewClick(loginTextView, ev)) {
                    loginTextView.performClick();
                }
            }

            @Override
            public void onKeyDown(int keyCode, KeyEvent event) {
                activity.onKeyDown(keyCode, event);
            }
        });
        // The worker thread creates the RDSWraper and initializes its page off the UI thread. It
        // then hops back to attach text and focus watchers to the input's EditText, and only after
        // that makes the input box visible. When no wrapper is returned, the box is still
        // revealed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LauncherApplicationAgent launcherApplicationAgent = LauncherApplicationAgent.getInstance();
                AiRecommendUtils.initRdsWraper(activity);
                final RDSWraper rdsWraper = AiRecommendUtils.getRdsWraper();
                if (rdsWraper != null) {
                    rdsWraper.initPage(activity, null, "alipay");
                }
                // Watchers and visibility touch views, so this part must run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rdsWraper != null) {
                            rdsWraper.initTextChange(inputBox.getEditText(), "UsernameET");
                            rdsWraper.initFocusChange(inputBox.getEditText(), "UsernameET");
                        }
                        inputBox.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
        // Logged on every show call, including repeated calls while already showing, with
        // extraData attached.
        LogAgent.logBehavorAbTest("UC-start-180918-04", "reg_union_show", null, null, null, "clicked", null, extraData);
    }

    /**
     * Status 0 animates translationY from pixelDistanceY to 0, so the view rises into place;
     * status 1 animates from 0 to pixelDistanceY, so it drops out. For example, hide with a 1600
     * px measured height moves the panel from 0 to 1600 px and then sets it GONE. The view is made
     * VISIBLE at the start, so a GONE panel reappears when rising.
     */
    public void starUpDowntTransitionAnimation(final View view, final int status, int pixelDistanceY) {
        PropertyValuesHolder translateY = null;
        if (status == 0) {
            translateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, pixelDistanceY, 0);
        } else if (status == 1) {
            translateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, pixelDistanceY);
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, translateY);
        // A single animator inside an AnimatorSet; its duration is fixed at 500 ms for both
        // directions.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator);
        set.setDuration(500L);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (status == 1) {
                    //在手机隐藏布局
                    view.setVisibility(View.GONE);
                } else if (status == 0) {
                    if (null != actionListener) actionListener.onViewShown(viewShownFlag);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    /**
     * Fades alpha from 0 to 1 and makes the view VISIBLE when the fade begins; the listener is
     * told at the end, with the same flag that the slide-up passes.
     */
    public void startAlphaAnimation(final View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                //动画开始,默认不可见,变为可见
                LoggerFactory.getTraceLogger().info(TAG, "animationStart");
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LoggerFactory.getTraceLogger().info(TAG, "animationEnd");
                if (null != actionListener) actionListener.onViewShown(viewShownFlag);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }


    /**
     * Implemented by the host. onViewShown receives the last show call's viewShownFlag when an
     * open animation ends. onViewHide fires once for each hide that tears down a showing panel.
     * onClick receives the register button or the login link.
     */
    interface ActionListener {
        void onViewShown(boolean showCloseBtn);

        void onViewHide();

        void onClick(View v);
    }

}
