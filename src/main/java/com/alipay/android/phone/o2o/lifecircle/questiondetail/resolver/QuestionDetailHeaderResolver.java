/*
 * Binds the question-detail header template from its JSON data, finding each view by tag under the
 * template's root view. It parses the follower count, fills a flow layout with clickable theme
 * chips, and wires the follow button. It collapses the description to three lines behind a see-all
 * icon, and makes the region open a map when coordinates exist. followNumParsed and followCount
 * are instance state set in resolve and later changed by updateFollowNum.
 * QuestionDetailFollowListener calls updateFollowNum back after a successful toggleFollow request,
 * so resolve must have run before the button is clicked.
 */
package com.alipay.android.phone.o2o.lifecircle.questiondetail.resolver;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.lifecircle.follow.FollowRpcModel;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.UrlCoderHelper;
import com.alipay.kbcontent.prod.biz.rpc.service.request.follow.AdminFollowReq;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class QuestionDetailHeaderResolver implements IResolver {
    /**
     * False when "followNum" is present but not an integer; updateFollowNum then leaves the count
     * untouched.
     */
    boolean followNumParsed;
    /**
     * Running follower count; it starts from "followNum" and is adjusted by one on each successful
     * toggle.
     */
    int followCount;
    /**
     * The three %s slots take latitude, longitude and the URL-encoded region text, in that order.
     */
    String startAppUrlFormat = "alipays://platformapi/startApp?appId=20000238&target=map&lat=%s&lon=%s&shopTitle=%s";

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        final JSONObject obj = (JSONObject) context.data;
        // Returns true without binding anything when there is no data.
        if (obj == null)
            return true;
        final View rootView = context.rootView;

        // Reset on every resolve so a failed parse from earlier data does not carry over.
        followNumParsed = true;
        followCount = 0;
        String followNum = obj.getString("followNum");
        if (StringUtils.isBlank(followNum)) {
            followCount = 0;
        } else {
            try {
                // For example "12" gives 12; "12k" throws, which clears the flag and leaves the
                // count at 0.
                followCount = Integer.valueOf(followNum);
            } catch (Exception e) {
                followNumParsed = false;
            }
        }

        O2OFlowLayout flowLayout = (O2OFlowLayout) rootView.findViewWithTag("question_header_theme");
        // Clear old tags first so that resolving again does not add them twice or keep stale ones.
        if (flowLayout != null) {
            flowLayout.removeAllViews();
        }
        if (obj.get("themes") != null) {
            JSONArray themesArray = (JSONArray) obj.get("themes");
            if (themesArray != null && themesArray.size() > 0) {
                for (int i = 0; i < themesArray.size(); i++) {
                    // Null entries are skipped without producing a chip, but indexes still count
                    // them, so spm suffixes keep the array position.
                    if (themesArray.get(i) == null)
                        continue;
                    TextView textView = new TextView(rootView.getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    // 右边距 8dp
                    lp.setMargins(0, 0, CommonUtils.dp2Px(8), 0);
                    textView.setLayoutParams(lp);
                    textView.setPadding(CommonUtils.dp2Px(10), CommonUtils.dp2Px(5), CommonUtils.dp2Px(10), CommonUtils.dp2Px(5));
                    drawBtnBg(textView);
                    final JSONObject theme = (JSONObject) themesArray.get(i);
                    textView.setText(theme.getString("title"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setTextColor(0xFFFF5800);
                    // Captured for the click listener; the spm suffix is 1-based, so index 0
                    // becomes "_1".
                    final int finalI = i;
                    SpmMonitorWrap.setViewSpmTag("a13.b2148.c5011.d7881_" + (finalI + 1), textView);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click is handled only when CommonUtils.isFastClick reports
                            // false, which debounces repeated taps.
                            if (!CommonUtils.isFastClick()) {
                                Map<String, String> ext = new HashMap<String, String>();
                                ext.put("objectid", obj.getString("contentId"));
                                SpmMonitorWrap.behaviorClick(rootView.getContext(), "a13.b2148.c5011.d7881_" + (finalI + 1), ext);
                                String url = theme.getString("url");
                                if (!StringUtils.isBlank(url)) {
                                    AlipayUtils.executeUrl(url);
                                }
                            }
                        }
                    });
                    flowLayout.addView(textView);
                }
            }
        }
        final TextView followBtn = (TextView) rootView.findViewWithTag("follow_btn");
        // fastjson's getBooleanValue yields false when "isFollow" is missing, so the button then
        // starts in the "+ 关注" style.
        updateFollowButton(followBtn, obj.getBooleanValue("isFollow"));
        followBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    // toggleFollow reads obj at click time, so it sees the state the listener
                    // wrote after the previous toggle.
                    toggleFollow(rootView, followBtn, obj);
                }
            }
        });
        SpmMonitorWrap.setViewSpmTag("a13.b2148.c4772.d7480", followBtn);

        final ImageView seeAllDescBtn = (ImageView) rootView.findViewWithTag("question_detail_desc_see_all");

        // A blank description hides the see-all icon and leaves the text view unchanged.
        if (StringUtils.isBlank(obj.getString("desc"))) {
            seeAllDescBtn.setVisibility(View.GONE);
        } else {
            final TextView descTV = (TextView) rootView.findViewWithTag("question_detail_desc");
            // Lines are unlimited first so that getLineCount in the layout callback measures the
            // full text.
            descTV.setMaxLines(Integer.MAX_VALUE);
            descTV.setEllipsize(null);
            descTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the check runs on the first layout pass only, not on
                    // every later relayout.
                    descTV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // For example a five-line description is clamped to three lines with a
                    // trailing ellipsis and the icon is shown.
                    if (descTV.getLineCount() > 3) {
                        seeAllDescBtn.setVisibility(View.VISIBLE);
                        descTV.setMaxLines(3);
                        descTV.setEllipsize(TextUtils.TruncateAt.END);
                    } else {
                        seeAllDescBtn.setVisibility(View.GONE);
                    }
                }
            });
        }

        final LinearLayout regionLL = (LinearLayout) rootView.findViewWithTag("question_detail_region_ll");
        final TextView regionTV = (TextView) rootView.findViewWithTag("question_detail_region");
        if (regionTV != null) {
            if (!StringUtils.isBlank(obj.getString("region"))) {
                SpmMonitorWrap.setViewSpmTag("a13.b2148.c7478", regionLL);
                final Map<String, String> map = new HashMap<String, String>();
                map.put("objectid", obj.getString("contentId"));
                SpmMonitorWrap.behaviorExpose(rootView.getContext(), "a13.b2148.c7478", map);
                // Both coordinates are required for the region to be clickable; the text color
                // tells clickable and plain regions apart.
                if (obj.containsKey("latitude") && obj.containsKey("longitude")) {
                    regionTV.setTextColor(0xFFFB6165);
                    regionLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!CommonUtils.isFastClick()) {
                                SpmMonitorWrap.behaviorClick(rootView.getContext(), "a13.b2148.c7478.d13002", map);
                                // Builds the map URL from startAppUrlFormat with raw latitude and
                                // longitude values and the UTF-8 URL-encoded region.
                                AlipayUtils.executeUrl(String.format(startAppUrlFormat, obj.get("latitude"), obj.get("longitude"), UrlCoderHelper.encoderUtf8(obj.getString("region"))));
                            }
                        }
                    });
                } else {
                    regionTV.setTextColor(0xff333333);
                }
            }
        }
        return false;
    }

    @Override
    public ResolverHolder prepare(View view, Object o) {
        return null;
    }

    /**
     * True draws the outlined "已关注" style; false draws the filled gradient "+ 关注" style.
     */
    void updateFollowButton(final TextView followBtn, boolean isFollow) {
        if (isFollow) {
            drawFollowBtnBg(followBtn);
        } else {
            drawUnFollowBtnBg(followBtn);
        }
    }

    // 发起关注/取消关注请求
    private void toggleFollow(View rootView, TextView followBtn, JSONObject obj) {
        // Pre-click state: a followed question sends action 2 to unfollow, otherwise action 1 to
        // follow.
        boolean isFollow = obj.getBooleanValue("isFollow");
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("objectid", obj.getString("contentId"));
        if (isFollow) {
            ext.put("title", "已关注");
        } else {
            ext.put("title", "关注");
        }
        SpmMonitorWrap.behaviorClick(followBtn.getContext(), "a13.b2148.c4772.d7480", ext);
        AdminFollowReq req = LifeCircleUtil.initLocationInfo(new AdminFollowReq());
        req.targetId = obj.getString("contentId");
        req.targetType = "QUESTION";
        if (isFollow) {
            req.action = 2;
        } else {
            req.action = 1;
        }
        FollowRpcModel model = new FollowRpcModel(req);
        // The button's context must be an Activity here or the cast throws.
        RpcExecutor rpcExecutor = new RpcExecutor(model, (Activity) followBtn.getContext());
        // Passes the pre-toggle state and the root view so the listener can flip the state and
        // refresh the count.
        rpcExecutor.setListener(new QuestionDetailFollowListener(this, followBtn, obj, isFollow, rootView));
        rpcExecutor.run();
    }

    // 关注状态变化后刷新关注人数
    void updateFollowNum(View view, JSONObject obj) {
        if (!followNumParsed)
            return;
        LinearLayout dataWrap = (LinearLayout) view.findViewWithTag("question_detail_header_follow_ll");
        TextView followNumTv = (TextView) view.findViewWithTag("question_header_follow_num");
        View point = view.findViewWithTag("question_header_point");
        TextView answerNumTV = (TextView) view.findViewWithTag("question_header_answer_num");

        // obj has already been flipped by the listener, so true means the user just followed:
        // count goes up, the wrapper and count are shown, and the separator point appears only if
        // the answer count is visible.
        if (obj.getBooleanValue("isFollow")) {
            followCount++;
            dataWrap.setVisibility(View.VISIBLE);
            followNumTv.setVisibility(View.VISIBLE);
            followNumTv.setText(followCount + "人关注");
            if (answerNumTV.getVisibility() == View.VISIBLE) {
                point.setVisibility(View.VISIBLE);
            }
        } else {
            // On unfollow the count only drops while positive, for example 1 becomes "0人关注"; at 0
            // nothing changes.
            if (followCount > 0) {
                followCount--;
                followNumTv.setVisibility(View.VISIBLE);
                followNumTv.setText(followCount + "人关注");
            }
        }
    }

    void drawBtnBg(View textView) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        // Translucent orange, with an alpha of 0x1A over FF5500.
        gradientDrawable.setColor(0x1AFF5500);// 背景色
        gradientDrawable.setCornerRadius(CommonUtils.dp2Px(2));// 圆角半径
        textView.setBackgroundDrawable(gradientDrawable);
    }

    void drawFollowBtnBg(TextView view) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xFFFFFFFF);// 背景色
        // The stroke width of 2 is in raw pixels, unlike the dp-converted corner radius.
        gradientDrawable.setStroke(2, Color.parseColor("#FF5800"));// 边框粗细及颜色
        gradientDrawable.setCornerRadius(CommonUtils.dp2Px(2));// 圆角半径
        view.setTextColor(0xFFFF5800);
        view.setText("已关注");
        view.setBackgroundDrawable(gradientDrawable);
    }

    void drawUnFollowBtnBg(TextView view) {
        //创建一个GradientDrawable
        GradientDrawable gradrawble = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xFFFF5700, 0xFFFF9000});
        //设置圆角
        gradrawble.setCornerRadius(CommonUtils.dp2Px(2));
        view.setTextColor(0xFFFFFFFF);
        view.setText("+ 关注");
        view.setBackgroundDrawable(gradrawble);
    }
}
