/*
 * Holds the views and per-row state of one message card and handles its clicks. A tap on the
 * header records a scene-card click and opens the scene link. A tap on the message body opens the
 * message link, or its expire link once the valid time has passed. Both paths go through
 * ActionHelper.handleAction and depend on messageInfo, sourceId, position and sceneExtInfo being
 * set when the row is bound. Position -1 marks an unbound holder and makes the handlers log
 * instead of navigating. Static helpers pick a status text color and format the creation time.
 */
package com.alipay.messagebox.birdview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.messageboxapp.R;
import com.alipay.android.phone.messageboxapp.model.ItemTypeModel;
import com.alipay.android.phone.messageboxapp.model.SceneExtInfo;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.messagebox.action.ActionHelper;
import com.alipay.mmmbbbxxx.config.AppConfig;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.personalbase.service.SocialSdkUtilService;
import com.alipay.mobile.socialcardwidget.utils.DateUtil;

import java.util.Locale;

final class BirdViewHolder implements View.OnClickListener {
    LinearLayout headerLayout;
    TextView titleView;
    ImageView iconView;
    TextView timeView;
    LinearLayout bodyLayout;
    LinearLayout actionLayout;
    TextView countView;
    ImageView badgeImage;
    View dividerView;
    View spacerView;
    View bottomDivider;
    TextView subtitleView;
    SceneExtInfo sceneExtInfo;
    Context context;
    AULinearLayout cardLayout;
    String sourceId;
    AUCircleImageView avatarView;
    /**
     * Stays -1 until the holder is bound to a list position; both click branches check it.
     */
    int position;
    MessageInfo messageInfo;
    boolean bound;

    public BirdViewHolder() {
        position = -1;
        bound = false;
    }

    /**
     * "S" maps to the success color and "P" to the processing color. Any other value, including
     * null, maps to the important color, since TextUtils.equals accepts null.
     */
    public static int getTextColorForStatus(Context context1, String status) {
        int i;
        if (TextUtils.equals(status, "S"))
            i = ContextCompat.getColor(context1, R.color.success_text_color);
        else
            if (TextUtils.equals(status, "P"))
                i = ContextCompat.getColor(context1, R.color.processing_text_color);
            else
                i = ContextCompat.getColor(context1, R.color.important_text_color);
        return i;
    }

    /**
     * The flag passed to DateUtil is true only when AppConfig.hourFormat is the string "24".
     */
    public static String formatCardTime(Context context, long nt, long ct) {
        return DateUtil.getCardTimeString(context, nt, ct, "24".equals(AppConfig.hourFormat));
    }

    /**
     * Prefers the social SDK service's formatter, which uses the device's 24-hour setting and
     * current language. If that service is missing, it logs and falls back to formatCardTime with
     * the current time, which follows the app's hour-format setting instead.
     */
    static void bindTimeText(Context context, ItemTypeModel model, TextView textView) {
        long nt = System.currentTimeMillis();
        long ct = model.messageInfo.gmtCreate;
        SocialSdkUtilService service = (SocialSdkUtilService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SocialSdkUtilService.class.getName());
        String timeString;
        if (service != null) {
            timeString = service.convertTimeString(context, 2, DateFormat.is24HourFormat(context), ct, LocaleHelper
                    .getInstance().getCurrentLanguage());
        } else {
            LogCatUtil.error("BirdViewHolder", "method failed:timeFormatWithSocialRules, socialSdkUtilService == null");
            timeString = formatCardTime(context, nt, ct);
        }

        textView.setText(timeString);
    }

    /**
     * Only raises topMargin to 16 dp converted to pixels; when shouldUpdate is false, the existing
     * margin is left as it is, not reset. cardLayout must already carry LinearLayout params.
     */
    final void updateTopMargin(boolean shouldUpdate) {
        LogCatUtil.debug("BirdViewHolder", "updateMargin:" + shouldUpdate);
        if (shouldUpdate) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(context, 16F);
        }
    }

    @Override
    public final void onClick(View view) {
        boolean s;
        int id;
        TimeService ts;
        long nt;
        s = false;
        id = view.getId();
        if (id == R.id.tv_header_layout) {//场景
            // Needs scene info, context, message, a non-empty sourceId and a bound position. If
            // any is missing, the state is logged and nothing opens.
            if (sceneExtInfo != null && context != null && messageInfo != null && !TextUtils.isEmpty(sourceId)
                    && position != -1 && (sceneExtInfo == null || !TextUtils
                    .isEmpty(sceneExtInfo.sceneUrl))) {
                MessageTracker.clickSceneCard(context, messageInfo, sceneExtInfo, sourceId,
                        position);
                // Fallback target when the scene has no URL of its own.
                String link= "https://render.example/p/f/fd-jblxfp45/pages/home/index.html";
                if(!TextUtils.isEmpty(sceneExtInfo.sceneUrl)){
                    link=sceneExtInfo.sceneUrl;
                }
                ActionHelper.handleAction(link, messageInfo.templateCode, messageInfo.msgId);
            } else {
                LogCatUtil.error(
                        "BirdViewHolder",
                        String.format(Locale.getDefault(),
                                "headerLayoutJumpEvent --> sceneExtInfo:%s,context:%s,messageInfo:%s,sourceId:%s,position:%d",
                                new Object[]{sceneExtInfo, context, messageInfo, sourceId, position}));
            }
        } else if (id == R.id.layout_item_content_BN) {//消息列表
            MessageInfo msgInfo = messageInfo;
            int position1 = position;
            if (msgInfo != null && position1 != -1) {
                // Server time from TimeService is preferred, and device time is the fallback when
                // the service is missing.
                ts = MicroServiceUtil.getServiceByInterface(TimeService.class);
                if (ts != null)
                    nt = ts.getServerTimeMayOffline();
                else
                    nt = System.currentTimeMillis();
                long gv = msgInfo.gmtValid;
                // Expired case: with gmtValid 1000 and current time 2000, expireLink opens, or the
                // default page if it is empty, and no click is tracked.
                if (gv < nt) {
                	String link="https://render.example/p/f/fd-jblxfp45/pages/home/index.html";
                	if(!TextUtils.isEmpty(msgInfo.expireLink)){
                		link=msgInfo.expireLink;
                	}
                    ActionHelper.handleAction(link, msgInfo.templateCode,
                            msgInfo.msgId);
                } else {
                    // s only reflects whether the link had a prefix that handleAction recognizes.
                    if (ActionHelper.handleAction(msgInfo.link, msgInfo.templateCode,
                            msgInfo.msgId)) {
                        s = true;
                    }
                    LogCatUtil.info(
                            "BirdViewHolder",
                            "onItemClick: after actionUrl, isSuccess="
                                    + (s ? "true" : "false"));
                    // Clicks are tracked only for messages that have not expired.
                    MessageTracker.clickMessageTime(this, msgInfo, sourceId, position1);
                }
            } else {
                LogCatUtil.error("BirdViewHolder", "processBirdNestClick -->msgInfo:" + msgInfo + ",position:" + position1);
            }
        } else {
            LogCatUtil.error("BirdViewHolder", "process unknown view:" + view);
        }
    }

}
