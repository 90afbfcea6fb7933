/*
 * Shows the recommendation block that accompanies a search result: a row-limited cloud of
 * suggested query words, an empty-result notice or tip text, and optional entries to ask a
 * question or send feedback. prepare builds a TipHolder, whose constructor looks up the views by
 * tag and wires click handlers once. resolve then calls bindData on each bind, which reads the
 * group's recommendHit and sets each view's content and visibility. Word taps go through one
 * shared listener that reads the holder's current tagListener and isCategory fields at click time
 * and hands a query request to the tag listener. The question and feedback entries open pages
 * directly.
 */
package com.alipay.android.phone.discovery.o2o.search.resolver;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.search.delegate.TagListener;
import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.discovery.o2o.search.rpc.RequestType;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbsearch.common.service.facade.domain.RecommendHit;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐提示解析器
 */
public class RecommendTipResolver implements IResolver {

    @Override
    public ResolverHolder prepare(View view, Object o) {
        return new TipHolder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        // Always reports success; when the data is not SearchTemplateData or has no groupRecord or
        // recommendHit, bindData returns without touching any view, so the views keep whatever
        // state they had.
        boolean load = true;
        ((TipHolder) resolverHolder).bindData(templateContext);
        return load;
    }

    static class TipHolder extends ResolverHolder {
        View topLine;
        View divider;
        View vertical;
        View goContainer;

        TextView tips;
        TextView empty;
        TextView goAsk;
        TextView goFeedback;

        O2OFlowLayout flowWords;

        /**
         * Set from the bound data in bindData; while it is null, word taps are ignored.
         */
        TagListener tagListener;

        /**
         * Updated only when objExt holds a Boolean under "_isCategory"; otherwise the value from
         * an earlier bind of this holder, or false, is sent with the next word tap.
         */
        boolean isCategory = false;

        View.OnClickListener wordClickListener;

        public TipHolder(View itemView) {
            super();

            this.topLine = itemView.findViewWithTag("top_line");
            this.divider = itemView.findViewWithTag("divider");
            this.vertical = itemView.findViewWithTag("vertical");
            this.goContainer = itemView.findViewWithTag("go_container");

            this.tips = (TextView)itemView.findViewWithTag("tips");
            this.empty = (TextView)itemView.findViewWithTag("empty");

            this.goAsk = (TextView)itemView.findViewWithTag("go_ask");
            this.goAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    // gotoPublicQuestion takes an Activity, so a non-Activity context only logs a
                    // warning and neither navigates nor reports the click.
                    if (view.getContext() instanceof Activity) {
                        SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b53.c7923.d13907");
                        CommonUtil.gotoPublicQuestion((Activity)view.getContext());
                    } else {
                        O2OLog.getInstance().warn("RecommendTipResolver", "widget.getContext() not activity: " + view.getContext());
                    }
                }
            });

            this.goFeedback = (TextView)itemView.findViewWithTag("go_feedback");
            this.goFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    // Unlike the ask entry, feedback opens a fixed page through executeUrl and
                    // needs no Activity.
                    SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b53.c7923.d13908");
                    String backNewsUrl = "https://feedback.example/h5/m/feedbacks?productId=1060&source=kbsearch";
                    AlipayUtils.executeUrl(backNewsUrl);
                }
            });

            this.flowWords = (O2OFlowLayout)itemView.findViewWithTag("flow_words");

            this.flowWords.setOnLayoutListener(new O2OFlowLayout.OnRowLayoutListener() {
                @Override
                public void onRowLayout(int i, View view, int i2) {
                    // Hides any child for which the flow layout's row callback passes a first
                    // argument above 1, which limits how many rows of words stay visible.
                    if (i > 1) {
                        view.setVisibility(View.GONE);
                    }
                }
            });

            this.wordClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null tagListener or a fast repeat tap skips both the click report and the
                    // request.
                    if (tagListener != null && !CommonUtils.isFastClick()) {
                        final String tips = ((TextView)view).getText().toString();
                        // The tag is the 1-based position string set in bindData, so the click is
                        // reported under the word's position; for example tag "2" yields
                        // "a13.b53.c7922.2", with the word text as the title parameter.
                        if (view.getTag() instanceof String) {
                            final Map<String, String> params = new HashMap<String, String>();
                            params.put("title", tips);
                            SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b53.c7922." + view.getTag(), params);
                        }

                        // The request carries the tapped word as queryKey, the category flag
                        // captured at bind time and the EMPTY_TIP request type.
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("queryKey", tips);
                        jsonObject.put("_isCategory", isCategory);
                        jsonObject.put("requestType", RequestType.EMPTY_TIP.toString());

                        tagListener.onTagRequestRpc(jsonObject);
                    }
                }
            };

            // Fixed views get their tracking tags once here; per-word tags are assigned as the
            // word views are created in bindData.
            SpmMonitorWrap.setViewSpmTag("a13.b53.c7922", this.flowWords);
            SpmMonitorWrap.setViewSpmTag("a13.b53.c7923", this.goContainer);
            SpmMonitorWrap.setViewSpmTag("a13.b53.c7923.d13907", this.goAsk);
            SpmMonitorWrap.setViewSpmTag("a13.b53.c7923.d13908", this.goFeedback);
        }

        public void bindData(TemplateContext templateContext) {
            if (templateContext.data instanceof SearchTemplateData) {
                final SearchTemplateData data = (SearchTemplateData)templateContext.data;
                if (data.groupRecord != null) {
                    final RecommendHit recommendHit = data.groupRecord.recommendHit;

                    if (recommendHit != null) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)templateContext.rootView.getLayoutParams();

                        // 前一个item为列表类型时隐藏顶部线
                        Object preTypeObj = data.templateConfig.get("preItemType");
                        // When the previous item is one of the three list templates, the top line
                        // is hidden and a 4dp top margin separates the block instead; any other
                        // previous type shows the line with no margin.
                        if ("LORREZO@search_list".equals(preTypeObj)
                                || "LORREZO@search_list_single_movie".equals(preTypeObj)
                                || "LORREZO@search_list_multi_movies".equals(preTypeObj)) {
                            this.topLine.setVisibility(View.GONE);
                            layoutParams.topMargin = CommonUtils.dp2Px(4);
                        } else {
                            this.topLine.setVisibility(View.VISIBLE);
                            layoutParams.topMargin = 0;
                        }

                        // request layout
                        templateContext.rootView.requestLayout();

                        this.tagListener = data.tagListener;

                        // showIcon大于0时显示空结果的提示
                        boolean showEmpty = false;
                        // showEmpty turns true only for a positive Integer showIcon; a missing
                        // objExt or a missing or non-Integer value leaves it false.
                        if (data.groupRecord.recommendHit.objExt != null) {
                            Object isCategoryObj = data.groupRecord.recommendHit.objExt.get("_isCategory");
                            if (isCategoryObj instanceof Boolean) {
                                this.isCategory = (Boolean)isCategoryObj;
                            }

                            Object showIconObj = data.groupRecord.recommendHit.objExt.get("showIcon");
                            if (showIconObj instanceof Integer) {
                                int showIcon = (Integer)showIconObj;
                                showEmpty = showIcon > 0;
                            }
                        }

                        final Context context = templateContext.rootView.getContext();

                        // 设置推荐词
                        if (recommendHit.words == null || recommendHit.words.isEmpty()) {
                            this.flowWords.setVisibility(View.GONE);
                        } else {
                            // Earlier word views are removed first because the holder is reused
                            // across binds.
                            this.flowWords.removeAllViews();

                            int paddingMargin = CommonUtils.dp2Px(7);
                            this.flowWords.setChildrenMargin(0, 0, paddingMargin, paddingMargin);

                            final int radius = CommonUtils.dp2Px(20);
                            String resId = templateContext.model.getTemplateConfig().getString("flow_word");
                            int height = CommonUtils.dp2Px(28);

                            int count = 0;
                            // Blank words are skipped and do not advance count, so tags stay
                            // consecutive: words "a", "", "b" give views tagged "1" and "2".
                            for (String tips : recommendHit.words) {
                                if (!CommonUtil.isEmpty(tips)) {
                                    // Each word view is inflated from the template config's
                                    // flow_word layout without attaching it, and is added to the
                                    // flow layout only after its styling, listener and tag are
                                    // set.
                                    TextView tv = (TextView)MistLayoutInflater.from(context).inflate(resId, this.flowWords, false, "search_sub_flow_word");
                                    tv.setHeight(height);
                                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                    tv.setText(tips);
                                    tv.setBackgroundDrawable(CommonShape.build()
                                            .setRadius(radius)
                                            .setColor(0xfff4f4f4)
                                            .show());
                                    tv.setOnClickListener(wordClickListener);
                                    count ++;
                                    tv.setTag(String.valueOf(count));
                                    SpmMonitorWrap.setViewSpmTag(String.format("a13.b53.c7922.%d", count), tv);
                                    this.flowWords.addView(tv);
                                }
                            }

                            // The flow layout is shown only if at least one word produced a view,
                            // and only then is the exposure reported.
                            this.flowWords.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                            if (count > 0) {
                                SpmMonitorWrap.behaviorExpose(context, "a13.b53.c7922", null);
                            }

                            // Once the word list is non-empty the empty-result notice is
                            // suppressed, even when every word was blank and no view was added.
                            showEmpty = false;
                        }

                        // 设置空结果
                        this.empty.setVisibility(showEmpty ? View.VISIBLE : View.GONE);

                        // 设置提示语
                        this.tips.setVisibility(!showEmpty && !CommonUtil.isEmpty(recommendHit.tips) ? View.VISIBLE : View.GONE);
                        // The tip text sits flush above the words when they are visible, and gets
                        // a 12dp bottom margin when nothing follows it in the content section.
                        if (this.tips.getVisibility() == View.VISIBLE) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.tips.getLayoutParams();
                            if (this.flowWords.getVisibility() == View.VISIBLE) {
                                params.bottomMargin = 0;
                            } else {
                                params.bottomMargin = CommonUtils.dp2Px(12);
                            }
                            this.tips.requestLayout();
                        }

                        // 设置反馈
                        boolean haveGo = recommendHit.showAdvicePortal > 0 || recommendHit.showQAPortal > 0;
                        // The action row appears when either portal flag is positive, and its
                        // exposure is reported only then.
                        this.goContainer.setVisibility(haveGo ? View.VISIBLE : View.GONE);
                        if (haveGo) {
                            SpmMonitorWrap.behaviorExpose(context, "a13.b53.c7923", null);
                        }

                        // 设置分割线
                        if (haveGo && (showEmpty || this.tips.getVisibility() == View.VISIBLE || this.flowWords.getVisibility() == View.VISIBLE)) {
                            // The divider separates the action row from the content above, so it
                            // shows only when the row is shown and at least one of notice, tips or
                            // words is visible.
                            this.divider.setVisibility(View.VISIBLE);
                        } else {
                            this.divider.setVisibility(View.GONE);
                        }

                        // 设置分隔符
                        this.vertical.setVisibility(recommendHit.showAdvicePortal > 0 && recommendHit.showQAPortal > 0 ? View.VISIBLE : View.GONE);

                        // 设置提问按钮
                        this.goAsk.setVisibility(recommendHit.showQAPortal > 0 ? View.VISIBLE : View.GONE);

                        // 设置反馈按钮
                        this.goFeedback.setVisibility(recommendHit.showAdvicePortal > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }
}
