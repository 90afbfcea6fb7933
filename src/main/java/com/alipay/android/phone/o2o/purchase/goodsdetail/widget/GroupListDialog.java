/*
 * Shows a dialog listing group entries, each inflated from a Mist template and bound to one JSON
 * object of the model, with the first member's avatar, a count of missing members and a live
 * countdown. setData builds the rows and registers an Observer for each non-null row on a shared
 * CountTimerObservable. A single CountDownTimer feeds that observable every 500 ms, and each
 * observer recomputes its row's remaining time from SystemClock.elapsedRealtime() minus the
 * beganTime field. Tapping an active row opens a GroupInfoDialog for that group and closes this
 * one. Detaching from the window cancels the timer and removes the observers, and any later
 * setData returns without doing anything.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.GroupListModel;
import com.alipay.android.phone.o2o.purchase.goodsdetail.ob.downtimer.CountTimerModel;
import com.alipay.android.phone.o2o.purchase.goodsdetail.ob.downtimer.CountTimerObservable;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.antui.basic.AUDialog;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

public class GroupListDialog extends AUDialog {

    private LinearLayout listContainer;
    private View moreTipsView;
    private Drawable joinButtonBackground;
    private String viewUrl;
    /**
     * Single ticker for all rows; setData cancels any earlier one before starting a new one, and
     * onDetachedFromWindow cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Fan-out point from the ticker to the row observers; it is set to null on detach, and onTick
     * checks for that before forwarding.
     */
    private CountTimerObservable timerObservable;
    /**
     * Elapsed-realtime reference copied from the model in setData. Observers and click handlers
     * subtract it from SystemClock.elapsedRealtime() when they run, so they use the value assigned
     * after the row loop, not a value captured when the row was built.
     */
    long beganTime;
    String itemId;

    Drawable endedButtonBackground;

    /**
     * Builds the fixed frame: a white card with 9 dp corners, the close button, and two 26 dp pill
     * backgrounds shared by all rows, an orange diagonal gradient for joinable rows and flat grey
     * for ended ones.
     */
    public GroupListDialog(Context context) {
        super(context, R.style.couponDialogTheme);
        setContentView(R.layout.goods_detail_group_list_dialog);
        this.setCancelable(true);
        findViewById(R.id.main_wrap).setBackground(CommonShape.build().setColor(Color.WHITE).setRadius(CommonUtils.dp2Px(9)).show());
        listContainer = (LinearLayout) findViewById(R.id.recycler_view);
        moreTipsView = findViewById(R.id.more_tips);
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupListDialog.this.dismiss();
            }
        });
        joinButtonBackground = CommonShape.build().setRadius(CommonUtils.dp2Px(26)).setColors(GradientDrawable.Orientation.TL_BR, 0xFFFF8500, 0xFFFF5900).show();
        endedButtonBackground = CommonShape.build().setRadius(CommonUtils.dp2Px(26)).setColor(0xFFCCCCCC).show();

        // Created once per dialog; setData only adds observers to it, so it has to exist before
        // the first setData.
        timerObservable=new CountTimerObservable();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        O2OLog.getInstance().debug("GroupListDialog", "GroupListDialog onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the container makes any later setData return at its first check, so a detached
        // dialog builds no rows or timers.
        listContainer = null;
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
            O2OLog.getInstance().debug("GroupListDialog", "countDownTimer is cancel");
        }
        if(timerObservable!=null){
            // Removes every row observer so the row views are no longer referenced once the dialog
            // is detached.
            timerObservable.deleteObservers();
            timerObservable = null;
            O2OLog.getInstance().debug("GroupListDialog", "Observable is deleteObservers");
        }
        O2OLog.getInstance().debug("GroupListDialog", "GroupListDialog onDetachedFromWindow");
    }

    public void setData(GroupListModel model) {
        // A model without a list leaves the current rows, tips view and timer untouched.
        if (this.listContainer == null || model == null || model.list == null) {
            return;
        }
        // The tips view appears for ten or more entries: 10 entries shows it and 9 hides it.
        if (model.list.size() >= 10) {
            moreTipsView.setVisibility(View.VISIBLE);
        } else {
            moreTipsView.setVisibility(View.GONE);
        }
        TemplateContext templateContext = model.templateContext;
        viewUrl = model.viewUrl;
        // The whole list is rebuilt on every call, so old rows are removed first.
        listContainer.removeAllViews();
        if (model.list != null) {
            for (int i = 0; i < model.list.size(); i++) {
                View item;
                JSONObject itemData = model.list.getJSONObject(i);
                if (itemData == null) {
                    // A null entry still adds an empty placeholder view, so later rows keep their
                    // positions and their 1-based SPM indexes.
                    item = new View(getContext());
                } else {
                    item = MistLayoutInflater.from(getContext()).inflate(viewUrl, null, false);
                    // templateContext is read without a null check, so a model that has non-null
                    // entries must carry a template context.
                    MistViewBinder.from().bind(templateContext.env, templateContext.model, itemData, item, null);
                    // 1-based position used in both the SPM tag and the click event; for example,
                    // the third row reports index 3.
                    final int index = i + 1;
                    item.setEnabled(true);
                    item.setClickable(true);
                    SpmMonitorWrap.setViewSpmTag("a13.b205.c17077." + index, item);
                    // The anonymous listener receives its row's JSON through setData and returns
                    // itself, so it can be built and configured in one expression.
                    item.setOnClickListener(new View.OnClickListener() {
                        private JSONObject groupData;

                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isFastClick()) {
                                return;
                            }
                            GroupInfoDialog dialog = new GroupInfoDialog(v.getContext());
                            // Milliseconds elapsed since beganTime are passed to the detail dialog
                            // together with the group data and item id.
                            long time = SystemClock.elapsedRealtime() - beganTime;
                            dialog.binData(groupData, time, itemId);
                            dialog.show();

                            //event
                            Map<String, String> params = new HashMap<>();
                            params.put("itemid", itemId);
                            params.put("groupid", groupData.getString("groupId"));
                            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b205.c17077." + index, params);
                            // This dialog is dismissed after the detail dialog is shown, leaving
                            // only the detail dialog on screen.
                            GroupListDialog.this.dismiss();
                        }

                        View.OnClickListener setData(JSONObject data) {
                            this.groupData = data;
                            return this;
                        }
                    }.setData(itemData));
                    ImageView head = (ImageView) item.findViewWithTag("user_logo");
                    String img = null;
                    String sex = null;
                    JSONArray users = itemData.getJSONArray("groupMembers");
                    // Only the first member's avatar and sex are used; an empty array or a null
                    // first entry leaves both null.
                    if (users != null && !users.isEmpty() && users.getJSONObject(0) != null) {
                        img = users.getJSONObject(0).getString("imgURL");
                        sex = users.getJSONObject(0).getString("sex");
                    }
                    if (!TextUtils.isEmpty(img)) {
                        // When an image URL exists, sex only chooses the placeholder: "m" gets the
                        // man drawable and any other value, including null, gets the women
                        // drawable.
                        int defaultRes = StringUtils.equals("m", sex) ? R.drawable.detail_group_man : R.drawable.detail_group_women;
                        ImageBrowserHelper.getInstance().bindImage(head, img, defaultRes, CommonUtils.dp2Px(40), CommonUtils.dp2Px(40), true, null);
                    } else if (StringUtils.equals("m", sex)) {
                        head.setImageResource(R.drawable.detail_group_man);
                    } else if (StringUtils.equals("f", sex)) {
                        head.setImageResource(R.drawable.detail_group_women);
                    } else {
                        head.setImageResource(R.drawable.detail_group_user);
                    }
                    TextView button = (TextView) item.findViewWithTag("pin_btn");
                    TextView descView = (TextView) item.findViewWithTag("user_desc");
                    SpannableStringBuilder sp = new SpannableStringBuilder();
                    sp.append(String.format("还差%s人成团", itemData.getString("otherSize")));
                    // The colored span starts after the two-character prefix and covers the count
                    // plus one more character. For otherSize "3" the text has 6 characters and the
                    // span is 2 to 4, which colors the digit and the character after it. otherSize
                    // must be present, because its length is read here.
                    sp.setSpan(new ForegroundColorSpan(0xFFFF5900), 2, itemData.getString("otherSize").length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descView.setText(sp);
                    TextView timerView = (TextView) item.findViewWithTag("pin_down_timer");
                    // Remaining time comes from the entry's own groupEndTime minus sysTime, so the
                    // device wall clock plays no part; for example, 1,000,000 minus 400,000 leaves
                    // 600,000 ms.
                    long leftTime = itemData.getLongValue("groupEndTime") - itemData.getLongValue("sysTime");
                    // Rows that have already ended get the ended label and grey pill and are
                    // disabled, but they still receive an observer below.
                    if (leftTime <= 0) {
                        descView.setVisibility(View.GONE);
                        timerView.setVisibility(View.GONE);
                        button.setText(getContext().getString(R.string.group_dialog_list_btn_end));
                        button.setBackground(GroupListDialog.this.endedButtonBackground);
                        item.setEnabled(false);
                        item.setClickable(false);
                    } else {
                        descView.setVisibility(View.VISIBLE);
                        timerView.setVisibility(View.VISIBLE);
                        button.setText(getContext().getString(R.string.group_dialog_list_btn_go));
                        button.setBackground(GroupListDialog.this.joinButtonBackground);
                        item.setEnabled(true);
                        item.setClickable(true);
                    }

                    //倒计时 item 展示
                    timerObservable.addObserver(
                            new Observer() {
                                private TextView buttonView;
                                private TextView descView;
                                private View itemView;
                                private TextView timerView;
                                private long remainingTime;

                                // Holds the row's views and its starting remaining time; like the
                                // click listener, it returns itself so it can be configured
                                // inline.
                                Observer setView(TextView descView, TextView timerView, TextView buttonView, long leftTime, View item) {
                                    this.descView = descView;
                                    this.buttonView = buttonView;
                                    this.timerView = timerView;
                                    this.remainingTime = leftTime;
                                    this.itemView = item;
                                    return this;
                                }

                                @Override
                                public void update(Observable observable, Object o) {
                                    // Notifications whose argument is not a CountTimerModel are
                                    // ignored; the model's contents are never read, only the
                                    // clock.
                                    if (null != o && o instanceof CountTimerModel) {
                                        // Remaining time is the row's starting value minus the
                                        // real time elapsed since beganTime. For example, 600,000
                                        // ms at the start with 10,500 ms elapsed leaves 589,500
                                        // ms, which displays as 00:09:49.
                                        long time = SystemClock.elapsedRealtime() - beganTime;
                                        long leftTime = remainingTime - time;
                                        Calendar calendar = Calendar.getInstance();
                                        // Formatting in GMT keeps the local offset out of the
                                        // fields, so 3,723,000 ms shows 01:02:03. Hours count
                                        // whole days too, so 25 hours shows 25:00:00.
                                        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
                                        calendar.setTimeInMillis(leftTime);
                                        if (null != timerView) {
                                            // While time remains, the row stays visible. At zero
                                            // or below it switches to the same ended state that
                                            // setData sets up, and it stays ended on later ticks
                                            // because the value keeps falling.
                                            if (leftTime > 0) {
                                                timerView.setText("剩余"
                                                        + String.format("%02d", leftTime / 3600000) + ":"
                                                        + String.format("%02d", calendar.get(Calendar.MINUTE)) + ":"
                                                        + String.format("%02d", calendar.get(Calendar.SECOND)));
                                                timerView.setVisibility(View.VISIBLE);
                                                descView.setVisibility(View.VISIBLE);
                                            } else {
                                                descView.setVisibility(View.GONE);
                                                timerView.setVisibility(View.GONE);
                                                buttonView.setText("已结束");
                                                buttonView.setBackground(GroupListDialog.this.endedButtonBackground);
                                                itemView.setEnabled(false);
                                                itemView.setClickable(false);
                                            }

                                        }
                                    }
                                }
                            }.setView(descView, timerView, button, leftTime, item)
                    );

                }
                this.listContainer.addView(item);
            }
        }

        // Assigned after the rows are built but before the timer starts, so the first tick already
        // sees this value.
        beganTime = model.beganTime;
        itemId = model.itemId;

        //倒计时 rootView 展示
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
            O2OLog.getInstance().debug("GroupListDialog", "执行了清理 countDownTimer");
        }

        // Ticks twice a second for at most 24 hours; onFinish is empty, so the countdowns stop
        // updating once that span ends.
        countDownTimer=new CountDownTimer(24*60*60*1000,500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The observable may already be null after detach, and ticks that arrive then are
                // dropped.
                if(timerObservable!=null) {
                    timerObservable.onTick(new CountTimerModel(beganTime,millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();

        String itemId = model.itemId;
        //event
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("itemid", itemId);
        // Sends one exposure event per setData call, tagged with the model's item id.
        SpmMonitorWrap.behaviorExpose(getContext(), "a13.b205.c17077", paramMap);
    }

}
