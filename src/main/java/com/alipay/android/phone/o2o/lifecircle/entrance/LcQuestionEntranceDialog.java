/*
 * Shows a question entrance dialog with two "ask" entries and, in full-page mode, an "answer"
 * entry with a notice line. Each constructor casts its Context to Activity. Only the first
 * constructor can turn fullPage off or supply extraParams. onCreate inflates one of two layouts,
 * binds clicks and tracking tags, and in full-page mode sizes the window and places a close
 * button. It shows cached ad-space text, then requests fresh text, which onSuccess applies on the
 * UI thread. Ask clicks go to a lazily created QuestionCreateCheckPresenter, the answer click
 * opens a search URL, and every handled click dismisses the dialog.
 */
package com.alipay.android.phone.o2o.lifecircle.entrance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSingleSpaceInfoCallBack;
import com.alipay.android.phone.o2o.lifecircle.O2oLifeCircleContext;
import com.alipay.android.phone.o2o.lifecircle.myquestion.LifeCircleMyQuestionActivity;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.Map;

public class LcQuestionEntranceDialog extends AlertDialog implements OnClickListener, IAdGetSingleSpaceInfoCallBack {
    private Activity activity;

    private QuestionCreateCheckPresenter presenter;

    private Map<String, String> extraParams;
    /**
     * Starts true, so the margin and travel constructors always build the full-page layout.
     */
    private boolean fullPage = true;
    private View pageView;
    /**
     * -1 means no position was given, and onCreate then computes a default placement and
     * overwrites both fields.
     */
    private int marginLeft = -1;
    private int marginTop = -1;
    /**
     * Set in onCreate before any click is bound, because getSpmId reads it to choose between two
     * tracking id sets.
     */
    private boolean notMyQuestionPage = false;
    private boolean travelMode = false;

    public LcQuestionEntranceDialog(Context context, Map<String, String> params, boolean fullPage) {
        super(context);
        this.extraParams = params;
        this.fullPage = fullPage;
        activity = (Activity) context;
    }

    public LcQuestionEntranceDialog(Context context, int marginLeft, int marginTop) {
        super(context);
        this.activity = (Activity) context;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
    }

    public LcQuestionEntranceDialog(Context context, boolean isTravelQuestion) {
        super(context);
        this.activity = (Activity) context;
        this.travelMode = isTravelQuestion;
    }

    /**
     * 埋点id
     */
    private String getSpmId(int id) {
        // Any id other than the three entries gets an empty string, including the close buttons.
        // The two ask entries share one branch, and the life-knowledge id then overwrites the
        // merchant value.
        String spmId = "";
        if (id != R.id.ques_recomment_merchant && id != R.id.ques_life_knowledge) {
            if (id == R.id.ques_to_answer) {
                spmId = notMyQuestionPage ? "a13.b42.c4892.d7656" : "a13.b2180.c4912.d7702";
            }
        } else {
            spmId = notMyQuestionPage ? "a13.b42.c4892.d7654" : "a13.b2180.c4912.d7700";
            if (id == R.id.ques_life_knowledge) {
                spmId = notMyQuestionPage ? "a13.b42.c4892.d7655" : "a13.b2180.c4912.d7701";
            }
        }

        return spmId;
    }

    private void bindClick(int viewId, View rootView) {
        // Both layouts must contain the two ask views, because onCreate binds them
        // unconditionally.
        View view = rootView.findViewById(viewId);
        view.setOnClickListener(this);

        // 绑定spm
        SpmMonitorWrap.setViewSpmTag(getSpmId(viewId), view, true);
    }

    private void updateNoticeText(SpaceInfo spaceInfo) {
        // pageView is assigned in onCreate, so this must not run before the dialog is created.
        TextView toAnswerDesc = (TextView) pageView.findViewById(R.id.ques_to_answer_desc);
        boolean result = false;
        if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
            SpaceObjectInfo objectInfo = spaceInfo.spaceObjectList.get(0);
            // Only the first space object is considered. It is used only if gmtEnd, in epoch
            // milliseconds like currentTimeMillis, is still in the future, its type is TEXT, and
            // its content is non-empty.
            if (objectInfo != null && objectInfo.gmtEnd > System.currentTimeMillis() && TextUtils.equals(objectInfo.contentType, "TEXT") && !TextUtils.isEmpty(objectInfo.content)) {
                result = true;
                toAnswerDesc.setText(objectInfo.content);
                String textColor = "#ff5800";
                // A blank textColor keeps the orange default. A non-blank value goes to
                // Color.parseColor, which throws IllegalArgumentException on a string it cannot
                // parse.
                if (!TextUtils.isEmpty(objectInfo.textColor)) {
                    textColor = objectInfo.textColor;
                }
                toAnswerDesc.setTextColor(Color.parseColor(textColor));
            }
        }

        // Missing, expired or non-text data all fall back to the fixed grey help text. This also
        // replaces earlier notice text when a later response does not qualify.
        if (!result) {
            toAnswerDesc.setText("帮助他人回答问题");
            toAnswerDesc.setTextColor(Color.parseColor("#888888"));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps arriving too soon after a previous one are dropped, and the dialog stays open.
        if (CommonUtils.isFastClick()) {
            return;
        }

        int vId = v.getId();
        String spmId = getSpmId(vId);

        if (vId == R.id.ques_recomment_merchant || vId == R.id.ques_life_knowledge) {
            // Created once and reused, so later ask clicks share its model and executor.
            if (presenter == null) {
                presenter = new QuestionCreateCheckPresenter(activity);
            }

            // For example, tapping life knowledge sends type COMMON_SENSE, and tapping the
            // merchant entry sends RECOMMEND_SHOP.
            String type = vId == R.id.ques_life_knowledge ? "COMMON_SENSE" : "RECOMMEND_SHOP";
            presenter.request("QUESTION", type, extraParams);

            SpmMonitorWrap.behaviorClick(activity, spmId);
        } else if (vId == R.id.ques_to_answer) {
            String url = "alipays://platformapi/startapp?appId=20001115&target=searchQuestion";
            if (extraParams != null) {
                // Each extra pair is appended verbatim as &key=value. For example, {shopId=7} adds
                // "&shopId=7".
                for (String key : extraParams.keySet()) {
                    url += "&" + key + "=" + extraParams.get(key);
                }
            }
            AlipayUtils.executeUrl(url);

            SpmMonitorWrap.behaviorClick(activity, spmId);
        } else if (vId == R.id.entrance_close || vId == R.id.travel_close || vId == R.id.lc_ask_close_iv) {
            dismiss();
            return;
        }

        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notMyQuestionPage = !(activity instanceof LifeCircleMyQuestionActivity);
        // Layouts are inflated and the close animation loaded with this themed context rather than
        // the dialog's own context.
        O2oLifeCircleContext widgetTheme = new O2oLifeCircleContext(activity, -1);
        LayoutInflater inflater = LayoutInflater.from(widgetTheme);
        View rootView = inflater.inflate(fullPage ? R.layout.lc_question_entrance_page : R.layout.lc_question_entrance_page2, null);
        pageView = rootView;
        bindClick(R.id.ques_recomment_merchant, rootView);
        bindClick(R.id.ques_life_knowledge, rootView);

        if (fullPage) {
            bindClick(R.id.ques_to_answer, rootView);
            AdvertisementService advertisementService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
            // The cached value is shown at once, so the notice is not blank while the fresh
            // request is in flight.
            SpaceInfo spaceInfo = advertisementService.getCacheSpaceInfoBySpaceCode("LORREZO_QUESTION_NOTICE");
            updateNoticeText(spaceInfo);
            LifeCircleUtil.requestSpaceInfo("LORREZO_QUESTION_NOTICE", this);

            //  窗口宽高
            int width, height;

            Rect rect = new Rect();
            // rect.top is where the activity's visible frame starts.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            if (!travelMode) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                width = display.getWidth();
                // For example, a display height of 1920 and rect.top of 72 give a window height of
                // 1848.
                height = display.getHeight() - rect.top;
                getWindow().setLayout(display.getWidth(), height);

                View closeIv = rootView.findViewById(R.id.entrance_close);
                closeIv.setOnClickListener(this);
                int size = CommonUtils.dp2Px(57);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
                if (marginLeft != -1 && marginTop != -1) {
                    // Given margins are in screen coordinates, so marginTop is shifted up by
                    // rect.top to make it relative to this window.
                    layoutParams.setMargins(marginLeft, marginTop - rect.top, 0, 0);
                } else {
                    marginLeft = CommonUtils.dp2Px(10);
                    // By default the button sits 10dp from the left and its bottom edge 60dp above
                    // the window bottom. For example, with height 1848 and dp2Px giving 180 for 60
                    // and 171 for 57, marginTop is 1848 - 180 - 171 = 1497.
                    marginTop = height - CommonUtils.dp2Px(60) - size;
                    layoutParams.setMargins(marginLeft, marginTop, 0, 0);
                }
                closeIv.setLayoutParams(layoutParams);
                closeIv.setContentDescription("关闭按钮");
                // 生成动画
                Animation animation = AnimationUtils.loadAnimation(widgetTheme, R.anim.entrance_close_rotate);
                // Keeps the button at the end state of the rotate animation instead of snapping
                // back.
                animation.setFillAfter(true);
                closeIv.findViewById(R.id.imageView).startAnimation(animation);
            } else {
                Point point = new Point();
                // Travel mode uses the real display size with no status-bar offset, and swaps the
                // standard close button for travel_close.
                activity.getWindowManager().getDefaultDisplay().getRealSize(point);
                width = point.x;
                height = point.y;
                getWindow().setLayout(width, height);

                View closeIv = rootView.findViewById(R.id.travel_close);
                closeIv.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.entrance_close).setVisibility(View.GONE);
                closeIv.setOnClickListener(this);
            }
            getWindow().setWindowAnimations(R.style.noAnimation);
            // 去除半透明背景，改变页面布局
            getWindow().getAttributes().dimAmount = 0;
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));

            setContentView(rootView, new ViewGroup.LayoutParams(width, height));
            if (!notMyQuestionPage) {
                SpmMonitorWrap.setViewSpmTag("a13.b2180.c4912", rootView, true);
                SpmMonitorWrap.behaviorExpose(activity, "a13.b2180.c4912", null);
            } else {
                SpmMonitorWrap.setViewSpmTag("a13.b42.c4892", rootView, true);
                SpmMonitorWrap.behaviorExpose(activity, "a13.b42.c4892", null);
            }
            // Activities whose simple class name contains HeadlineActivity get a light background
            // and the alternative close icon in place of entrance_close.
            if (activity != null && activity.getClass() != null && StringUtils.contains(activity.getClass().getSimpleName(), "HeadlineActivity")) {
                rootView.setBackgroundColor(0xE6F3F3F3);
                rootView.setOnClickListener(this);
                rootView.findViewById(R.id.entrance_close).setVisibility(View.GONE);
                rootView.findViewById(R.id.lc_ask_close_iv).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.lc_ask_close_iv).setOnClickListener(this);
            }
            setCanceledOnTouchOutside(true);
            rootView.setOnClickListener(this);
        } else {
            // The compact layout is a bottom-anchored sheet at full width and content height, with
            // the window dimmed by half.
            View closeIv = rootView.findViewById(R.id.entrance_close);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.noAnimation);
            getWindow().getAttributes().dimAmount = (float) 0.5;
            setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setCanceledOnTouchOutside(true);
            closeIv.setOnClickListener(this);
        }
    }

    @Override
    public void onSuccess(SpaceInfo spaceInfo) {
        // The callback may arrive on another thread after the dialog or activity has gone. The
        // update is skipped unless the activity is alive and the dialog is still showing.
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed() && isShowing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    updateNoticeText(spaceInfo);
                }
            });
        }
    }

    @Override
    public void onFail() {
    }
}
