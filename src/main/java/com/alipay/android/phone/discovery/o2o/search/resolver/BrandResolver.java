/*
 * Binds a brand card from the first hit of a search group record. prepare wraps the item view in a
 * BrandHolder that looks up tagged child views once, and resolve fills them from that hit's ext
 * and objExt maps. resolve shows the root view and returns true only when the record has at least
 * one hit; otherwise it hides the root and returns false. The card gets a logo image, name and
 * description text, a single row of outlined chip labels limited to the screen width, and a click
 * handler that opens the hit's url with the data's dtLogMonitor value added.
 */
package com.alipay.android.phone.discovery.o2o.search.resolver;

import android.graphics.Color;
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
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.List;

public class BrandResolver implements IResolver {

    @Override
    public ResolverHolder prepare(View itemView, Object data) {
        return new BrandHolder(itemView);
    }

    @Override
    public boolean resolve(final TemplateContext context, ResolverHolder holder) {
        // Becomes true only on the branch that finds hits, and is the method's result.
        boolean isAddView = false;

        final BrandHolder brandHolder = (BrandHolder) holder;
        final SearchTemplateData data = (SearchTemplateData) context.data;
        if (data.groupRecord.hits != null && !data.groupRecord.hits.isEmpty()) {
            context.rootView.setVisibility(View.VISIBLE);
            isAddView = true;

            SpmMonitorWrap.setViewSpmTag("a13.b53.c4911.1", context.rootView);

            // Margins are adjusted only when the parent gave the root margin layout params; on
            // each bind the top margin becomes 4dp and the bottom margin 0.
            if (context.rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) context.rootView.getLayoutParams();
                if (param.topMargin != CommonUtils.dp2Px(4)) {
                    param.topMargin = CommonUtils.dp2Px(4);
                }
                param.bottomMargin = 0;
                context.rootView.setLayoutParams(param);
            }

            data.forceRefresh = true;

            // Only the first hit is shown; any later hits in the record are not used here.
            final Hit hit = data.groupRecord.hits.get(0);
            // Asks the helper for its nearest supported size to 96x72dp rather than using those
            // exact pixels for the logo bitmap.
            Size imageSize = ImageBrowserHelper.getInstance().getNearestImageSize(CommonUtils.dp2Px(96), CommonUtils.dp2Px(72));
            if (brandHolder.logo != null) {
                ImageBrowserHelper.getInstance().bindImage(
                        brandHolder.logo,
                        hit.ext.get("logoUrl"),
                        R.drawable.loading_img, R.drawable.loading_img,
                        imageSize.getWidth(), imageSize.getHeight(),
                        "O2O_search");
            }
            CommonItemHelper.bindText(hit.ext.get("name"), brandHolder.name);
            CommonItemHelper.bindText(hit.ext.get("desc"), brandHolder.desc);

            if (brandHolder.goods != null) {
                // Old chips are cleared first so a rebound view never keeps chips from an earlier
                // hit.
                brandHolder.goods.removeAllViews();
                if (hit.objExt != null && hit.objExt.get("goods") instanceof List) {
                    List<String> goods = (List<String>) hit.objExt.get("goods");
                    // Chips are built only for a list of two or more entries; empty entries still
                    // count toward this size check but are skipped in the loop.
                    if (goods != null && goods.size() >= 2) {
                        // restWidth is the room for chips: screen width less 26dp. Each chip adds
                        // its measured width plus its 6dp right margin to cxtWidth, and the loop
                        // stops at the first chip that would overflow. Example at 1080px and
                        // density 3: restWidth is 1002; chips of 300px give totals 318, 636, 954,
                        // then 1272, so three chips are added and the rest dropped.
                        int restWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(26);
                        int cxtWidth = 0;
                        for (String str : goods) {
                            if (!TextUtils.isEmpty(str)) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dp2Px(24));
                                params.rightMargin = CommonUtils.dp2Px(6);
                                params.bottomMargin = CommonUtils.dp2Px(12);
                                TextView textView = new TextView(brandHolder.goods.getContext());
                                textView.setTextColor(Color.GRAY);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                                textView.setGravity(Gravity.CENTER);
                                textView.setPadding(CommonUtils.dp2Px(12), 0, CommonUtils.dp2Px(12), 0);
                                textView.setBackgroundDrawable(CommonShape.build()
                                        .setColor(Color.WHITE)
                                        .setStroke(1, Color.LTGRAY)
                                        .setRadius(CommonUtils.dp2Px(12)).show());
                                textView.setText(str);
                                textView.setLayoutParams(params);
                                // The width is measured before the chip is attached, so a chip
                                // that would overflow is never added.
                                cxtWidth += CommonUtils.getViewWidth(textView) + CommonUtils.dp2Px(6);
                                if (cxtWidth > restWidth) {
                                    break;
                                } else {
                                    brandHolder.goods.addView(textView);
                                }
                            }
                        }
                    }
                }
            }

            // The listener captures this bind's hit and data, so a tap acts on the values from the
            // latest bind.
            context.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps and hits without a url do nothing.
                    if (!CommonUtils.isFastClick() && !TextUtils.isEmpty(hit.ext.get("url"))) {
                        String url = hit.ext.get("url");
                        // The dtLogMonitor value is appended with a leading &, so a url such as
                        // x?a=1 becomes x?a=1&dtLogMonitor= followed by the data's value; a url
                        // that already names dtLogMonitor is left as is.
                        if (!url.contains("dtLogMonitor")) {
                            url += "&dtLogMonitor=" + data.dtLogMonitor;
                        }
                        AlipayUtils.executeUrl(url);
                        SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b53.c4911.1");
                    }
                }
            });
        } else {
            context.rootView.setVisibility(View.GONE);
        }

        return isAddView;
    }

    /**
     * Holds the tagged views of one item layout; a view is null when the template lacks its tag,
     * which is why logo and goods are checked before use.
     */
    static class BrandHolder extends ResolverHolder {
        public TextView name;
        public TextView desc;
        public ImageView logo;
        public LinearLayout goods;

        public BrandHolder(View itemView) {
            // Applies the item background once, when the holder is created rather than on each
            // bind.
            itemView.setBackgroundResource(R.drawable.common_item_bg);
            name = (TextView) itemView.findViewWithTag("name");
            desc = (TextView) itemView.findViewWithTag("desc");
            logo = (ImageView) itemView.findViewWithTag("logo");
            goods = (LinearLayout) itemView.findViewWithTag("goods");
        }
    }
}
