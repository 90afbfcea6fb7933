/*
 * Builds a set of tappable topic chips from a list of TopicModel and tracks how they look when
 * selected. setData adds one styled TextView per non-null model, each with its own click listener
 * and tracking id. A tap asks the CallBack to add the topic while fewer than five are selected;
 * otherwise it shows a limit toast for a chip not already highlighted. The caller owns the
 * selected list and passes it back through addItemColor and delItem, which restyle the matching
 * chip. Child views are matched to dataList by skipping null entries, so the child index is
 * counted apart from the list index.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.lifecircle.askquestion.model.TopicModel;
import com.alipay.android.phone.o2o.lifecircle.askquestion.utils.AskQuestionUtils;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.widget.SimpleToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 七彩巷问 topic 选择布局
 */
public class AskTopicFlowLayout extends O2OFlowLayout {

    //选中的topic集合
    List<TopicModel> selectedList = new ArrayList<TopicModel>();

    /**
     * May be null, in which case a tap only restyles the chip and records the click.
     */
    CallBack callBack;

    public AskTopicFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the list given to setData, nulls included; null entries have no child view.
     */
    private List<TopicModel> dataList = new ArrayList<>();

    /**
     * 选中与未选中的样式
     */
    private static void applyStyle(TextView textView, boolean needCheck) {
        // Selected chips use orange text and an orange border; unselected ones use black text and
        // a grey border, both on white with 2dp corners. The click handler reads the orange text
        // colour to tell whether a chip is already selected.
        if (needCheck) {
            textView.setTextColor(0xffff5800);
            textView.setBackgroundDrawable(CommonShape.build()
                    .setColor(0xffffffff)
                    .setStroke(1, 0xffff5800)
                    .setRadius(CommonUtils.dp2Px(2))
                    .show());
        } else {
            textView.setTextColor(0xff000000);
            textView.setBackgroundDrawable(CommonShape.build()
                    .setColor(0xffffffff)
                    .setStroke(1, 0xffdddddd)
                    .setRadius(CommonUtils.dp2Px(2))
                    .show());
        }
    }

    private static void applyStyleByFlag(boolean selected, TextView textView) {

        if (selected) {
            applyStyle(textView, true);
        } else {
            applyStyle(textView, false);
        }

    }

    /**
     * Stores the caller's list as the one the click limit checks, then highlights the chip for
     * modelB; a null modelB only updates the list.
     */
    public void addItemColor(List<TopicModel> selectedList, TopicModel modelB) {
        this.selectedList = selectedList;
        if (null == modelB) {
            return;
        }
        // Counts only non-null entries, e.g. for dataList [A, null, B], B at list index 2 maps to
        // child 1.
        int childIndex = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (null == dataList.get(i)) {
                continue;
            }
            childIndex++;
            // Every matching entry is restyled, so duplicate topics are all highlighted.
            if (AskQuestionUtils.dataIsSame(modelB, dataList.get(i))) {
                applyStyleByFlag(true, (TextView) getChildAt(childIndex));
            }
        }
    }


    /**
     * Mirror of addItemColor: updates the checked list and resets matching chips to the unselected
     * look, using the same child-index mapping.
     */
    public void delItem(List<TopicModel> selectedList, TopicModel modelB) {
        this.selectedList = selectedList;
        if (null == modelB) {
            return;
        }
        int childIndex = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (null == dataList.get(i)) {
                continue;
            }
            childIndex++;
            if (AskQuestionUtils.dataIsSame(modelB, dataList.get(i))) {
                applyStyleByFlag(false, (TextView) getChildAt(childIndex));

            }
        }
    }

    /**
     * Returns the list object stored by setData, not a copy.
     */
    public List<TopicModel> getDataList() {
        return dataList;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * With null data the layout stays hidden and keeps its old children and dataList.
     */
    public void setData(List<TopicModel> data) {
        //填充期间先隐藏
        setVisibility(View.GONE);
        if (data != null) {
            // Clears chips from any earlier call before adding new ones.
            removeAllViewsInLayout();
            dataList = data;
            for (int i = 0; i < data.size(); i++) {
                TopicModel model = data.get(i);
                if (model == null) {
                    continue;
                }
                // The suffix uses the list position, so null entries leave gaps, e.g. [A, null, B]
                // yields ids ending .1 and .3.
                String spmIdStr = "a13.b2164.c4797." + (i + 1);

                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dp2Px(30)));
                textView.setText(model.title);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setPadding(CommonUtils.dp2Px(10), 0, CommonUtils.dp2Px(10), 0);
                // The listener gets its chip and model through setView after construction.
                textView.setOnClickListener(new TopicClickListener(AskTopicFlowLayout.this, spmIdStr).setView(textView, model));

                //每个item 都有 spmAttr
                SpmMonitorWrap.setViewSpmTag(spmIdStr, textView);

                // Chips always start unselected; callers highlight the selected ones through
                // addItemColor.
                applyStyle(textView, false);


                addView(textView);

            }
            setVisibility(View.VISIBLE);

        }
    }

    private static class TopicClickListener implements OnClickListener {

        final AskTopicFlowLayout layout;
        private TopicModel topicModel;
        private TextView textView;
        final String spmStr;

        TopicClickListener(AskTopicFlowLayout layout, String spmStr) {
            this.layout = layout;
            this.spmStr = spmStr;
        }

        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            // The size is checked before the callback runs, e.g. with 4 selected a fifth tap is
            // passed on and styled. With 5 selected, an unselected chip gets the toast and an
            // orange one is left as it is. The chip turns orange here whether or not the callback
            // adds it.
            if (layout.selectedList.size() < 5) {
                if (layout.callBack != null) {
                    layout.callBack.add(textView, topicModel);
                }
                applyStyleByFlag(true,textView);
            } else if (textView.getCurrentTextColor() != 0xffff5800) {
                SimpleToast.makeToast(layout.getContext(), 0, layout.getContext().
                        getString(R.string.ask_topic_select_max), 0).show();
            }
            // Recorded for every tap that passes the fast-click check, including taps turned away
            // by the limit.
            SpmMonitorWrap.behaviorClick(textView.getContext(), spmStr);
        }

        public View.OnClickListener setView(TextView textView, TopicModel topicModel) {
            this.topicModel = topicModel;
            this.textView = textView;
            return this;
        }

    }

    /**
     * Receives the tapped chip and its model; whether the topic joins the selected list is up to
     * the implementer.
     */
    public interface CallBack {
        public abstract void add(TextView textView, TopicModel topicModel);
    }
}
