/*
 * Shows a horizontal strip of recommended goods images, capped at showCount, with a view-all entry
 * and tap-to-browse for full images. refresh stores the layout name, goods array, cap and item
 * width in Holder fields, and then notifies the adapter. The adapter reads those fields each time
 * it counts or binds items. The bind result is whether at least one item will show.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.detail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate.holder.CommonViewHolder;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlImageUrlBinder;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.IntlBizDynamicUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailRecommendResolver extends IntlResolver {
    //--------------------attributes----------------------------

    public static class Attrs {
        //event
        public static final String shopGoods = "shopGoods";
        public static final String showCount = "showCount";
        //shopGoods
        public static final String goodsId = "goodsId";
        public static final String name = "name";
        public static final String imageUrl = "imageUrl";
        //config
        public static class Config {
            public static final String item = "item";
        }

    }

    //--------------------override start-----------------------

    @Override
    protected String getExposureSpmId() {
        return "a108.b1606.c2904";
    }

    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        Holder myHolder = (Holder) holder;
        return myHolder.refresh(myHolder.getResolverConfig().getString(Attrs.Config.item));
    }

    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new Holder(view);
    }

    //--------------------override end-----------------------

    //--------------------inner logic------------------------
    static class Holder extends IntlResolverHolder {
        private RecyclerView recyclerView;
        private View viewAll;//查看全部
        /**
         * Shared with the adapter and with the listeners, which read it when they run; it is
         * replaced on each refresh.
         */
        JSONArray goods;
        /**
         * Caps the item count. A showCount of 0 shows no items even when goods is non-empty, since
         * min(0, size) is 0.
         */
        private int maxCount;
        private int itemWidth;
        private String itemLayout;
        /**
         * Static, so it is computed once for all holders.
         */
        private static final int itemSpacing = CommonUtils.dp2Px(10);//图片之间的空隙

        public Holder(View view) {
            super(view);
            viewAll = findViewWithTag("view_all");
            recyclerView = (RecyclerView) findViewWithTag("recycler_view");
            // Field initializers run before the rest of the constructor body, so the adapter is
            // already non-null here.
            recyclerView.setAdapter(adapter);
        }

        /**
         * Every field the adapter reads must be set before notifyDataSetChanged, or the items
         * would be bound with stale values.
         */
        public boolean refresh(String itemLayout) {
            this.itemLayout = itemLayout;
            this.goods = this.mBizData.getJSONArray(Attrs.shopGoods);
            this.maxCount = DynamicUtils.Json.getIntSafe(mBizData, Attrs.showCount);
            setViewSpmTag(viewAll, "a108.b1606.c2904.d4114");
            viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newSpmTracker("a108.b1606.c2904.d4114").click(v.getContext());
                    // Passes the whole goods array, not just the capped items. The listener reads
                    // goods when clicked, so a later refresh changes what it shows.
                    IntlBizDynamicUtils.showRecommends(v.getContext(), goods);
                }
            });
            // Integer arithmetic. With a screen width of 1080 and spacing of 30: (1080 - 120) / 3
            // = 320, then 320 - 32 = 288.
            int itemWidth = (DynamicUtils.getScreenWidth() - itemSpacing * 4) / 3;
            this.itemWidth = itemWidth - itemWidth / 10;
            // Scrolls back to the start so a rebind with new data does not keep the old scroll
            // offset.
            recyclerView.getLayoutManager().scrollToPosition(0);
            adapter.notifyDataSetChanged();

            return adapter.getItemCount() > 0;
        }

        //---------adapter----------------

        private RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                // Null goods counts as zero; the result is at most goods.size(), so the positions
                // that get bound always index inside goods.
                int size = goods == null ? 0 : goods.size();
                return Math.min(maxCount, size);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                if (goods != null) {
                    final JSONObject good = goods.getJSONObject(position);
                    bindView(holder.itemView, good);
                    View view = holder.itemView;
                    int size = itemWidth;
                    int margin = itemSpacing;
                    String imageUrl = good.getString(Attrs.imageUrl);
                    final String goodsId = good.getString(Attrs.goodsId);
                    final String name = good.getString(Attrs.name);
                    ImageView imgView = (ImageView) view.findViewWithTag("image");
                    IntlImageUrlBinder.newBinder().url(imageUrl).size(size, size).defaultImage(getDrawableResId("loading_img"))
                            .bizId("O2OIntl_detail_mc").bind(imgView);
                    // The tracking id is built from the block id and the 1-based position.
                    final String spmId = IntlSpmTracker.buildSeedID__X$N("a108.b1606.c2904", position + 1);
                    setViewSpmTag(imgView, spmId);
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newSpmTracker(spmId).addExtParam("goodsid", goodsId).addExtParam("name", name).click(v.getContext());
                            // startIndex is the number of URLs collected before the tapped item,
                            // so skipped empty URLs shift it. For URLs ["a", "", "c"], tapping
                            // position 2 gives startIndex 1, which is "c". If the tapped item's
                            // own URL is empty, startIndex points to the next collected URL.
                            if (goods != null && !goods.isEmpty()) {
                                List<String> urlList = new ArrayList<>();
                                int startIndex = 0;
                                for (int i = 0; i < goods.size(); i++) {
                                    if (i == position) {
                                        startIndex = urlList.size();
                                    }
                                    JSONObject iGood = goods.getJSONObject(i);
                                    if (iGood != null) {
                                        String url = iGood.getString(Attrs.imageUrl);
                                        if (!TextUtils.isEmpty(url)) {
                                            urlList.add(url);
                                        }
                                    }
                                }
                                IntlBizDynamicUtils.browserPhotoByUrlList(urlList, startIndex, "O2OIntl_detail_mc");
                            }
                        }
                    });
                    // The image is a square of itemWidth; the item's width is the image width plus
                    // the image's own horizontal margins.
                    ViewGroup.MarginLayoutParams imgMlp = (ViewGroup.MarginLayoutParams) imgView.getLayoutParams();
                    imgMlp.width = size;
                    imgMlp.height = size;
                    imgView.setLayoutParams(imgMlp);

                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    mlp.width = imgMlp.width + imgMlp.leftMargin + imgMlp.rightMargin;
                    // Every item gets a right margin, and only the first item also gets a left
                    // one, so the gaps are even: with a margin of 30, the layout is
                    // 30|item|30|item|30.
                    mlp.rightMargin = margin;
                    mlp.leftMargin = (position == 0) ? margin : 0;
                    view.setLayoutParams(mlp);
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // All items share one layout, so itemLayout must be set by refresh before the
                // first layout pass.
                View view = inflate(itemLayout, parent, false);
                CommonViewHolder holder = new CommonViewHolder(view);
                return holder;
            }
        };
    }
}
