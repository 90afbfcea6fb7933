/*
 * Shows the open group-buy teams of an item in a ViewFlipper, one or two rows per page, each row
 * with a live countdown. bindData enriches each group entry, builds row views through
 * createItemView, and starts one CountDownTimer that ticks every 500 ms through a shared
 * CountTimerObservable. Each row registers an Observer that turns the tick into remaining time and
 * switches the row to an ended state when it reaches zero. All timing shares one baseline,
 * bindTime, which is an elapsedRealtime stamp taken at bind. The attach listener starts or stops
 * flipping, and detaching from a finishing or destroyed activity cancels the timer and drops all
 * references.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.resolver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.android.phone.o2o.purchase.goodsdetail.model.GroupListModel;
import com.alipay.android.phone.o2o.purchase.goodsdetail.ob.downtimer.CountTimerModel;
import com.alipay.android.phone.o2o.purchase.goodsdetail.ob.downtimer.CountTimerObservable;
import com.alipay.android.phone.o2o.purchase.goodsdetail.widget.GroupInfoDialog;
import com.alipay.android.phone.o2o.purchase.goodsdetail.widget.GroupListDialog;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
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

public class DynamicGroupInfoResolver implements IResolver {
    @Override
    public ResolverHolder prepare(View view, Object data) {
        return new Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder holder) {
        if(templateContext.data == null || holder == null){
            return false;
        }
        JSONObject jsonObject = (JSONObject) templateContext.data;
        Holder htlder = (Holder) holder;
        htlder.bindData(jsonObject, templateContext);
        Context context = templateContext.rootView.getContext();
        String itemId = jsonObject.getString("itemId");
        Map spm = new HashMap();
        spm.put("itemid", itemId);
        SpmMonitorWrap.behaviorExpose(context, "a13.b205.c17072", spm);
        return true;
    }

    /**
     * The holder listens to its own root view's attach state, so flipping and cleanup follow the
     * view's window lifecycle.
     */
    public static class Holder extends IResolver.ResolverHolder implements View.OnAttachStateChangeListener{
        private ViewFlipper flipper;
        private int inAnimRes;
        private int outAnimRes;
        private String itemViewTemplate;
        private View moreView;
        /**
         * 记录绑定数据时的时间戳
         */
        private long bindTime;
        /**
         * 团的数量
         */
        private int groupCount;
        /**
         * Each bound row adds one observer; bindData clears them before adding new rows, so ticks
         * never reach rows from an earlier bind.
         */
        private CountTimerObservable timerObservable;
        private int groupSize;
        /**
         * 服务器的当前时间毫秒
         */
        private long serverTime;
        /**
         * 所有参团里边结束时间最大值
         */
        private long maxEndTime;
        /**
         * 红色背景
         */
        private Drawable redBackground;
        private Drawable grayBackground;
        private CountDownTimer countDownTimer;
        /**
         * 商品id
         */
        private String itemId;
        private View rootView;

        /**
         * Pages change every 5000 ms and use push-up animations looked up by name. The two pill
         * backgrounds are built once and shared by all rows: the red gradient for open teams, grey
         * for ended ones.
         */
        public Holder(View view){
            rootView = view;
            flipper = (ViewFlipper) view.findViewWithTag("view_flipper");
            inAnimRes = RUtils.getResource("com.alipay.android.phone.o2o.purchase", view.getContext(), "@anim/push_up_in");
            outAnimRes = RUtils.getResource("com.alipay.android.phone.o2o.purchase", view.getContext(), "@anim/push_up_out");
            flipper.setFlipInterval(5000);
            flipper.setInAnimation(AnimationUtils.loadAnimation(view.getContext(), inAnimRes));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(view.getContext(), outAnimRes));
            moreView = view.findViewWithTag("more_view");
            timerObservable = new CountTimerObservable();
            redBackground = CommonShape.build()
                    .setRadius(CommonUtils.dp2Px(26))
                    .setColors(GradientDrawable.Orientation.TL_BR, Color.parseColor("#ff8500"), Color.parseColor("#ff5900"))
                    .show();
            grayBackground = CommonShape.build()
                    .setRadius(CommonUtils.dp2Px(26))
                    .setColor(Color.LTGRAY)
                    .show();

            // Removing before adding keeps a single registration of this listener on the view.
            view.removeOnAttachStateChangeListener(this);
            view.addOnAttachStateChangeListener(this);
        }

        private View createItemView(TemplateContext context, final JSONObject data, int position){
            View itemView;
            // A null group entry gets an empty plain View, so a page keeps its two slots without
            // any click or timer.
            if(data == null){
                itemView = new View(rootView.getContext());
            }else{
                itemView = MistLayoutInflater.from(rootView.getContext()).inflate(itemViewTemplate, null, false);
                MistViewBinder.from().bind(context.env, context.model, data, itemView, null);
                // Tracking ids use a 1-based index, so the row at position 0 is tagged with suffix
                // 1.
                final int index = position + 1;
                itemView.setEnabled(true);
                itemView.setClickable(true);
                SpmMonitorWrap.setViewSpmTag("a13.b205.c17072." + index, itemView);
                // The anonymous listener keeps its own group object through setData, so each row
                // opens the dialog for its own team. beginTime is the time since bind, which lets
                // the dialog continue the same countdown.
                itemView.setOnClickListener(new View.OnClickListener() {
                    private JSONObject groupData;
                    @Override
                    public void onClick(View v) {
                        if(!CommonUtils.isFastClick()){
                            GroupInfoDialog dialog = new GroupInfoDialog(v.getContext());
                            long beginTime = SystemClock.elapsedRealtime() - bindTime;
                            dialog.binData(groupData, beginTime, itemId);
                            dialog.show();
                            Map spm = new HashMap();
                            spm.put("itemid", itemId);
                            spm.put("groupid", groupData.getString("groupId"));
                            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b205.c17072." + index, spm);
                        }
                    }

                    View.OnClickListener setData(JSONObject data){
                        this.groupData = data;
                        return this;
                    }
                }.setData(data));
                ImageView logoImage = (ImageView) itemView.findViewWithTag("user_logo");
                JSONArray members = data.getJSONArray("groupMembers");
                String imgUrl = null;
                String sex = null;
                // Only the first member's avatar and sex are used. A sex of exactly "m" selects
                // the male placeholder and any other value the female one; with no image URL a
                // generic user icon is set instead.
                if(members != null && !members.isEmpty() && members.getJSONObject(0) != null){
                    imgUrl = members.getJSONObject(0).getString("imgURL");
                    sex = members.getJSONObject(0).getString("sex");
                }
                if(!TextUtils.isEmpty(imgUrl)){
                    int placeholder;
                    if(StringUtils.equals("m", sex)){
                        placeholder = RUtils.getResource("com.alipay.android.phone.o2o.purchase", rootView.getContext(), "@drawable/detail_group_man");
                    }else{
                        placeholder = RUtils.getResource("com.alipay.android.phone.o2o.purchase", rootView.getContext(), "@drawable/detail_group_women");
                    }
                    ImageBrowserHelper.getInstance().bindImage(logoImage, imgUrl, placeholder, CommonUtils.dp2Px(40), CommonUtils.dp2Px(40), true, null);
                }else{
                    logoImage.setImageResource(RUtils.getResource("com.alipay.android.phone.o2o.purchase", rootView.getContext(), "@drawable/detail_group_user"));
                }
                TextView pinButton = (TextView) itemView.findViewWithTag("pin_btn");
                TextView userDesc = (TextView) itemView.findViewWithTag("user_desc");
                SpannableStringBuilder sb = new SpannableStringBuilder();
                // The prefix before %s is two characters long, so the span from 2 to length+3
                // colors the number plus the one character after it. For example, otherSize "12"
                // colors indexes 2 to 4.
                sb.append(String.format("还差%s人成团", data.getString("otherSize")));
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5900")), 2, data.getString("otherSize").length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userDesc.setText(sb);
                TextView pinDownTimer = (TextView) itemView.findViewWithTag("pin_down_timer");
                // This is the time left at bind, found by subtracting the server time from the end
                // time, so both must use the same epoch milliseconds. For example, an end time
                // 90,000 ms after sysTime gives 90,000; zero or less shows the row as ended and
                // disables it.
                long timer = data.getLongValue("groupEndTime") - this.serverTime;
                if(timer <= 0){
                    userDesc.setVisibility(View.GONE);
                    pinDownTimer.setVisibility(View.GONE);
                    pinButton.setText("已结束");
                    pinButton.setBackground(grayBackground);
                    itemView.setEnabled(false);
                    itemView.setClickable(false);
                }else{
                    userDesc.setVisibility(View.VISIBLE);
                    pinDownTimer.setVisibility(View.VISIBLE);
                    pinButton.setText("去参团");
                    pinButton.setBackground(redBackground);
                    itemView.setEnabled(true);
                    itemView.setClickable(true);
                }
                // The observer keeps the time left at bind, not an absolute end. Each update
                // subtracts the time elapsed since the model's beganTime.
                Observer observer = new Observer() {
                    private TextView userDesc;
                    private TextView pinButton;
                    private TextView pinDownTimer;
                    private long endTime;
                    private View itemView;
                    Observer setView(TextView userDesc, TextView pinDownTimer, TextView pinButton, long endTime, View itemView){
                        this.userDesc = userDesc;
                        this.pinButton = pinButton;
                        this.pinDownTimer = pinDownTimer;
                        this.endTime = endTime;
                        this.itemView = itemView;
                        return this;
                    }
                    @Override
                    public void update(Observable o, Object arg) {
                        if(arg != null && arg instanceof CountTimerModel){
                            CountTimerModel model = (CountTimerModel) arg;
                            // The time elapsed since bind is subtracted from the time left at
                            // bind. For example, 100,000 ms left at bind and 30,000 ms elapsed
                            // gives 70,000 ms.
                            long timer = SystemClock.elapsedRealtime() - model.beganTime;
                            timer = endTime - timer;
                            Calendar c = Calendar.getInstance();
                            // Setting the Calendar to GMT keeps the local timezone offset out of
                            // the minute and second fields. Hours come from plain division, so the
                            // hour field can go past 24; for example, 3,725,000 ms shows 01:02:05.
                            c.setTimeZone(TimeZone.getTimeZone("GMT"));
                            c.setTimeInMillis(timer);
                            if(pinDownTimer != null) {
                                if(timer > 0){
                                    String sb = "剩余" + String.format("%02d", timer / 3600000) + ":" +
                                            String.format("%02d", c.get(Calendar.MINUTE)) + ":" +
                                            String.format("%02d", c.get(Calendar.SECOND));
                                    pinDownTimer.setText(sb);
                                    pinDownTimer.setVisibility(View.VISIBLE);
                                    userDesc.setVisibility(View.VISIBLE);
                                }else{
                                    userDesc.setVisibility(View.GONE);
                                    pinDownTimer.setVisibility(View.GONE);
                                    pinButton.setText("已结束");
                                    pinButton.setBackground(grayBackground);
                                    itemView.setEnabled(false);
                                    itemView.setClickable(false);
                                }
                            }
                        }
                    }
                }.setView(userDesc,pinDownTimer, pinButton, timer, itemView);
                timerObservable.addObserver(observer);
            }
            return itemView;
        }

        /**
         * Any context that is not an Activity also counts as gone, which leads to full cleanup on
         * detach.
         */
        private boolean isActivityGone(){
            Activity activity = null;
            if(rootView != null && rootView.getContext() instanceof Activity){
                activity = (Activity) rootView.getContext();
            }
            if(activity == null || activity.isDestroyed() || activity.isFinishing()){
                return true;
            }
            return false;
        }

        public void bindData(JSONObject jsonObject, TemplateContext templateContext) {
            // An early return leaves the previous rows, observers and timer running.
            if(jsonObject == null || templateContext.model == null || templateContext.model.getTemplateConfig() == null){
                return;
            }
            // Clearing the rows and observers first keeps the old teams out of the new list and
            // stops them from getting ticks.
            flipper.removeAllViews();
            timerObservable.deleteObservers();
            maxEndTime = 0;
            JSONObject groupActivity = jsonObject.getJSONObject("groupActivity");
            if(groupActivity != null){
                // Without a groupActivity entry, groupSize keeps the value from an earlier bind,
                // or 0 on the first bind.
                groupSize = groupActivity.getIntValue("groupSize");
            }
            itemId = jsonObject.getString("itemId");
            serverTime = jsonObject.getLongValue("sysTime");
            // A sysTime of 0, including when the key is missing, falls back to the client's view
            // of server time.
            if(0 == serverTime){
                serverTime = AlipayUtils.getServerTime();
            }
            // This single baseline is shared by row observers, dialogs and the list model, so all
            // countdowns stay aligned.
            bindTime = SystemClock.elapsedRealtime(); //毫秒
            itemViewTemplate = templateContext.model.getTemplateConfig().getString("itemView");
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(60));
            JSONArray lists = jsonObject.getJSONArray("groupList");
            if(lists != null){
                groupCount = lists.size();
                // Each group JSON is changed in place: otherSize becomes groupSize minus
                // currentSize as a string (for example 5 − 3 gives "2"), and groupSize and sysTime
                // are copied in for the template and dialogs. The largest end time found here sets
                // the length of the shared timer.
                for(int i = 0; i < groupCount; i++){
                    JSONObject data = lists.getJSONObject(i);
                    long endTime = data.getLongValue("groupEndTime");
                    if(endTime > maxEndTime){
                        maxEndTime = endTime;
                    }
                    int currentSize = data.getIntValue("currentSize");
                    data.put("otherSize", String.valueOf(groupSize - currentSize));
                    data.put("groupSize", groupSize);
                    data.put("sysTime", serverTime);
                }
                O2OLog.getInstance().debug("DynamicGroupInfoResolver", "maxEndTime:" + maxEndTime);

                GroupListModel model = new GroupListModel();
                model.beganTime = bindTime;
                model.list = lists;
                model.maxEndTime = maxEndTime;
                model.templateContext = templateContext;
                model.viewUrl = itemViewTemplate;
                model.itemId = this.itemId;
                // The "more" entry appears only for three or more teams and opens a dialog with
                // the full list, including teams the flipper does not show.
                if(groupCount > 2){
                    moreView.setVisibility(View.VISIBLE);
                    SpmMonitorWrap.setViewSpmTag("a13.b205.c17072.d30492", moreView);
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        private GroupListModel listModel;
                        @Override
                        public void onClick(View view) {
                            GroupListDialog dialog = new GroupListDialog(view.getContext());
                            dialog.setData(listModel);
                            dialog.show();
                            Map map = new HashMap();
                            map.put("itemid", Holder.this.itemId);
                            SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b205.c17072.d30492", map);
                        }

                        View.OnClickListener setData(GroupListModel model){
                            this.listModel = model;
                            return this;
                        }
                    }.setData(model);
                    moreView.setOnClickListener(clickListener);
                }else{
                    moreView.setVisibility(View.GONE);
                }
                // One team gets a single 60dp row. Two or more are paired into 120dp pages of two
                // rows, with floor(count/2) pages. An odd count therefore leaves the last team off
                // the flipper; for example, 5 teams give pages of 0–1 and 2–3.
                if(groupCount == 1){
                    flipper.getLayoutParams().height = CommonUtils.dp2Px(60);
                    View itemView = createItemView(templateContext, lists.getJSONObject(0), 0);
                    flipper.addView(itemView);
                    flipper.setVisibility(View.VISIBLE);
                }else if(groupCount > 1) {
                    int listCount = (int) Math.floor(groupCount / 2);
                    for (int j = 0; j < listCount; j++) {
                        LinearLayout layout = new LinearLayout(rootView.getContext());
                        layout.setOrientation(LinearLayout.VERTICAL);
                        View itemView = createItemView(templateContext, lists.getJSONObject(2 * j), 2 * j);
                        layout.addView(itemView, params);
                        itemView = createItemView(templateContext, lists.getJSONObject(2 * j + 1), 2 * j + 1);
                        layout.addView(itemView, params);
                        flipper.addView(layout);
                    }
                    flipper.getLayoutParams().height = CommonUtils.dp2Px(120);
                    flipper.setVisibility(View.VISIBLE);
                } else {
                    flipper.setVisibility(View.GONE);
                }
            }else{
                moreView.setVisibility(View.GONE);
                flipper.setVisibility(View.GONE);
            }

            // Any timer from an earlier bind is canceled first, so only one timer feeds the
            // observable.
            if(countDownTimer != null){
                countDownTimer.cancel();
                countDownTimer = null;
                O2OLog.getInstance().debug("DynamicGroupInfoResolver", "执行了清理 countDownTimer");
            }
            // The timer runs until the latest end time plus 360,000 ms, measured from server time,
            // and ticks every 500 ms. Each tick passes a model holding bindTime and the time still
            // to run. With no groups, maxEndTime stays 0; unless serverTime is under 360,000 ms,
            // the duration is zero or less and the timer finishes at once without ticking.
            countDownTimer = new CountDownTimer(this.maxEndTime + 360000 - this.serverTime, 500) {

                @Override
                public void onFinish() {

                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // timerObservable is set to null by the detach cleanup, so a tick arriving
                    // after it is skipped.
                    if(timerObservable != null){
                        timerObservable.onTick(new CountTimerModel(bindTime, millisUntilFinished));
                    }
                }
            };
            countDownTimer.start();
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            if(flipper != null){
                // Flipping runs only with at least four teams, which means two or more pages. With
                // two or three teams there is a single page, so the flipper stays still.
                if(groupCount < 4){
                    flipper.stopFlipping();
                }else {
                    flipper.startFlipping();
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Flipping always stops on detach. Timers and references are released only when the
            // activity is finishing, destroyed or missing, so a view that is merely scrolled off
            // keeps its countdown.
            if(flipper != null){
                flipper.stopFlipping();
            }
            if(isActivityGone()){
                if(countDownTimer != null){
                    countDownTimer.cancel();
                    countDownTimer = null;
                    O2OLog.getInstance().debug("DynamicGroupInfoResolver", "countDownTimer is cancel");
                }
                if(timerObservable != null){
                    timerObservable.deleteObservers();
                    timerObservable = null;
                    O2OLog.getInstance().debug("DynamicGroupInfoResolver", "Observable is deleteObservers");
                }
                // These references are dropped so the detached view tree and its drawables are not
                // held after the activity ends.
                itemId = null;
                rootView = null;
                itemViewTemplate = null;
                redBackground = null;
                grayBackground = null;
                moreView = null;
                flipper = null;
            }
        }

    }
}
