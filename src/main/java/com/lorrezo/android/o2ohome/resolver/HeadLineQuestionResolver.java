/*
 * Binds a headline question card from template data. It fills up to two question lines, each led
 * by a vertically centred icon, and switches the card between a prize look and a plain look based
 * on a notice fetched from a service. It also tags the card for click and exposure tracking.
 * resolve picks the tracking page id from the hosting context or the log product id, resets the
 * exposure flag, requests the notice, fills the questions, then attaches the click tag. Notice
 * results from the callback are posted to the main looper, so the title, the tips and the
 * hasWinning flag may change after resolve has returned.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLifeCircleService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.internal.RUtils;

import java.util.HashMap;
import java.util.Map;

public class HeadLineQuestionResolver implements IResolver {

    /**
     * Keeps the exposure event to one per resolve: cleared at the start of resolve and set once
     * spmExposeItem has logged.
     */
    private boolean hasSpmExpose = false;
    /**
     * Written only by setCdp and read when building the "tag" attribute of the click and exposure
     * events, so those events reflect the last notice applied.
     */
    private boolean hasWinning = false;
    /**
     * Set in resolve by the first matching host check; when none matches, it keeps the value from
     * an earlier resolve.
     */
    String pageId;

    /**
     * Looks up the card's views by tag once in prepare; a tag missing from the layout leaves that
     * field null.
     */
    public static class Holder extends ResolverHolder {
        public TextView questionTitle;
        public TextView question1;
        public TextView question2;
        public TextView questionTips;
        public LinearLayout questionItem;

        public Holder(View rootView) {
            super();
            questionTitle = (TextView) rootView.findViewWithTag("headline_question_title");
            question1 = (TextView) rootView.findViewWithTag("headline_question1");
            question2 = (TextView) rootView.findViewWithTag("headline_question2");
            questionTips = (TextView) rootView.findViewWithTag("headline_question_tips");
            questionItem = (LinearLayout) rootView.findViewWithTag("headline_question_item");
        }
    }

    @Override
    public ResolverHolder prepare(View rootView, Object layout) {
        return new Holder(rootView);
    }

    @Override
    public boolean resolve(final TemplateContext ctx, ResolverHolder rootHolder) {
        // The activity check runs first, so the headline page id wins even when the product id
        // would also match.
        if (ctx.rootView.getContext() instanceof HeadlineActivity) {
            pageId = "a13.b1681";
        } else if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
            pageId = "a13.b42";
        } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
            pageId = "a13.b4184";
        }
        // Cleared so that a notice arriving for this bind logs a new exposure even if an earlier
        // bind already logged one.
        hasSpmExpose = false;
        final JSONObject data = (JSONObject) ctx.data;
        final Holder holder = (Holder) rootHolder;
        setQuestionTips(holder, data);
        setQuestion(ctx, data, holder);
        spmItem(holder);
        return false;
    }

    private void spmItem(final Holder mHolder) {
        SpmMonitorWrap.setViewSpmTag(String.format("%s.c300.d12018", pageId), mHolder.questionItem);
        // The listener reads hasWinning and pageId when tapped, so it reports the state at click
        // time, not at bind time.
        mHolder.questionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap rejected by the fast-click check neither logs a click nor opens the URL.
                if (!CommonUtils.isFastClick()) {
                    Map<String, String> spmAttMap = new HashMap<String, String>();
                    spmAttMap.put("tag", hasWinning ? "有奖" : "无奖");
                    spmAttMap.put("cityId", LbsHelper.getCurrentCityCode());
                    SpmMonitorWrap.behaviorClick(mHolder.questionItem.getContext(), String.format("%s.c300.d12018", pageId), spmAttMap);
                    AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=20001115&target=searchQuestion");
                }
            }
        });
    }

    /**
     * Applies the notice twice over: once at once, from the value the request call returns, and
     * again from the callback. When the service is absent, the title and tips keep whatever they
     * showed before.
     */
    private void setQuestionTips(final Holder holder, final JSONObject data) {
        O2oLifeCircleService bdappService = (O2oLifeCircleService) AlipayUtils.getExtServiceByInterface(O2oLifeCircleService.class);
        if (bdappService != null) {
            setCdp(bdappService.requestQuestionCdpInfo("LORREZO_QUESTION_NOTICE",
                    new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
                        @Override
                        public void onSuccess(final SpaceInfo spaceInfo) {
                            // Posting to the main looper makes the view updates run on the UI
                            // thread, whatever thread the callback is called on.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    setCdp(spaceInfo, holder);
                                    // Exposure is logged only on success, after setCdp, so its tag
                                    // matches what is shown; the failure path logs nothing.
                                    spmExposeItem(holder, data);
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    setCdp(null, holder);
                                }
                            });
                        }
                    }), holder);
        }
    }

    /**
     * 神灯
     */
    private void setCdp(SpaceInfo info, Holder holder) {
        // Only the first space object counts. For example, content "x" gives the prize title with
        // that text in orange, while a null info, an empty list or blank content gives the default
        // title and tips in grey.
        if (info != null && info.spaceObjectList != null && info.spaceObjectList.size() > 0 && !StringUtils
                .isBlank(info.spaceObjectList.get(0).content)) {
            hasWinning = true;
            holder.questionTitle.setText("有奖答题");
            holder.questionTips.setText(info.spaceObjectList.get(0).content);
            holder.questionTips.setTextColor(0xFFFF5800);
        } else {
            hasWinning = false;
            holder.questionTitle.setText("邀你来答题");
            holder.questionTips.setText("帮助小伙伴解答问题");
            holder.questionTips.setTextColor(0xFF888888);
        }
    }

    /**
     * 设置题目
     */
    private void setQuestion(TemplateContext ctx, JSONObject data, Holder holder) {

        // "ext" must be present or this throws; a missing or empty "questions" array hides both
        // lines.
        JSONArray questions = data.getJSONObject("ext").getJSONArray("questions");
        if (questions != null && questions.size() > 0) {
            // The bounds are set to the icon's intrinsic size because VerticalImageSpan uses them
            // both for its width and for centring.
            Drawable iconDrawable = ctx.rootView.getContext().getResources().getDrawable(RUtils.getResource(ctx.env, ctx.rootView.getContext(), "@drawable/headline_question_icon"));
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            VerticalImageSpan span = new VerticalImageSpan(iconDrawable);
            // Of the three leading spaces, only the first is replaced by the icon; the other two
            // leave a gap before the title.
            SpannableStringBuilder builder = new SpannableStringBuilder("   ").append(((JSONObject) questions.get(0)).getString("title"));
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.question1.setText(builder);
            holder.question1.setVisibility(View.VISIBLE);

            if (questions.size() > 1) {
                SpannableStringBuilder builder2 = new SpannableStringBuilder("   ").append(((JSONObject) questions.get(1)).getString("title"));
                // The one span instance is reused on the second line; it holds no per-line state,
                // only the shared drawable.
                builder2.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.question2.setText(builder2);
                holder.question2.setVisibility(View.VISIBLE);
            } else {
                holder.question2.setVisibility(View.GONE);
            }
        } else {
            holder.question1.setVisibility(View.GONE);
            holder.question2.setVisibility(View.GONE);
        }
    }

    /**
     * 垂直居中绘制的问号图标
     */
    public class VerticalImageSpan extends ImageSpan {


        public VerticalImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start,
                         int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            // Centres the drawable within the line box. With top 0, bottom 60 and a drawable 40
            // high, transY = 60/2 − 40/2 = 30 − 20 = 10.
            int transY = (bottom - top - b.getBounds().bottom) / 2 + top;


            // save and restore keep this translation from affecting later drawing on the same
            // canvas.
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                int fontHeight = fontMetrics.bottom - fontMetrics.top;
                int drHeight = rect.bottom - rect.top;

                // These bounds make descent − ascent equal drawHeight. With a drawable 40 high and
                // a font 48 high, top = 20 − 12 = 8 and bottom = 20 + 12 = 32, giving ascent −32,
                // descent 8 and a line box 40 high.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The width is rect.right, which equals the icon width because its bounds start at 0.
            return rect.right;
        }
    }

    /**
     * Unlike the click event, the exposure event also carries "rid", taken from the data's
     * "_traceId".
     */
    private void spmExposeItem(Holder holder, JSONObject data) {
        if (!hasSpmExpose) {
            Map<String, String> spmAttMap = new HashMap<String, String>();
            spmAttMap.put("tag", hasWinning ? "有奖" : "无奖");
            spmAttMap.put("cityId", LbsHelper.getCurrentCityCode());
            spmAttMap.put("rid", data.getString("_traceId"));
            SpmMonitorWrap.behaviorExpose(holder.questionItem.getContext(), String.format("%s.c300.d12018",
                    pageId),
                    spmAttMap);
            hasSpmExpose = true;
        }
    }
}
