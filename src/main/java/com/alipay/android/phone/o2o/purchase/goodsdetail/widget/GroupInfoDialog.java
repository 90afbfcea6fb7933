/*
 * Shows a dialog for one group: a title with the otherSize value highlighted, an
 * hours-minutes-seconds countdown to the group's end time, one avatar slot per group place, and a
 * join button. The constructor looks up the views and builds their backgrounds once. binData then
 * fills the title, restarts the countdown, lays out the member slots through bindGroupMembers,
 * wires the button and logs an exposure event. When the countdown ends, the title and button
 * switch to a finished, disabled state. Detaching from the window cancels the timer and drops most
 * view references.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.antui.basic.AUDialog;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class GroupInfoDialog extends AUDialog {
    private O2OFlowLayout flowLayout;

    private TextView titleView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView joinButton;

    private View titleWrap;
    private View closeButton;
    private View contentLayout;
    private View titleTime;

    private Drawable timeBackground;
    private Drawable disabledButtonBackground;

    private CountDownTimer countDownTimer;

    private String jumpUrl;

    private String groupId;
    
    public GroupInfoDialog(Context context) {
        super(context, R.style.couponDialogTheme);
        setContentView(R.layout.goods_detail_group_info_dialog);
        setCancelable(true);
        titleWrap = findViewById(R.id.title_wrap);
        // The title strip gets 9dp radii on its first two corners and the content area gets them
        // on its last two, so the two backgrounds round complementary corners.
        Drawable background = CommonShape.build()
                .setColor(0xffffffff)
                .setRadii(CommonUtils.dp2Px(9.0F), CommonUtils.dp2Px(9.0F), 0, 0)
                .show();
        titleWrap.setBackground(background);
        titleView = (TextView) findViewById(R.id.title_view);

        // One drawable instance backs all three time boxes.
        timeBackground = CommonShape.build()
                .setColor(0xff333333)
                .setRadius(CommonUtils.dp2Px(2.0F))
                .show();

        hourView = (TextView) findViewById(R.id.hour_view);
        hourView.setBackground(timeBackground);
        minuteView = (TextView) findViewById(R.id.minute_view);
        minuteView.setBackground(timeBackground);
        secondView = (TextView) findViewById(R.id.second_view);
        secondView.setBackground(timeBackground);

        titleTime = findViewById(R.id.title_time);

        contentLayout = findViewById(R.id.content_layout);
        background = CommonShape.build()
                .setColor(0xffffffff)
                .setRadii(0, 0, CommonUtils.dp2Px(9.0F), CommonUtils.dp2Px(9.0F))
                .show();
        contentLayout.setBackground(background);
        flowLayout = (O2OFlowLayout) findViewById(R.id.flow_layout);

        // The local background is reused here for the enabled button's orange gradient. The grey
        // disabledButtonBackground is kept in a field so that onFinish can swap it in later.
        background = CommonShape.build()
                .setRadius(CommonUtils.dp2Px(30.0F))
                .setColors(GradientDrawable.Orientation.TL_BR, 0xffff8500, 0xffff5900)
                .show();
        disabledButtonBackground = CommonShape.build()
                .setRadius(CommonUtils.dp2Px(30.0F))
                .setColor(0xffcccccc)
                .show();

        joinButton = (TextView) findViewById(R.id.dialog_btn);
        joinButton.setBackground(background);
        joinButton.setClickable(true);
        joinButton.setEnabled(true);

        closeButton = findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Builds exactly groupSize slots, not one per member. Slot i takes groupMembers[i] when the
     * array has that index and otherwise an empty object, which leaves no name, no creator badge
     * and the neutral avatar. For example, groupSize 5 with 3 members gives five 100dp slots with
     * the last two empty, and groupSize 8 switches every slot to the small 60dp layout. Nothing is
     * added when groupMembers is missing or groupSize is zero or less.
     */
    private void bindGroupMembers(int groupSize, JSONObject jsonObject) {
        if (flowLayout != null && jsonObject != null) {
            // Clearing first means a rebind replaces the slots instead of appending to them.
            flowLayout.removeAllViews();
            flowLayout.setFlowAlign(0);
            flowLayout.setChildrenMargin(0, 0, 0, 0);
            int itemWidth;
            if (groupSize > 6) {
                itemWidth = CommonUtils.dp2Px(60.0F);
            } else {
                itemWidth = CommonUtils.dp2Px(100.0F);
            }
            JSONArray groupMembers = jsonObject.getJSONArray("groupMembers");
            if (groupMembers != null) {
                int count = groupMembers.size();
                for (int i = 0; i < groupSize; i++) {
                    View itemView;
                    ViewGroup.LayoutParams layoutParams;
                    if (groupSize > 6) {
                        layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        itemView = LayoutInflater.from(getContext())
                                .inflate(R.layout.goods_detail_group_info_dialog_item_small, null);
                    } else {
                        layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        itemView = LayoutInflater.from(getContext())
                                .inflate(R.layout.goods_detail_group_info_dialog_item, null);
                    }
                    JSONObject imgJSon = new JSONObject();
                    if (count > i) {
                        // A null entry yields null here; the check below then leaves name, sex,
                        // URL and role at their defaults.
                        imgJSon = groupMembers.getJSONObject(i);
                    }

                    String userLogoUrl = null;
                    String userName = null;
                    String sex = null;
                    String role = "";

                    if (imgJSon != null) {
                        sex = imgJSon.getString("sex");
                        userName = imgJSon.getString("name");
                        userLogoUrl = imgJSon.getString("imgURL");
                        role = imgJSon.getString("role");
                    }

                    TextView userNameView = (TextView) itemView.findViewById(R.id.user_name);
                    if (userNameView != null) {
                        userNameView.setText(userName);
                    }

                    // Only the role "CREATOR" shows the badge; any other or missing role hides it.
                    boolean kingFlag = StringUtils.equals("CREATOR", role);
                    View kingView = itemView.findViewById(R.id.user_king);
                    if (kingView != null) {
                        if (kingFlag) {
                            kingView.setVisibility(View.VISIBLE);
                        } else {
                            kingView.setVisibility(View.GONE);
                        }
                    }

                    ImageView userLogoView = (ImageView) itemView.findViewById(R.id.user_logo);
                    if (userLogoView != null) {
                        // With a URL, the image loads at 40dp with a placeholder picked by sex,
                        // and anything other than "m", including no value, gets the female
                        // placeholder. Without a URL, the static icon has three cases: "m", "f",
                        // and a neutral icon for everything else.
                        if (!TextUtils.isEmpty(userLogoUrl)) {
                            boolean manFlag = StringUtils.equals("m", sex);
                            if (userLogoView != null) {
                                int placeholdId = manFlag ? R.drawable.detail_group_man
                                        : R.drawable.detail_group_women;
                                ImageBrowserHelper.getInstance().bindImage(userLogoView, userLogoUrl,
                                        placeholdId, CommonUtils.dp2Px(40.0F),
                                        CommonUtils.dp2Px(40.0F),
                                        true,
                                        null);
                            }
                        } else {
                            if (StringUtils.equals("m", sex)) {
                                userLogoView.setImageResource(R.drawable.detail_group_man);
                            } else if (StringUtils.equals("f", sex)) {
                                userLogoView.setImageResource(R.drawable.detail_group_women);
                            } else {
                                userLogoView.setImageResource(R.drawable.detail_group_user);
                            }
                        }
                    }

                    flowLayout.addView(itemView, layoutParams);
                }
            }
        }
    }

    /**
     * Null data closes the dialog instead of showing empty views. itemId is used only in the click
     * and exposure logs.
     */
    public void binData(JSONObject data, long timeDiff, final String itemId) {
        if (data == null) {
            dismiss();
            return;
        }
        String otherSize = data.getString("otherSize");
        final int groupSize = data.getIntValue("groupSize");
        long nowTime = data.getLongValue("sysTime");
        long groupEndTime = data.getLongValue("groupEndTime");
        jumpUrl = data.getString("url");
        groupId = data.getString("groupId");

        String template = getContext().getString(R.string.group_dialog_title);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(template.replace("{num}", otherSize));
        // The colour span starts where "{num}" sat in the template and covers exactly the
        // inserted count.
        ssb.setSpan(new ForegroundColorSpan(0xffff5900),
                template.indexOf("{num}"),
                template.indexOf("{num}") + otherSize.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (titleView != null) {
            titleView.setText(ssb);
        }

        // Cancelling the earlier timer keeps a second bind from leaving two timers writing to the
        // same time views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            O2OLog.getInstance().debug("GroupInfoDialog", "GroupInfoDialog countDownTimer cancel");
        }
        // Duration is groupEndTime minus sysTime minus timeDiff, ticking every 500 ms. For
        // example, 1,000,000 - 400,000 - 100,000 gives 500,000 ms, shown as 00:08:20. A zero or
        // negative duration makes CountDownTimer.start call onFinish at once, so the dialog opens
        // in its finished state.
        countDownTimer = new CountDownTimer(groupEndTime - nowTime - timeDiff, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // GMT stops the local zone offset from shifting the fields. Hours count whole
                // days too, so 25 hours remaining shows as 25.
                Calendar tempC = Calendar.getInstance();
                tempC.setTimeZone(TimeZone.getTimeZone("GMT"));
                tempC.setTimeInMillis(millisUntilFinished);
                if (titleTime != null) {
                    titleTime.setVisibility(View.VISIBLE);
                }
                // For example, 3,725,000 ms left gives hour 1, minute 2 and second 5, shown as
                // 01:02:05.
                int hour = (int) (millisUntilFinished / 3600000);
                int minute = tempC.get(Calendar.MINUTE);
                int second = tempC.get(Calendar.SECOND);
                if (hourView != null) {
                    hourView.setText(String.format("%02d", hour));
                }
                if (minuteView != null) {
                    minuteView.setText(String.format("%02d", minute));
                }
                if (secondView != null) {
                    secondView.setText(String.format("%02d", second));
                }
            }

            @Override
            public void onFinish() {
                // Replaces the title and hides the clock. It also disables the button and gives it
                // the grey background so it cannot be pressed again.
                if (titleView != null) {
                    titleView.setText(getContext().getString(R.string.group_dialog_title_end));
                    titleTime.setVisibility(View.GONE);
                }
                if (joinButton != null) {
                    joinButton.setText(getContext().getString(R.string.group_dialog_finished));
                    joinButton.setClickable(false);
                    joinButton.setEnabled(false);
                    joinButton.setBackground(disabledButtonBackground);
                }
            }
        };
        bindGroupMembers(groupSize, data);

        if (joinButton != null) {
            joinButton.setText(getContext().getString(R.string.group_dialog_join));

            joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isFastClick filters repeated taps. jumpUrl and groupId are read from the
                    // fields at tap time, so they reflect the latest binData. The dialog then
                    // closes and the click is logged with the item and group ids.
                    if (!CommonUtils.isFastClick()) {
                        AlipayUtils.executeUrl(jumpUrl);
                        dismiss();
                        Map<String, String> params = new HashMap<>();
                        params.put("itemid", itemId);
                        params.put("groupid", groupId);
                        SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b205.c17076.d30491", params);
                    }
                }
            });
            SpmMonitorWrap.setViewSpmTag("a13.b205.c17076.d30491", joinButton);
        }
        // The timer starts only after the button is configured, so an immediate onFinish leaves
        // the button disabled instead of having its join text written over it.
        countDownTimer.start();
    
	    // The group id is sent under both the groupid and gpgroupid keys.
	    Map<String, String> params = new HashMap<>();
	    params.put("itemid", itemId);
	    params.put("groupid", groupId);
	    params.put("gpgroupid", groupId);
	    SpmMonitorWrap.behaviorExpose(this.getContext(), "a13.b205.c17076", params);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        O2OLog.getInstance().debug("GroupInfoDialog", "GroupInfoDialog onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling the timer here stops onTick and onFinish from running after the dialog is
        // gone; the remaining fields are then released.
        super.onDetachedFromWindow();

        closeButton = null;
        titleWrap = null;
        contentLayout = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        hourView = null;
        minuteView = null;
        secondView = null;
        titleTime = null;
        timeBackground = null;
        disabledButtonBackground = null;
        joinButton = null;
        flowLayout = null;
        jumpUrl = null;
        groupId = null;
        O2OLog.getInstance().debug("GroupInfoDialog", "GroupInfoDialog onDetachedFromWindow");
    }
}
