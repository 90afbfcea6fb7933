/*
 * Header for the group box list. It inflates a layout holding one item row (name, memo, date,
 * icon, do-not-disturb icon, red-dot badge), a message-entry bubble and a search box. initView
 * caches views and formatting settings and wires the bubble and search taps. bindData fills the
 * row from a GroupBox, and setMsgNum shows or hides the bubble. The 24-hour setting, reference
 * time and locale flag are read once at construction, and every later bindData formats dates
 * against those same values.
 */
package com.alipay.mobile.group.view.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.db.table.GroupBox;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.util.DateTimeUtil;

/**
 * 定制的集合盒子  圈子的 header
 *
 */
public class GroupBoxHeaderView extends APRelativeLayout {

    private APRelativeLayout containerLayout;
    private APTextView itemName;
    private APTextView itemMemo;
    private APTextView itemDate;
    private APImageView icon;
    private APImageView notDisturbIcon;
    private BadgeView redDotBadge;


    /**
     * Public, and used for resources, the main looper and date formatting.
     */
    public Context context;
    /**
     * Created lazily by getMainHandler on the first bubble tap.
     */
    private Handler mainHandler;
    /**
     * 用于显示生活圈消息的入口
     */
    public APRelativeLayout groupMsgLayout;
    private APTextView groupMsgText;
    private View bubbleSeparator;

    public GroupBoxHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public GroupBoxHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupBoxHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Used as both the width and the height requested from the image loader.
     */
    private int defaultIconSize = 0;
    private Drawable defaultIcon;
    private boolean is24HourFormat;
    /**
     * The reference time for DateTimeUtil. It is fixed at construction, so relative dates do not
     * advance while the view lives.
     */
    private long startTime;
    private int localeFlag;

    private void initView(Context context) {
        this.context = context;
        defaultIconSize = context.getResources().getDimensionPixelSize(GroupResources.DimenRes.default_icon_image_height);

        is24HourFormat = DateFormat.is24HourFormat(context);
        startTime = System.currentTimeMillis();
        localeFlag = LocaleHelper.getInstance().getAlipayLocaleFlag();
        // Placeholder shown while a remote icon loads.
        defaultIcon = ContextCompat.getDrawable(context,GroupResources.DrawableRes2.ic_default_group);

        LayoutInflater.from(context).inflate(GroupResources.LayoutRes2.activity_group_box_list_header, this, true);
        this.bubbleSeparator = findViewById(GroupResources.IdRes2.buble_sep);
        this.groupMsgText = (APTextView) findViewById(GroupResources.IdRes2.group_box_msg);
        this.groupMsgLayout = (APRelativeLayout) findViewById(GroupResources.IdRes2.group_msg_layout);

        redDotBadge = (BadgeView) findViewById(GroupResources.IdRes2.red_dot_alert);
        containerLayout = (APRelativeLayout) findViewById(GroupResources.IdRes2.containerLayout);
        itemName = (APTextView) findViewById(GroupResources.IdRes2.item_name);
        itemMemo = (APTextView) findViewById(GroupResources.IdRes2.item_memo);
        itemDate = (APTextView) findViewById(GroupResources.IdRes2.item_date);
        icon = (APImageView) findViewById(GroupResources.IdRes2.icon);
        notDisturbIcon = (APImageView) findViewById(GroupResources.IdRes2.not_disturb_icon);
        // Opens the message list by scheme, hides the bubble and its separator one second later,
        // and then logs a click. The inner try keeps a tracking failure from reaching the outer
        // catch, which handles jump errors.
        this.groupMsgLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    JumpUtil.startH5OrActivty("alipays://platformapi/startapp?appId=20000286&target=remindMessageList&actionType=clear_message&sceneCode=COM&extSceneCode=LFC");
                    // Runs on the context's main looper after 1000 ms. A later setMsgNum with a
                    // positive count shows the bubble again.
                    getMainHandler().postDelayed(new Runnable() {
                        public void run() {
                            GroupBoxHeaderView.this.groupMsgLayout.setVisibility(View.GONE);
                            GroupBoxHeaderView.this.bubbleSeparator.setVisibility(View.GONE);
                        }
                    }, 1000);
                    try {
                        Behavor behavor = new Behavor();
                        behavor.setSeedID("a24.b1616.c2923.d4148");
                        behavor.setUserCaseID("quanzi88888");
                        behavor.setBehaviourPro("Group");
                        LoggerFactory.getBehavorLogger().click(behavor);
                    } catch (Throwable e) {
                        LogCatUtil.error("TrackIntegrator", e);
                    }
                } catch (Throwable e) {
                    LogCatLog.e("GroupBoxHeaderView", e);
                }
            }
        });
        AUSearchInputBox user=(AUSearchInputBox)findViewById(GroupResources.IdRes2.group_box_search);
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // When the app context is null, the config is never read: the search box stays visible and
        // no exposure event is logged.
        if (microApplicationContext != null) {
            ConfigService configService=(ConfigService)microApplicationContext.getExtServiceByInterface(ConfigService.class.getName());
            String item = configService == null ? null : configService.getConfig("group_box_search_disappear");
            // Only the exact string "true" hides the search box. A null config service or a
            // missing key keeps it visible and logs an exposure instead.
            boolean searchDisappear= "true".equals(item);
            if(searchDisappear){
                user.setVisibility(GONE);
            }else{
                try {
                    Behavor behavor = new Behavor();
                    behavor.setSeedID("a24.b1616.c8671");
                    behavor.setUserCaseID("quanzi88888");
                    behavor.setBehaviourPro("Group");
                    LoggerFactory.getBehavorLogger().event("exposure", behavor);
                } catch (Throwable e) {
                    LogCatUtil.error("TrackIntegrator", e);
                }
            }
        }
        // The box is made non-editable and its clear button hidden, so the edit view serves only
        // as a tap target for the listener below.
        user.setClickable(false);
        user.getSearchEditView().setFocusable(false);
        user.getSearchEditView().setClickable(false);
        user.getSearchEditView().setCursorVisible(false);
        user.getClearButton().setVisibility(GONE);
        user.getSearchEditView().setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // A tap opens the community home scheme and then logs a click. A jump failure here
                // is not caught.
                String sb = "alipays://platformapi/startapp?appId=20001003&target=life_community_home&homeType=recommend&closeSuggest=true&hotWordKey=advice_hotword_shenghuoquan&spaceCode=advice_hotword_shenghuoquan&startMultApp=YES&appClearTop=false";
                JumpUtil.startH5OrActivty(sb);
                try {
                    Behavor behavor = new Behavor();
                    behavor.setSeedID("a24.b1616.c8671.d15422");
                    behavor.setUserCaseID("quanzi88888");
                    behavor.setBehaviourPro("Group");
                    LoggerFactory.getBehavorLogger().click(behavor);
                } catch (Throwable e) {
                    LogCatUtil.error("TrackIntegrator", e);
                }
            }
        });
    }

    private Handler getMainHandler() {
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(this.context.getMainLooper());
        }
        return this.mainHandler;
    }
    /**
     * A null groupBox throws on the first field read; the outer catch logs it and nothing is
     * bound. Views not reached before an exception keep their previous content.
     */
    public final void bindData(final GroupBox groupBox) {
        try {
            // Pinned boxes get a solid color, which replaces the pressed-state selector used for
            // other boxes.
            if (groupBox.top) {
                containerLayout.setBackgroundColor(this.context.getResources().getColor(GroupResources.ColorRes2.list_item_top_bg_color));
            } else {
                containerLayout.setBackgroundResource(GroupResources.DrawableRes2.list_item_selector);
            }
            if (!TextUtils.isEmpty(groupBox.displayName)) {
                itemName.setText(groupBox.displayName);
            }
            //设置 时间
            if (groupBox.createTime != 0) {
                // A createTime of 0 skips this line, so the previously shown date stays.
                itemDate.setText(DateTimeUtil.customTime2String(context, 1, is24HourFormat,startTime, groupBox.createTime, localeFlag));
            }
            boolean notDisturb = groupBox.notDisturb;
            int unreadNum = groupBox.unread;
            // With do-not-disturb on, the badge always uses point style with the unread count.
            // Otherwise a redPointStyle of "no" forces point style with count 0, and any other
            // value is passed through as the badge style.
            if (notDisturb) {
                notDisturbIcon.setVisibility(View.VISIBLE);
                redDotBadge.setStyleAndMsgCount(BadgeView.STYLE_POINT, unreadNum);
            } else {
                String messageReminder = groupBox.redPointStyle;
                notDisturbIcon.setVisibility(View.GONE);
                if ("no".equals(messageReminder)) {
                    redDotBadge.setStyleAndMsgCount(BadgeView.STYLE_POINT, 0);
                } else {
                    redDotBadge.setStyleAndMsgCount(messageReminder, unreadNum);
                }
            }
            if (!TextUtils.isEmpty(groupBox.bizMemo)) {
                // bizRemind is prepended to bizMemo. For example, "[New]" with "hello" gives
                // "[New]hello", and when unread > 0 the first 5 characters get the remind color.
                if (!TextUtils.isEmpty(groupBox.bizRemind)) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(groupBox.bizRemind);
                    ssb.append(groupBox.bizMemo);
                    if (unreadNum > 0) {
                        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                        ssb.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(GroupResources.ColorRes2.group_box_bizremind_color)), 0, groupBox.bizRemind.length(), 17);
                    }
                    itemMemo.setText(ssb);
                } else {
                    itemMemo.setText(groupBox.bizMemo);
                }
            } else {
                // An empty memo is replaced by a single space instead of keeping the old text.
                itemMemo.setText(" ");
            }
            // A new listener is attached on each bind and captures this groupBox. An empty uri
            // makes the tap do nothing, and itemId is tracked only when non-empty.
            containerLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    try {
                        //scheme可能为空
                        if (!TextUtils.isEmpty(groupBox.uri)) {
                            JumpUtil.startActivity(groupBox.uri);
                            if (!TextUtils.isEmpty(groupBox.itemId)) {
                                BehaviorTracker.trackItemClick(groupBox.itemId);
                            }
                            LogCatLog.d("GroupBoxHeaderView", "click to friend");
                        }
                    } catch (ActivityNotFoundException e) {
                        // Only ActivityNotFoundException is caught here. Other errors from the
                        // jump propagate out of the click.
                        LogCatLog.e("GroupBoxHeaderView", e);
                    }
                }
            });

            //item 头像
            if (!TextUtils.isEmpty(groupBox.icon)) {
                // If the image service is not found, the icon view keeps whatever it showed
                // before.
                MicroApplicationContext mcc = AlipayApplication.getInstance().getMicroApplicationContext();
                MultimediaImageService mis = (MultimediaImageService) mcc.findServiceByInterface(MultimediaImageService.class.getName());
                if (mis != null) {
                    // Loads a square image of defaultIconSize, showing defaultIcon in the
                    // meantime.
                    mis.loadImage(groupBox.icon, icon, this.defaultIcon, defaultIconSize, defaultIconSize, "friendGroupList");
                }
            } else {
                icon.setImageDrawable(ContextCompat
                        .getDrawable(this.context,GroupResources.DrawableRes2.lfc_logo));
            }

        } catch (Throwable e) {
            LogCatLog.e("GroupBoxHeaderView", e);
        }
    }

    /**
     * A positive count shows the bubble and separator; zero or negative hides both.
     */
    public void setMsgNum(long num) {
        if (num > 0) {
            this.groupMsgLayout.setVisibility(View.VISIBLE);
            this.bubbleSeparator.setVisibility(View.VISIBLE);
            // Counts up to 998 are shown as numbers. For example, 42 shows "42", while 999 and
            // above show "999...".
            if (num < 999) {
                this.groupMsgText.setText(String.format(getResources().getString(GroupResources.StringRes2.group_msg_tip), new Object[]{String.valueOf(num)}));
            } else {
                this.groupMsgText.setText(String.format(getResources().getString(GroupResources.StringRes2.group_msg_tip), new Object[]{"999..."}));
            }
        } else {
            this.groupMsgLayout.setVisibility(View.GONE);
            this.bubbleSeparator.setVisibility(View.GONE);
        }
    }

}
