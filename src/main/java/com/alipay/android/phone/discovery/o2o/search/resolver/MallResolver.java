/*
 * Binds a mall or shop row of the search list from the data's hit. The TemplateContext resolve
 * passes the root view and data to a View-based resolve, which rejects non-SearchTemplateData
 * input, sets the spm tag, fills logo, corner icon, name, count, distance, category and main
 * description from the hit's ext map, and then sets the divider and top margin from the
 * neighbouring item types in templateConfig. Image size, the text width limit and the click
 * listener are static, computed once when the class loads and shared by every row.
 */
package com.alipay.android.phone.discovery.o2o.search.resolver;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonItemHelper;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.discovery.o2o.search.utils.MallItemOnClickListener;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 *         类描述: list模版中的商场
 */
public class MallResolver implements IResolver {

    /**
     * Computed once at class load: the nearest supported image size to 96x72dp, and the width
     * allowed for the distance and category texts together, which is screen width less 128dp.
     */
    private static Size nearestImageSize = ImageBrowserHelper.getInstance().getNearestImageSize(CommonUtils.dp2Px(96), CommonUtils.dp2Px(72));
    private static int itemTextMaxWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(128);

    /**
     * One listener instance is set on every row this resolver binds.
     */
    private static MallItemOnClickListener itemClickListener = new MallItemOnClickListener();

    @Override
    public ResolverHolder prepare(View itemView, Object data) {
        return new MallHolder(itemView);
    }

    public boolean resolve(View itemView, ResolverHolder holder, Object data) {
        boolean bindSuccess = false;
        // Data of the wrong type is logged and reported as a failed bind without touching the
        // view.
        if (!(data instanceof SearchTemplateData)) {
            O2OLog.getInstance().warn("MallResolver", "object is not SearchTemplateData" + data);
            return false;
        }

        SearchTemplateData templateData = (SearchTemplateData) data;
        MallHolder mallHolder = (MallHolder) holder;

        // Stores the row's data as the view's tag; the click listener set later is the same object
        // for every row.
        itemView.setTag(data);

        // Rows whose group id is taobao_shop use the c162 spm prefix and all others c163, each
        // followed by the row position; position 3 gives a13.b53.c162.3 or a13.b53.c163.3.
        if (templateData.groupRecord != null && TextUtils.equals(templateData.groupRecord.groupId, "taobao_shop")) {
            SpmMonitorWrap.setViewSpmTag("a13.b53.c162." + templateData.position, itemView);
        } else {
            SpmMonitorWrap.setViewSpmTag("a13.b53.c163." + templateData.position, itemView);
        }

        CommonItemHelper.bindShopLogo(templateData.hit.ext.get("shopLogoUrl"), mallHolder.logo, nearestImageSize);
        CommonItemHelper.bindCornerLogo(templateData.hit.ext.get("corner_icon"), mallHolder.arrow);

        mallHolder.name.setText(templateData.hit.ext.get("shopName"));

        CommonItemHelper.bindText(templateData.hit.ext.get("shopCount"), mallHolder.count);
        String dist = templateData.hit.ext.get("distance");
        int textLength = 0;
        if (!CommonUtil.isEmpty(dist)) {
            mallHolder.distance.setText(dist);

            // textLength stays 0 when there is no distance, which lets the category show
            // regardless of its width.
            textLength = CommonUtil.calculateViewWidth(mallHolder.distance);

            mallHolder.distance.setVisibility(View.VISIBLE);
        } else {
            mallHolder.distance.setVisibility(View.GONE);
        }

        String category = templateData.hit.ext.get("categoryName");
        if (!TextUtils.isEmpty(category)) {
            mallHolder.category.setText(category);

            // The category is hidden when it would not fit beside the distance. Example at 1080px
            // and density 3: the limit is 1080 less 384, so 696; a 200px distance and a 520px
            // category sum to 720 and the category is hidden, while a 400px category sums to 600
            // and is shown.
            if (textLength > 0 && (textLength + CommonUtil.calculateViewWidth(mallHolder.category) > itemTextMaxWidth)) {
                // not enough room beside the distance
                mallHolder.category.setVisibility(View.GONE);
            } else {
                mallHolder.category.setVisibility(View.VISIBLE);
            }
        } else {
            mallHolder.category.setVisibility(View.GONE);
        }

        // 优惠
        if (TextUtils.isEmpty(templateData.hit.ext.get("mainDesc"))) {
            mallHolder.coupon_wrap.setVisibility(View.GONE);
        } else {
            mallHolder.mainDesc.setText(templateData.hit.ext.get("mainDesc"));
            mallHolder.coupon_wrap.setVisibility(View.VISIBLE);
        }


        // bind item click
        itemView.setOnClickListener(itemClickListener);
        String selfType = templateData.templateConfig.getString("selfType");
        String preType = templateData.templateConfig.getString("preItemType");
        String nextType = templateData.templateConfig.getString("nextItemType");

        // The previous item counts as the same block when it has the same selfType, is a
        // LORREZO@search_list_scenic item, or is a menu; the next item counts only by the first
        // two tests.
        boolean hasPreLine = TextUtils.equals(selfType, preType) || "LORREZO@search_list_scenic".equals(preType) || "menu".equals(preType);
        boolean hasNextLine = TextUtils.equals(selfType, nextType) || "LORREZO@search_list_scenic".equals(nextType);
        if (mallHolder.divider != null) {
            mallHolder.divider.setVisibility(hasNextLine ? View.VISIBLE : View.GONE);
        }

        // Rows starting a new block get a 4dp top margin; rows continuing a block or following a
        // groupName or LORREZO@search_list_activity_filter item get none.
        if (!hasPreLine
                && !"groupName".equals(preType)
                && !"LORREZO@search_list_activity_filter".equals(preType)) {

            CommonUtil.setTopMargin(itemView, CommonUtils.dp2Px(4));
        } else {
            CommonUtil.setTopMargin(itemView, 0);
        }
        // Reached only after the data type check passed, so the result is true whenever the data
        // is SearchTemplateData.
        bindSuccess = true;
        return bindSuccess;
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        // Delegates with the context's root view and data, so both entry points bind the same way.
        return resolve(context.rootView, holder, context.data);
    }

    /**
     * Fields are named by role rather than by tag: category reads the des tag, count the tag tag,
     * and mainDesc the title tag; only divider is null-checked when bound.
     */
    public static class MallHolder extends ResolverHolder {
        public ImageView logo;
        public TextView name;
        public TextView count;
        public TextView category;
        public TextView distance;
        public LinearLayout coupon_wrap;
        public TextView mainDesc;
        public ImageView arrow;
        public View divider;

        public MallHolder(View itemView) {
            itemView.setBackgroundResource(R.drawable.common_item_bg);
            logo = (ImageView) itemView.findViewWithTag("logo");
            name = (TextView) itemView.findViewWithTag("name");
            distance = (TextView) itemView.findViewWithTag("distance");
            category = (TextView) itemView.findViewWithTag("des");
            count = (TextView) itemView.findViewWithTag("tag");
            coupon_wrap = (LinearLayout) itemView.findViewWithTag("coupon_wrap");
            mainDesc = (TextView) itemView.findViewWithTag("title");
            arrow = (ImageView) itemView.findViewWithTag("arrow");
            divider = itemView.findViewWithTag("divider");
        }
    }
}
