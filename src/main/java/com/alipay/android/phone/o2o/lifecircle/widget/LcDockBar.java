/*
 * A bottom bar that offers three entries (more Q&A, ask a question, add an answer) and logs clicks
 * and exposure for whichever of three host activity types it sits in. Clicks arrive in onClick,
 * which either opens a URL, calls the question entry service, or starts AddAnswerActivity, and
 * then calls trackAction. trackAction picks a set of three tracking ids by host type, and
 * sendSpmBehavior picks one of them by action index. requestCpdData asks once for space info;
 * onSuccess may then switch the add-answer entry to a benefit look and set hasBenefit, which later
 * add-answer clicks report. Setters for extraMap, showCdp, title and region should be called
 * before the user clicks, since onClick reads those fields directly.
 */
package com.alipay.android.phone.o2o.lifecircle.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.o2o.lifecircle.addanswer.AddAnswerActivity;
import com.alipay.android.phone.o2o.lifecircle.myquestion.LifeCircleMyQuestionActivity;
import com.alipay.android.phone.o2o.lifecircle.questiondetail.QuestionDetailActivity;
import com.alipay.android.phone.o2o.lifecircle.themedetail.ThemeDetailActivity;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLifeCircleService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The ask-question click casts the view's context to Activity, so this bar must be hosted directly
 * in an Activity.
 */
public class LcDockBar extends FrameLayout implements View.OnClickListener, AdvertisementService.IAdGetSingleSpaceInfoCallBack {
    private View moreQuestionView;
    private View publicQuestionView;
    View addAnswerView;
    ImageView addAnswerImage;
    TextView addAnswerText;
    /**
     * Guards requestCpdData so only its first call on this instance sends a request.
     */
    private boolean cpdRequested = false;
    /**
     * Sent negated as notShowCdp in the add-answer URL; the default true yields notShowCdp=false.
     */
    private boolean showCdp = true;
    private Map<String, String> extraMap;//扩展参数，传给提问入口
    /**
     * Passed as extras to AddAnswerActivity; null until setTitleAndRegion runs, which turns a null
     * argument into "".
     */
    private String title;
    private String region;
    /**
     * Created at most once, inside onSuccess's delayed task, and dismissed either on detach or 5 s
     * after it is shown.
     */
    PopupWindow bubblePopup;
    boolean hasBenefit = false;

    public LcDockBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LcDockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates lc_dock_bar into this view, then binds children and listeners through
        // onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.lc_dock_bar, this, true);
        onFinishInflate();
    }

    /**
     * A host that is none of the three activity types logs nothing. For the two detail pages,
     * cityId is put into the map returned by getExtParam before it is sent.
     */
    private void trackAction(int actionIndex, boolean isClick) {
        Context context = getContext();
        String cityCode = LifeCircleUtil.getCurrentCityCode();
        Map<String, String> rrpcParams = new HashMap<>();
        rrpcParams.put("cityId", cityCode);
        if (context instanceof LifeCircleMyQuestionActivity) {//我的问题列表
            sendSpmBehavior(context, actionIndex, isClick, rrpcParams, "a13.b2180.c6949.d12022",
                    "a13.b2180.c6949.d12021", "a13.b2180.c6949.d12020");
        } else if (context instanceof ThemeDetailActivity) {//话题详情
            Map<String, String> extParam = ((ThemeDetailActivity) context).getExtParam();
            extParam.put("cityId", cityCode);
            sendSpmBehavior(context, actionIndex, isClick, extParam, "a13.b2147.c6950.d12024",
                    "a13.b2147.c6950.d12023", "a13.b2147.c6950.d12028");
        } else if (context instanceof QuestionDetailActivity) {//问题详情
            Map<String, String> extParam = ((QuestionDetailActivity) context).getExtParam();
            extParam.put("cityId", cityCode);
            sendSpmBehavior(context, actionIndex, isClick, extParam, "a13.b2148.c6951.d12027",
                    "a13.b2148.c6951.d12025", "a13.b2148.c6951.d12026");
        }
    }

    /**
     * spmids is ordered more Q&A, ask, add answer, matching actionIndex 0, 1, 2; for example,
     * index 2 from QuestionDetailActivity logs "a13.b2148.c6951.d12026". Only index 0 honours
     * isClick; indices 1 and 2 always log a click, and any other index logs nothing.
     */
    private void sendSpmBehavior(Context context, int actionIndex, boolean isClick, Map<String, String> args, String... spmids) {
        if (actionIndex == 0) {//更多问答
            if (isClick) {
                SpmMonitorWrap.behaviorClick(context, spmids[0], args);
            } else {
                SpmMonitorWrap.behaviorExpose(context, spmids[0], args);
            }
        } else if (actionIndex == 1) {//发起提问
            SpmMonitorWrap.behaviorClick(context, spmids[1], args);
        } else if (actionIndex == 2) {//添加回答
            // hasBenefit is set only in onSuccess, whenever the benefit look is applied.
            args.put("tag", hasBenefit ? "price" : "normal");//是否有奖励
            SpmMonitorWrap.behaviorClick(context, spmids[2], args);
        }
    }


    /**
     * 更多问题
     * 发起提问
     * 添加回答
     */
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == R.id.lc_more_question) {
            // xy[0] fills longitude and xy[1] latitude. Locale.ENGLISH keeps a dot as the decimal
            // separator, so 120.1 is written as "120.100000".
            double[] xy = LifeCircleUtil.getLocationXy();
            String url = "alipays://platformapi/startapp?appId=20000238&target=headline&" +
                    String.format(Locale.ENGLISH, "adCode=%s&longitude=%f&latitude=%f&labelId=qa",
                            LifeCircleUtil.getCurrentCityCode(), xy[0], xy[1]);
            AlipayUtils.executeUrl(url);
            trackAction(0, true);
        } else if (id == R.id.lc_public_question) {
            // The result is used without a null check. extraMap is passed as given, so it stays
            // null if setExtraMap was never called.
            O2oLifeCircleService o2oLifeCircleService = (O2oLifeCircleService) AlipayUtils.getExtServiceByInterface(O2oLifeCircleService.class);
            o2oLifeCircleService.showQuestionEntranceView((Activity) context, false, null, extraMap);
            trackAction(1, true);
        } else if (id == R.id.lc_add_answer) {
            // On a question detail page this answers that page's question directly; on any other
            // page it opens the search-question entry instead.
            if (context instanceof QuestionDetailActivity) {
                //回答问题
                Intent intent = new Intent(getContext(), AddAnswerActivity.class);
                intent.putExtra("questionId", ((QuestionDetailActivity) context).getQuestionId());
                intent.putExtra("title", title);
                intent.putExtra("region", region);
                AlipayUtils.startActivity(intent);
            } else {
                //添加回答
                String url = "alipays://platformapi/startapp?appId=20001115&target=searchQuestion&notShowCdp=" + (!showCdp);
                AlipayUtils.executeUrl(url);
            }
            // Logged in both branches, after navigation has started.
            trackAction(2, true);
        }
    }

    @Override
    public void onFinishInflate() {
        // These lookups assume the layout contains all five ids; a missing one fails at the
        // setOnClickListener calls below.
        moreQuestionView = findViewById(R.id.lc_more_question);
        publicQuestionView = findViewById(R.id.lc_public_question);
        addAnswerView = findViewById(R.id.lc_add_answer);
        addAnswerImage = (ImageView) findViewById(R.id.qc_add_answer_image);
        addAnswerText = (TextView) findViewById(R.id.qc_add_answer_text);

        moreQuestionView.setOnClickListener(this);
        publicQuestionView.setOnClickListener(this);
        addAnswerView.setOnClickListener(this);

        // The tags use the same id per view as trackAction does for the same host type.
        Context context = getContext();
        if (context instanceof LifeCircleMyQuestionActivity) {//我的问题列表
            SpmMonitorWrap.setViewSpmTag("a13.b2180.c6949.d12022", moreQuestionView);
            SpmMonitorWrap.setViewSpmTag("a13.b2180.c6949.d12021", publicQuestionView);
            SpmMonitorWrap.setViewSpmTag("a13.b2180.c6949.d12020", addAnswerView);
        } else if (context instanceof ThemeDetailActivity) {//话题详情
            SpmMonitorWrap.setViewSpmTag("a13.b2147.c6950.d12024", moreQuestionView);
            SpmMonitorWrap.setViewSpmTag("a13.b2147.c6950.d12023", publicQuestionView);
            SpmMonitorWrap.setViewSpmTag("a13.b2147.c6950.d12028", addAnswerView);
        } else if (context instanceof QuestionDetailActivity) {//问题详情
            SpmMonitorWrap.setViewSpmTag("a13.b2148.c6951.d12027", moreQuestionView);
            SpmMonitorWrap.setViewSpmTag("a13.b2148.c6951.d12025", publicQuestionView);
            SpmMonitorWrap.setViewSpmTag("a13.b2148.c6951.d12026", addAnswerView);
        }
    }

    /**
     * On failure the default look stays and hasBenefit remains false.
     */
    @Override
    public void onFail() {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses the bubble so the popup does not stay on screen after this view leaves the
        // window.
        if (bubblePopup != null && bubblePopup.isShowing()) {
            bubblePopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSuccess(final SpaceInfo spaceInfo) {
        // Runs 100 ms later on this view's message queue, so the host must still be alive when the
        // task runs, which the check below verifies.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passes only while the activity is neither finishing nor destroyed.
                boolean usefull = getContext() instanceof Activity && (!((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed());
                // Only the first space object is considered.
                if (usefull && spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
                    SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(0);
                    // The benefit look needs an end time still in the future and a contentType of
                    // exactly "TEXT"; otherwise the entry keeps its normal look.
                    if (spaceObjectInfo != null && spaceObjectInfo.gmtEnd > System.currentTimeMillis() && TextUtils.equals(spaceObjectInfo.contentType, "TEXT")) {
                        addAnswerImage.setImageResource(R.drawable.lc_dockbar_benefit);
                        addAnswerText.setText(R.string.lc_add_answer_benefit);
                        hasBenefit = true;
                        // The shown flag is stored before the bubble is built, so the tip is
                        // offered at most once while that flag stays set, even though the benefit
                        // look is applied every time.
                        if (!LifeCircleUtil.isShownAnswerTips()) {
                            LifeCircleUtil.setShownAnswerTips();
                            String content = spaceObjectInfo.content;
                            if (bubblePopup == null) {
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.lc_dock_bubble, null, false);
                                ((TextView) view.findViewById(R.id.content)).setText(content);
                                bubblePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                bubblePopup.setFocusable(false);
                                bubblePopup.setTouchable(false);
                                bubblePopup.setBackgroundDrawable(new ColorDrawable(0));
                                // A spec of 0 is MeasureSpec.UNSPECIFIED, so the measured height
                                // is the bubble's natural content height.
                                view.measure(0, 0);

                                int[] location = new int[2];
                                addAnswerView.getLocationInWindow(location);
                                // Places the bubble above the entry with a 3 dp gap. For example,
                                // with a 90 px bubble, dp2Px(3)=9 and the entry's top at y=1800,
                                // offsetY is -99 and the bubble is drawn at y=1701, with x=0 and
                                // full width.
                                int offsetY = -view.getMeasuredHeight() - CommonUtils.dp2Px(3);
                                bubblePopup.showAtLocation(addAnswerView, Gravity.NO_GRAVITY, 0, location[1] + offsetY);

                                // Auto-dismisses after 5000 ms, re-checking that the host is still
                                // alive.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean usefull = getContext() instanceof Activity && (!((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed());
                                        if (usefull && bubblePopup != null && bubblePopup.isShowing()) {
                                            bubblePopup.dismiss();
                                        }
                                    }
                                }, 5000);//5s
                            }
                        }
                    }
                }
            }
        }, 100);//delay 100 ms
    }

    /**
     * Passes this view as the callback, so the result arrives in onSuccess or onFail.
     */
    public void requestCpdData() {
        if (!cpdRequested) {
            cpdRequested = true;
            LifeCircleUtil.requestSpaceInfo("LORREZO_QUESTION_NOTICE", this);
        }
    }

    public void setExtraMap(Map<String, String> extraMap) {
        this.extraMap = extraMap;
    }

    public void setShowCdp(boolean showCdp) {
        this.showCdp = showCdp;
    }


    public void setShowMoreQa(boolean showMoreQa) {
        moreQuestionView.setVisibility(showMoreQa ? VISIBLE : GONE);
        // The divider line1 is shown or hidden together with the more Q&A entry.
        findViewById(R.id.line1).setVisibility(showMoreQa ? VISIBLE : GONE);
        //曝光埋点
        if (showMoreQa) {
            // Exposure is logged on each call that shows the entry, so repeated calls log
            // repeatedly.
            trackAction(0, false);
        }
    }

    public void setTitleAndRegion(String title, String region) {
        this.title = title == null ? "" : title;
        this.region = region == null ? "" : region;
    }
}
