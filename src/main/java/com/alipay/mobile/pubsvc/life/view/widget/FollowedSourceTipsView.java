/*
 * Shows a one-time banner naming the source from which the user followed a public account. It
 * shows at most once per signed-in user and public id. showFollowedSourceInfo reads a flag from a
 * per-user SharedPreferences file and clears it before showing the banner. It then builds the
 * notice text and wires the close icon and the text. Exposure, close and click events are reported
 * through LifeLogUtil. Every constructor inflates the layout first, so both child views exist
 * before showFollowedSourceInfo is called.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Id;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Layout2;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.StringRes2;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;

public class FollowedSourceTipsView extends AUFrameLayout {
    private AUTextView sourceText;
    private AUIconView cancelIcon;

    public FollowedSourceTipsView(Context context) {
        super(context);
        initViews(context);
    }

    public FollowedSourceTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FollowedSourceTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout children of this frame, which the two
     * findViewById lookups below rely on.
     */
    private void initViews(Context context){
        LayoutInflater.from(context).inflate(Layout2.layout_followed_source_tips, this, true);
        sourceText = (AUTextView)findViewById(Id.life_home_follow_source);
        cancelIcon = (AUIconView)findViewById(Id.life_home_follow_source_cancel);
    }

    /**
     * 展示源信息
     */
    public final void showFollowedSourceInfo(final String publicId, String sourceName){
        // Invalid input only hides the view and writes nothing, so a later call with valid values
        // can still show the banner.
        if(TextUtils.isEmpty(publicId) || TextUtils.isEmpty(sourceName)){
            LogCatLog.e("PP_FollowedSourceTipsView","showFollowedSourceInfo: params is invalid");
            setVisibility(GONE);
            return ;
        }
        // The file name is scoped to the current user and the key to the public id. A missing key
        // defaults to true, so the first call for an id shows the banner.
        String spName = "publicplatform_sp" + UserIdUtil.getUserId();
        String key = "FOLLOW_SOURCE_" + publicId ;
        SharedPreferences sp = AlipayApplication.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
        boolean needShowSourceInfo = sp.getBoolean(key, true);
        LogCatUtil.debug("PP_FollowedSourceTipsView","showFollowedSourceInfo: getSharedPreferences needShowSourceInfo = "+needShowSourceInfo);
        if(!needShowSourceInfo){
            LogCatLog.e("PP_FollowedSourceTipsView","showFollowedSourceInfo: needShowSourceInfo=false");
            setVisibility(GONE);
            return ;
        }
        LogCatUtil.debug("PP_FollowedSourceTipsView","showFollowedSourceInfo: has followSourceInfo and sourceName");
        // The flag is cleared as soon as the banner is shown, not when it is closed. Any later
        // call for the same user and id then hides the view even if the user never tapped close.
        sp.edit().putBoolean(key,false).apply();
        String targetText = getContext().getString(StringRes2.follow_source_notice_info, sourceName);
        // The span below covers length - 2 to length, so the formatted string needs at least two
        // characters.
        int length = targetText.length();
        SpannableString spannableString = new SpannableString(targetText);
        // highlight the last two characters
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#108EE9")), length -2, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sourceText.setText(spannableString);
        // Closing only hides this view; the stored flag was already cleared above.
        cancelIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCatUtil.debug("PP_FollowedSourceTipsView","showFollowedSourceInfo: user click cancel");
                setVisibility(GONE);
                LifeLogUtil.reportSourceTipsClose(getContext(),publicId);
            }
        });
        // Tapping the text opens the source settings page but leaves the banner visible.
        sourceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogCatUtil.debug("PP_FollowedSourceTipsView","showFollowedSourceInfo: user click go to setting");
                PublicRouteUtil.openSourceSetting(getContext(),publicId);
                LifeLogUtil.reportSourceTipsClick(getContext(),publicId);
            }
        });
        setVisibility(VISIBLE);
        LifeLogUtil.reportSourceTipsExpose(getContext(), publicId);
    }
}
