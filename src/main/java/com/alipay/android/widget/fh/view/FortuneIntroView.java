/*
 * Full-screen intro overlay with a start button, a close icon, a rules checkbox and a partly
 * coloured agreement link. Inflating the layout wires each control to its own listener class. The
 * checkbox's state decides whether the start button is enabled, through onCheckedChanged and the
 * config service. The static updateReadStatus records, per user id, that the intro was shown and
 * whether the rules were agreed, then starts an upload fetch.
 */
package com.alipay.android.widget.fh.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.render.engine.service.UserInfoCacher;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.widget.fh.FortuneWidgetGroup;
import com.alipay.android.widget.fh.service.FortuneCacheService;
import com.alipay.android.widget.fh.service.FortuneConfigService;
import com.alipay.android.widget.fh.service.FortuneDataProcessor;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.common.AUCheckIcon;
import com.alipay.mobile.antui.iconfont.AUIconView;

import java.util.HashMap;

/**
 * desc : 财富页引导View
 */
public class FortuneIntroView extends BaseIntroView implements CompoundButton.OnCheckedChangeListener {

    private ImageView introPic;
    private Button startButton;
    private AUIconView closeIcon;
    AUCheckIcon agreeRulesCheck;
    private TextView agreeLink;

    public FortuneIntroView(Context context, FortuneWidgetGroup fortuneWidgetGroup) {
        super(context, fortuneWidgetGroup);
    }

    @Override
    public void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_intro_page, this, true);
        // ARGB value: alpha 0x8C is 140 of 255, so the overlay is about 55 percent opaque black.
        setBackgroundColor(0x8C000000);
        setGravity(Gravity.CENTER);

        introPic = (ImageView) findViewById(R.id.ll_intro_pic);
        ImageLoadUtils.loadImage(introPic, R.drawable.ic_intro_page_pic, R.dimen.di_intro_pic_w, R.dimen.di_intro_pic_h);

        // Looked up before the checkbox listener is attached, because onCheckedChanged
        // dereferences startButton.
        startButton = (Button) findViewById(R.id.bt_start_use);

        agreeRulesCheck = (AUCheckIcon) findViewById(R.id.cb_agree_rules);
        agreeRulesCheck.setOnCheckedChangeListener(this);
        //每次显示勾选框时，默认勾选
        agreeRulesCheck.setChecked(true);
        // Overrides the default just set, so the config service has the final say on the initial
        // check state.
        updateRuleSelectedState();

        agreeLink = (TextView) findViewById(R.id.tv_agree_link);

        SpannableString spannableStyle = new SpannableString(getResources().getString(R.string.str_agree_rules));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(com.alipay.mobile.antui.R.color.AU_COLOR_MAIN_CONTENT));
        // Colours characters at indexes 2 to 11 of the string; the resource string must be at
        // least 12 characters long or setSpan throws.
        spannableStyle.setSpan(colorSpan, 2, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreeLink.setText(spannableStyle);


        closeIcon = (AUIconView) findViewById(R.id.btn_close);

        bindStartButton();
        bindCloseButton();
        bindAgreeLink();

        // Being clickable makes the overlay consume touches instead of letting them reach views
        // underneath.
        setClickable(true);
    }

    @Override
    public String getPageMonitorSpm() {
        // Page spm; the start and close buttons log spms that extend this prefix.
        return "a315.b4502";
    }

    /**
     * If the config marks the rule as unchecked by default, the box is cleared, and
     * onCheckedChanged then disables the start button when agreement is required.
     */
    public void updateRuleSelectedState() {

        if (FortuneConfigService.getInstance().isRuleUncheckedByDefault()) {
            agreeRulesCheck.setChecked(false);
        } else {
            agreeRulesCheck.setChecked(true);
        }
    }

    private void bindStartButton() {
        HashMap logExtra = new HashMap();
        // A single empty map instance is passed for both trailing constructor arguments.
        startButton.setOnClickListener(new IntroStartClickListener(this, startButton, "a315.b4502.c10337.d18898", logExtra, logExtra));

    }

    private void bindCloseButton() {
        HashMap logExtra = new HashMap();
        closeIcon.setOnClickListener(new IntroCloseClickListener(this, closeIcon, "a315.b4502.c10337.d18899", logExtra, logExtra));

    }

    private static final String TAG = "FortuneIntroViewDisplayLink";

    /**
     * Static, so listeners can record the choice without a view instance; the flags are keyed by
     * the current user id.
     */
    public static void updateReadStatus(boolean isAgree) {
        FortuneDebugLogger.debug(TAG, "updateReadStatus isAgree = " + isAgree);
        String uid = UserInfoCacher.getInstance().getUserId();

        // The intro is marked shown whatever the answer; only the second flag carries isAgree.
        FortuneCacheService.getInstance().setIntroShown(uid, true);
        FortuneCacheService.getInstance().setRulesAgreed(uid, isAgree);
        // Both cache flags are written before this fetch is started.
        FortuneDataProcessor.getInstance().fetchIntroUploadExt();
    }

    private void bindAgreeLink() {
        // Logged with an empty spm and null page params, unlike the start and close buttons.
        agreeLink.setOnClickListener(new IntroAgreeLinkClickListener(this, agreeLink, "", null));
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Example: unchecked with agreement required disables the button; unchecked with it not
        // required, or any checked state, enables it.
        if(!isChecked && FortuneConfigService.getInstance().isAgreementRequired()) {
            startButton.setEnabled(false);
        } else {
            startButton.setEnabled(true);
        }
    }
}
