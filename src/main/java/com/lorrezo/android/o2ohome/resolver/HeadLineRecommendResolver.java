/*
 * Binds a horizontal carousel. Each entry of ext.cdpInfos becomes a page inflated from the
 * sub-template named in _config.sub, bound to that entry, tagged for tracking and linked to the
 * entry's jumpUrl. resolve calls setSpm first because setSpm stores the tracking id in pageId, and
 * the adapter copies pageId when it is built. The Holder adds a dot Indicator below the pager, and
 * the page change listener moves it to the selected page. MyPageTransform shrinks the pages beside
 * the centre page and raises the alpha of their "bg" view.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.mist.core.internal.RUtils;

import java.util.HashMap;
import java.util.Map;

public class HeadLineRecommendResolver implements IResolver {
    String pageId;

    public static class Holder extends IResolver.ResolverHolder {
        public ViewPager viewPager;
        public Indicator indicator;

        /**
         * The root must be a LinearLayout. The 4dp indicator is appended last, and its −20dp top
         * margin pulls it 20dp up over the bottom of the preceding child.
         */
        public Holder(View rootView) {
            viewPager = (ViewPager) rootView.findViewWithTag("pager");
            indicator = new Indicator(rootView.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, CommonUtils.dp2Px(4f));
            lp.setMargins(0, CommonUtils.dp2Px(-20f), 0, 0);
            ((LinearLayout) rootView).addView(indicator, lp);
            // Keeps three pages on each side of the current one alive, so nearby transforms and
            // bindings stay in place while swiping.
            viewPager.setOffscreenPageLimit(3);
        }

        public int getClientWidth() {
            return viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager
                    .getPaddingRight();
        }
    }


    @Override
    public ResolverHolder prepare(View rootView, Object layout) {
        return new Holder(rootView);
    }

    @Override
    public boolean resolve(TemplateContext ctx, ResolverHolder holder1) {
        final Holder holder = (Holder) holder1;
        final JSONObject data = (JSONObject) ctx.data;
        // "ext" must exist; a null "cdpInfos" is handled below with an empty pager.
        final JSONArray images = data.getJSONObject("ext").getJSONArray("cdpInfos");
        setSpm(ctx.rootView, data);
        holder.viewPager.setPageTransformer(true, new MyPageTransform());
        holder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Redraws the dots with the newly selected page highlighted.
                holder.indicator.setIndicator(images.size(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });

        // Each resolve builds a new adapter and resets the indicator to page 0. Without images the
        // count is 0, and the indicator draws nothing.
        if (images != null) {
            MyPagerAdapter adapter = new MyPagerAdapter(images, data.getJSONObject("_config").getString("sub"), ctx, pageId);
            holder.viewPager.setAdapter(adapter);
            holder.indicator.setIndicator(images.size(), 0);
        } else {
            holder.viewPager.setAdapter(null);
            holder.indicator.setIndicator(0, 0);
        }
        return true;
    }

    /**
     * Builds the tracking id from a host prefix plus the label and the index. In the headline
     * activity, labelIndex "1" with _index "3" gives "a13.b1681.c300.3", and labelIndex "2" gives
     * "a13.b1681.c300_2.3". With no prefix match, the id starts with "."; the page exposure is
     * then logged once.
     */
    private void setSpm(View rootView, JSONObject data) {
        Map<String, String> spmAttMap = new HashMap<String, String>();
        spmAttMap.put("exinfo", "0");
        spmAttMap.put("typeid", "11");
        spmAttMap.put("title", data.getString("_labelName"));
        spmAttMap.put("rid", data.getString("_traceId"));
        String labelIndex = data.getString("_labelIndex");
        StringBuilder cBuilder = new StringBuilder("");
        if (rootView.getContext() instanceof HeadlineActivity) {
            cBuilder = new StringBuilder("a13.b1681");
        } else if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
            cBuilder = new StringBuilder("a13.b42");
        } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
            cBuilder = new StringBuilder("a13.b4184");
        }
        if ("1".equals(labelIndex)) {
            cBuilder.append(".c300.").append(data.getString("_index"));
        } else {
            cBuilder.append(".c300_").append(labelIndex).append(".").append(data.getString("_index"));
        }
        pageId = cBuilder.toString();
        SpmMonitorWrap.behaviorExpose(rootView.getContext(), pageId, spmAttMap);
        SpmMonitorWrap.setViewSpmTag(pageId, rootView);
    }

    /**
     * Dot indicator: each item takes a slot of itemWidth + padding (18dp). Non-current items are
     * small faded circles; the current one is a full-height rounded bar.
     */
    private static class Indicator extends View {
        int count;
        int current;
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int itemWidth;
        int padding;
        int dx;
        int itmeMeasureWidth;
        int mRadius;

        public Indicator(Context context) {
            super(context);
            mPaint.setColor(0xFFCBCBD2);
            mPaint.setStyle(Paint.Style.FILL);
            itemWidth = CommonUtils.dp2Px(12f);
            padding = CommonUtils.dp2Px(6f);
            dx = CommonUtils.dp2Px(8f);
            itmeMeasureWidth = itemWidth + padding;
            mRadius = CommonUtils.dp2Px(4f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (count > 1) {
                // Centres all slots: for 3 items, sx = width/2 − 54dp/2. The multiplication comes
                // before the division, so integer rounding happens once.
                int sx = getWidth() / 2 - itmeMeasureWidth * count / 2;
                for (int i = 0; i < count; i++) {
                    int tx = sx + i * itmeMeasureWidth + padding / 2;
                    if (i != current) {
                        // Non-current dots shift right by dx (8dp) and are drawn with radius
                        // mRadius/2 (2dp) at alpha 153 of 255.
                        tx = tx + dx;
                        mPaint.setAlpha(153);
                        canvas.drawCircle(tx, getHeight() / 2, mRadius / 2, mPaint);
                    } else {
                        mPaint.setAlpha(255);
                        RectF rectF = new RectF();
                        // The current item is a 12dp bar starting half a padding past its slot
                        // offset, with corners of radius 2dp.
                        rectF.left = tx + padding / 2;
                        rectF.right = rectF.left + itemWidth;
                        rectF.top = 0;
                        rectF.bottom = getHeight();
                        canvas.drawRoundRect(rectF, mRadius / 2, mRadius / 2, mPaint);
                    }
                }
            }
        }

        /**
         * invalidate triggers onDraw with the new values; a count of 0 or 1 draws nothing.
         */
        public void setIndicator(int count, int current) {
            this.count = count;
            this.current = current;
            invalidate();
        }
    }

    /**
     * Page width as a fraction of the pager, so each page fills the whole pager width.
     */
    static final float FACTOR = 1f;


    /**
     * Serves one inflated, bound page per item. realCount is fixed from mItems at construction, so
     * mItems must be non-null and is not re-read.
     */
    public static class MyPagerAdapter extends PagerAdapter {
        JSONArray mItems;
        TemplateContext templateContext;
        String subTemplate;
        int realCount;
        String pageId;

        public MyPagerAdapter(JSONArray mItems, String subTemplate, TemplateContext ctx, String
                pageId) {
            this.mItems = mItems;
            this.templateContext = ctx;
            this.subTemplate = subTemplate;
            realCount = mItems.size();
            this.pageId = pageId;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
        }

        @Override
        public int getCount() {
            return realCount;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public float getPageWidth(int position) {
            return FACTOR;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = MistLayoutInflater.from(container.getContext()).inflate(subTemplate,
                    container, false);
            // The transparent fill with a 1px light grey stroke gives the "border" view only an
            // outline.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(0x00000000);
            gradientDrawable.setStroke(1, 0xffdddddd);
            view.findViewWithTag("border").setBackgroundDrawable(gradientDrawable);
            final JSONObject item = mItems.getJSONObject(position);
            // The view is added to the container before binding and padding, with 16dp padding on
            // each side.
            container.addView(view);
            view.setPadding(CommonUtils.dp2Px(16f), 0, CommonUtils.dp2Px(16f), 0);
            MistViewBinder.from().bind(templateContext.env, templateContext.model, item, view,
                    null);
            //埋点
            SpmMonitorWrap.setViewSpmTag(pageId, view);
            final Map<String, String> spmAttMap = new HashMap<String, String>();
            // The position is reported 1-based, so the first page sends "1".
            spmAttMap.put("pos", String.valueOf(position + 1));
            spmAttMap.put("objectid", item.getString("objectId"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpmMonitorWrap.behaviorClick(v.getContext(), pageId, spmAttMap);
                    AlipayUtils.executeUrl(item.getString("jumpUrl"));
                }
            });

            View lv = view.findViewWithTag("liveView");
            ImageView lvIcon = (ImageView) view.findViewWithTag("liveIcon");
            // LIVE items show the overlay on a half-black rounded background and start the icon
            // animation. The icon is set only when the resource id is positive, and the cast needs
            // that resource to be an animation drawable.
            if ("LIVE".equals(item.getString("type"))) {
                lv.setVisibility(View.VISIBLE);
                GradientDrawable lvD = new GradientDrawable();
                lvD.setColor(0x7F000000);
                lvD.setCornerRadius(2.6f);
                lv.setBackgroundDrawable(lvD);
                int resId = RUtils.getResource(templateContext.env, templateContext.rootView
                        .getContext(), "@drawable/headline_live");
                if (resId > 0) {
                    lvIcon.setImageResource(resId);
                    ((AnimationDrawable) lvIcon.getDrawable()).start();
                }
            } else {
                // For other types only the overlay is hidden; the icon view is left untouched.
                lv.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Scales pages around the edge that faces the centre: left pages around their right edge,
     * right pages around their left edge, so they shrink toward the current page.
     */
    class MyPageTransform implements ViewPager.PageTransformer {
        final float SCALE_MAX = 0.8899522f;
        final float ALPHA_MAX = 0.5f;

        @Override
        public void transformPage(View page, float position) {
            // The int cast truncates toward zero, so −1.9 becomes −1 and passes; only pages at
            // |position| ≥ 2 are skipped.
            if ((int) position < -1 || (int) position > 1)
                return;
            float scaleFactor = 1;
            float alpha = 1;
            // At position 0.5 the scale is 1 − 0.11 × 0.5 ≈ 0.945. At ±1 it is about 0.89, and at
            // 1.9 about 0.79.
            if (position < 0)
                scaleFactor += (1 - SCALE_MAX) * position;
            else
                scaleFactor -= (1 - SCALE_MAX) * position;
            if (position < 0)
                alpha += ALPHA_MAX * position;
            else
                alpha -= ALPHA_MAX * position;

            if (position < 0) {
                ViewCompat.setPivotX(page, page.getWidth());
                ViewCompat.setPivotY(page, page.getHeight() / 2);
            } else {
                ViewCompat.setPivotX(page, 0);
                ViewCompat.setPivotY(page, page.getHeight() / 2);
            }
            ViewCompat.setScaleX(page, scaleFactor);
            ViewCompat.setScaleY(page, scaleFactor);
            // The "bg" alpha is 1 − |alpha|, so it is 0 at the centre, 0.25 at ±0.5 and 0.5 at ±1.
            ViewCompat.setAlpha(page.findViewWithTag("bg"), 1 - Math.abs(alpha));
        }
    }

}
