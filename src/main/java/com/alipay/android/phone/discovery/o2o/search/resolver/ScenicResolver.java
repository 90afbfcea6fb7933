/*
 * Renders a scenic-spot search item: logo, name, address, distance, category and a row of
 * spot-name chips, with spacing and a divider chosen from the neighbouring item types. prepare
 * builds a ScenicHolder that finds the views by tag. resolve fills those views from the hit's ext
 * and objExt maps and attaches one click listener instance shared by every item. The image size
 * and the width budget for distance plus category are static fields, computed once at class load
 * from the screen width at that moment.
 */
package com.alipay.android.phone.discovery.o2o.search.resolver;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonItemHelper;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.discovery.o2o.search.utils.MallItemOnClickListener;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.List;

/**
 * 景点解析器
 */
public class ScenicResolver implements IResolver {

    /**
     * Nearest image size to 96x72dp, shared by all items.
     */
    private static Size nearestImageSize = ImageBrowserHelper.getInstance().getNearestImageSize(CommonUtils.dp2Px(96),
            CommonUtils.dp2Px(72));

    /**
     * Width left beside the logo for distance and category: the screen width minus 12dp twice, the
     * 96dp logo and 8dp, 128dp in all; for example a 1080-pixel screen with dp2Px(128) returning
     * 384 leaves 696.
     */
    private static int availableWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(12 * 2 + 96 + 8);

    /**
     * A single listener instance serves every item this resolver binds.
     */
    private static MallItemOnClickListener mallItemClickListener = new MallItemOnClickListener();

    /**
     * Rebuilds the chip row on each bind; does nothing when the holder has no scenics view.
     */
    private static void bindScenics(LinearLayout scenics, Hit hit) {
        if (scenics == null) {
            return;
        }

        scenics.removeAllViews();

        // The row stays empty unless objExt holds a List under "scenics" with at least two
        // entries; a single chip is never shown.
        if (hit.objExt == null || !(hit.objExt.get("scenics") instanceof List)) {
            return;
        }

        final List<String> tags = (List<String>)hit.objExt.get("scenics");
        if (tags == null || tags.size() < 2) {
            return;
        }

        // Chips must fit within the screen width less 26dp, each counted as its measured width
        // plus its 6dp right margin.
        final int maxWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(26);
        int currWidth = 0;

        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag)) {
                LinearLayout.LayoutParams layoutParams
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dp2Px(24));
                layoutParams.rightMargin = CommonUtils.dp2Px(6);
                layoutParams.bottomMargin = CommonUtils.dp2Px(12);
                final TextView tv = new TextView(scenics.getContext());
                tv.setTextColor(0xff888888);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(CommonUtils.dp2Px(12), 0, CommonUtils.dp2Px(12), 0);
                tv.setBackgroundDrawable(CommonShape.build()
                        .setColor(0xffffffff)
                        .setStroke(1, 0xffcccccc)
                        .setRadius(CommonUtils.dp2Px(12))
                        .show());
                tv.setText(tag);
                tv.setLayoutParams(layoutParams);

                currWidth += CommonUtils.getViewWidth(tv) + CommonUtils.dp2Px(6);
                // Stops at the first chip that would overflow rather than trying later, shorter
                // ones, so shown chips keep their list order with no gaps; empty strings are
                // skipped without using width.
                if (currWidth <= maxWidth) {
                    scenics.addView(tv);
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public ResolverHolder prepare(View view, Object o) {
        return new ScenicHolder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        boolean load = true;

        final View itemView = templateContext.rootView;
        final SearchTemplateData data = (SearchTemplateData)templateContext.data;
        final ScenicHolder scenicHolder = (ScenicHolder) resolverHolder;

        // The item data is stored on the root view, the same view the shared click listener is
        // attached to.
        templateContext.rootView.setTag(data);

        // Only the matching groupId selects the first tracking prefix; both prefixes append the
        // item position.
        if (data.groupRecord != null && TextUtils.equals(data.groupRecord.groupId, "taobao_shop")) {
            SpmMonitorWrap.setViewSpmTag("a13.b53.c162." + data.position, itemView);
        } else {
            SpmMonitorWrap.setViewSpmTag("a13.b53.c163." + data.position, itemView);
        }

        // Logo binding is skipped when the template has no view tagged "logo".
        if (scenicHolder.logo != null) {
            ImageBrowserHelper.getInstance().bindImage(scenicHolder.logo, data.hit.ext.get("shopLogoUrl"),
                    R.drawable.loading_img, R.drawable.loading_img, nearestImageSize.getWidth(),
                    nearestImageSize.getHeight(), "O2O_search");
        }

        scenicHolder.name.setText(data.hit.ext.get("shopName"));

        CommonItemHelper.bindText(data.hit.ext.get("address"), scenicHolder.address);

        // width stays 0 when distance is hidden, which lets the category show regardless of its
        // length.
        int width = 0;

        String str = data.hit.ext.get("distance");
        if (!CommonUtil.isEmpty(str)) {
            scenicHolder.distance.setText(str);
            width = CommonUtil.calculateViewWidth(scenicHolder.distance);
            scenicHolder.distance.setVisibility(View.VISIBLE);
        } else {
            scenicHolder.distance.setVisibility(View.GONE);
        }

        str = data.hit.ext.get("categoryName");
        if (!TextUtils.isEmpty(str)) {
            scenicHolder.category.setText(str);
            // The category is hidden only when distance is shown and the two measured widths
            // together exceed availableWidth; with a 696-pixel budget, 200 plus 520 hides it while
            // 200 plus 400 keeps it.
            if (width > 0 && width + CommonUtil.calculateViewWidth(scenicHolder.category) > availableWidth) {
                scenicHolder.category.setVisibility(View.GONE);
            } else {
                scenicHolder.category.setVisibility(View.VISIBLE);
            }
        } else {
            scenicHolder.category.setVisibility(View.GONE);
        }

        bindScenics(scenicHolder.scenics, data.hit);

        itemView.setOnClickListener(mallItemClickListener);

        // 获取渲染类型
        String selfType = data.templateConfig.getString("selfType");
        String preType = data.templateConfig.getString("preItemType");
        String nextType = data.templateConfig.getString("nextItemType");

        // 判断前后item是否与当前同类型或为商场类型
        boolean pre = TextUtils.equals(selfType, preType) || TextUtils.equals(preType, "LORREZO@search_list_mall");
        boolean next = TextUtils.equals(selfType, nextType) || TextUtils.equals(nextType, "LORREZO@search_list_mall");

        // 用MarginLayoutParams来获取边距
        if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)itemView.getLayoutParams();
            // Top margin is 0 when the previous item is the same template, the mall template or
            // "groupName", and 4dp otherwise; layout params are reassigned only when the margin
            // actually changes, so an unchanged margin triggers no new layout pass.
            if (pre || "groupName".equals(preType)) {
                if (layoutParams.topMargin != 0) {
                    layoutParams.topMargin = 0;
                    itemView.setLayoutParams(layoutParams);
                }
            } else {
                if(layoutParams.topMargin != CommonUtils.dp2Px(4)) {
                    layoutParams.topMargin = CommonUtils.dp2Px(4);
                    itemView.setLayoutParams(layoutParams);
                }
            }
        }

        // 下一个item与当前同类型或为商场类型时显示分割线
        if (scenicHolder.divider != null) {
            scenicHolder.divider.setVisibility(next ? View.VISIBLE : View.GONE);
        }

        return load;
    }

    static class ScenicHolder extends ResolverHolder {

        public ImageView logo;
        public TextView name;
        public TextView distance;
        public TextView category;
        public TextView address;
        public LinearLayout scenics;
        public View divider;

        public ScenicHolder(View itemView) {
            super();

            // The item background is set once when the holder is built.
            itemView.setBackgroundResource(R.drawable.common_item_bg);

            this.logo = (ImageView)itemView.findViewWithTag("logo");
            this.name = (TextView)itemView.findViewWithTag("name");
            this.distance = (TextView)itemView.findViewWithTag("distance");
            // The category text goes into the view tagged "des".
            this.category = (TextView)itemView.findViewWithTag("des");
            this.address = (TextView)itemView.findViewWithTag("address");
            this.scenics = (LinearLayout)itemView.findViewWithTag("scenics");
            this.divider = itemView.findViewWithTag("divider");
        }
    }
}
