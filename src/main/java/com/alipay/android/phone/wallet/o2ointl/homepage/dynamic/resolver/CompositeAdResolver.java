/*
 * Lays out a composite ad block as rows of equally weighted images, with an optional title above
 * them. Bound items are grouped by their row index and each group fills one horizontal row. Row
 * containers and the image cells inside each row are reused through nested view-reuse helpers:
 * each row view carries its own helper in its tag. Every row and every image gets a tracking id
 * built from the block's exposure id, its 1-based row position and, for images, its 1-based
 * column. A tap on an image reports a click and then opens that item's action URL.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.android.phone.wallet.o2ointl.base.widget.IntlMultipleViewReuse;
import com.alipay.android.phone.wallet.o2ointl.base.widget.fixedratio.FixedRatioImageView;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompositeAdResolver extends IntlResolver {

    /**
     * Binds the title view and the ad container found by tag when created; the container's reuse
     * helper owns the row views that the bind step creates.
     */
    static class Holder extends IntlResolverHolder {

        public TextView mTitleView;

        public ViewGroup mItemRootView;

        public IntlMultipleViewReuse mViewReuse;

        public Holder(View view) {
            super(view);
            mTitleView = (TextView) findViewWithTag("title_view");
            mItemRootView = (ViewGroup) findViewWithTag("ad_container");
            mViewReuse = new IntlMultipleViewReuse(mItemRootView);
        }

    }

    /**
     * Key names read from the bound business data and from each ad item.
     */
    private static class Attrs {
        public static final String itemList = "itemList";
        public static final String title = "title";
        public static final String rowIndex = "rowIndex";
        public static final String cdpSpaceCode = "cdpSpaceCode";

        public static final String picWidth = "picWidth";
        public static final String picHeight = "picHeight";
        public static final String hrefUrl = "hrefUrl";

        public static final String name = "name";
        public static final String objectId = "objectId";
        public static final String actionUrl = "actionUrl";

        /**
         * Key under which the resolver config holds the layout template inflated for each image
         * cell.
         */
        private static class Config {
            public static final String item = "item";
        }
    }

    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new Holder(view);
    }

    /**
     * Returns true only when at least one row is built; with a missing or empty item list nothing
     * is bound and false is returned.
     */
    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        Holder holderImpl = (Holder) holder;

        JSONArray itemList = holderImpl.mBizData.getJSONArray(Attrs.itemList);
        // Groups items by rowIndex, so items that share a value end up in the same row, in the
        // order the helper returns them.
        Map<Integer, List<JSONObject>> map = IntlUtils.collectByFieldName(itemList, Attrs.rowIndex, new IntlUtils.CollectChecker<Integer>() {
            @Override
            public Integer convertKey(Object keyFieldValue) {
                // Items with no rowIndex fall into row 0.
                if (keyFieldValue == null) {
                    return 0;
                }
                try {
                    // Negative values are clamped to 0 and unparsable ones fall to 0 below, so
                    // both merge into row 0 with items that really have index 0; for example "2"
                    // maps to 2 and "-3" to 0.
                    return Math.max(0, Integer.parseInt(keyFieldValue.toString()));
                } catch (Exception e) {
                    // ignore
                }
                return 0;
            }
        });

        // 总共有几行数据
        int rowCount = map != null ? map.size() : 0;
        // 创建足够的行视图
        holderImpl.mViewReuse.ensureViewCount(rowCount, new IntlMultipleViewReuse.SubViewCreator(){
            @Override
            public View createItemView(Context context, ViewGroup parent, int position) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // Each row keeps its own reuse helper in its tag, which the bind loop reads back
                // to fill the row's image cells.
                row.setTag(new IntlMultipleViewReuse(row));

                return row;
            }
        });

        boolean exposured = false;
        if (rowCount > 0) {
            // Captured as final so the cell creator and the click listeners below can use them
            // after this method returns.
            final String itemTemplate = holderImpl.getResolverConfig().getString(Attrs.Config.item);
            final String cdpSpaceCode = holderImpl.mBizData.getString(Attrs.cdpSpaceCode);

            String title = holderImpl.mBizData.getString(Attrs.title);
            holderImpl.mTitleView.setText(title);
            // An empty or missing title hides the title view so it takes no space.
            holderImpl.mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            // A 5dp margin on every side of each image cell.
            final int controlWidth = CommonUtils.dp2Px(5);
            Set<Integer> keys = map.keySet();
            int idx = 0;
            // idx is the row's position in iteration order, not its rowIndex value, so gaps such
            // as indexes 0 and 5 still fill row views 0 and 1.
            for (Integer rowIndex : keys) {
                View group = holderImpl.mViewReuse.getViewByIndex(idx);
                // Relies on the tag set when the row was created.
                IntlMultipleViewReuse tagViewReuse = (IntlMultipleViewReuse)group.getTag();

                List<JSONObject> items = map.get(rowIndex);
                final int itemCount = items.size();
                // 保证够用
                tagViewReuse.ensureViewCount(itemCount, new IntlMultipleViewReuse.SubViewCreator(){
                    @Override
                    public View createItemView(Context context, ViewGroup parent, int position) {
                        View view = holder.inflate(itemTemplate, parent, false);
                        // Weight 1 with MATCH_PARENT shares the row width evenly among the cells.
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                        layoutParams.setMargins(controlWidth, controlWidth, controlWidth, controlWidth);
                        view.setLayoutParams(layoutParams);
                        return view;
                    }
                });

                // Only non-empty rows get a tracking tag, an exposure report and bound images.
                if (itemCount > 0) {
                    // spm
                    String rowSpmId = IntlSpmTracker.buildSeedID__X_N(getExposureSpmId(), idx + 1);
                    holderImpl.setViewSpmTag(group, rowSpmId);
                    holderImpl.newSpmTracker(rowSpmId).exposure(holderImpl.mContext);

                    // The first item's picture size sets the ratio for the whole row, so all
                    // images in a row have the same shape.
                    JSONObject item = items.get(0);
                    // 计算宽高比，取第一张图的宽高比作为整行图片的宽高比
                    float ratio = 0;
                    try {
                        // Float division never throws here; a zero height yields infinity or NaN,
                        // for example 750/300 gives 2.5 but 750/0 gives infinity, and the check
                        // below replaces such values.
                        ratio = (float) item.getIntValue(Attrs.picWidth) / (float) item.getIntValue(Attrs.picHeight);
                    } catch (Exception e) {
                        LogCatLog.e("CompositeAdResolver", "Parse Composite Ad width/height Failed!", e);
                    }
                    // 如果读取不到，则根据图片数量使用固定的ratio
                    if ( ratio <= 0 || Float.isNaN(ratio) || Float.isInfinite(ratio) ) {
                        // Fallback ratios shrink as a row holds more images: 1 image gets 2.5, 2
                        // get 1.8, 3 get 1.2, and 4 or more get 1.0.
                        switch (items.size()) {
                            case 1:
                                ratio = 2.5f;
                                break;
                            case 2:
                                ratio = 1.8f;
                                break;
                            case 3:
                                ratio = 1.2f;
                                break;
                            default:
                                ratio = 1.0f;
                        }
                    }

                    for (int i = 0, adCount = items.size(); i < adCount; i ++) {
                        View tmpItemView = tagViewReuse.getViewByIndex(i);
                        FixedRatioImageView contentImg = (FixedRatioImageView)tmpItemView.findViewWithTag("ad_image");
                        contentImg.getFixedRatioSupporter().setRatio(ratio);

                        final JSONObject tmpItem = items.get(i);
                        // Image size is requested as the screen width divided by the number of
                        // images in the row, in WebP format.
                        IntlImageUrlBinder.newBinder().averageByScreenWidth(adCount).url(tmpItem.getString(Attrs.hrefUrl)).bizId("O2OIntl_home").useWebpFormat(true).bind(contentImg);

                        // For example the second image of the first row gets a tracking id built
                        // from the exposure id with row 1 and column 2.
                        final String adSpmId = IntlSpmTracker.buildSeedID__X_M$N(getExposureSpmId(), idx + 1, i + 1);
                        holderImpl.setViewSpmTag(contentImg, adSpmId);
                        // tmpItem and adSpmId are final per loop pass, so each listener reports
                        // and opens its own item.
                        contentImg.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                holder.newSpmTracker(adSpmId)
                                        .addExtParam(Attrs.name, tmpItem.getString(Attrs.name))
                                        .addExtParam(Attrs.objectId, tmpItem.getString(Attrs.objectId))
                                        .addExtParam(Attrs.cdpSpaceCode, cdpSpaceCode)
                                        .click(view.getContext())
                                ;
                                // The URL is opened only after the click has been reported.
                                AlipayUtils.executeUrl(tmpItem.getString(Attrs.actionUrl));
                            }
                        });
                    }
                }

                // Counts only rows actually visited, keeping row views and row tracking ids
                // aligned.
                idx ++;
            }

            exposured = true;
        }

        return exposured;
    }

    /**
     * Base id from which every row and image tracking id in this block is built.
     */
    @Override
    protected String getExposureSpmId() {
        return "a108.b553.c1406";
    }

}
