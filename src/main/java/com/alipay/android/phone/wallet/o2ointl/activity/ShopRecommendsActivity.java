/*
 * Lists a shop's recommended items taken from an O2oExtendShopInfo passed as a serializable Intent
 * extra. When the extra or its recommends list is null or empty, it shows an empty-state panel
 * instead. With data, updateView sets the title, attaches an adapter that binds each recommend to
 * a RecommendsItemSegment, and adds a divider decoration. Every segment shares one callback, which
 * opens a photo browser over all recommends starting at the tapped item. shopInfo is set only on
 * the data path, and both updateView and the callback return early while it is null.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oExtendShopInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oRecommendInfo;
import com.alipay.android.phone.wallet.o2ointl.base.util.ErrorUtils;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.holder.RecommendsItemSegment;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.util.PhotoUtils;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.DividerItemDecoration;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.List;

/**
 * 门店详情-推荐分页
 *
 */
public class ShopRecommendsActivity extends BaseActivity {
    /**
     * Intent key under which the caller puts the serializable O2oExtendShopInfo.
     */
    public static final String EXTRA_EXTEND_SHOP_INFO = "extendShopInfo";
    private O2oExtendShopInfo shopInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_recommends);

        final Intent intent = getIntent();
        final O2oExtendShopInfo extra = (O2oExtendShopInfo) intent.getSerializableExtra(EXTRA_EXTEND_SHOP_INFO);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.shop_recommends_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        final ViewStub errorPanelStub = (ViewStub) findViewById(R.id.error_panel_stub);
        // All three empty cases share one empty-state panel, and the list is hidden so only the
        // panel shows.
        if (extra == null || extra.recommends == null || extra.recommends.isEmpty()) {
            IntlUtils.setVisible(recyclerView, false);
            IntlUtils.setVisible(errorPanelStub, true);

            // The stub is inflated through ErrorUtils into a net error view, which is then
            // switched to its empty state.
            final AUNetErrorView flowTipView = ErrorUtils.loadFlowTipView(this, errorPanelStub);
            flowTipView.setButtonBottom(true);

            ErrorUtils.showEmpty(flowTipView);
        } else {
            IntlUtils.setVisible(recyclerView, true);
            IntlUtils.setVisible(errorPanelStub, false);

            // shopInfo is assigned only after the checks above, so whenever it is non-null its
            // recommends list is non-empty.
            shopInfo = extra;
            updateView();
        }
    }

    private void updateView() {
        if (this.shopInfo != null) {
            final Resources res = getResources();
            // One view type serves the whole list: 0 when recommendsShowMode equals "IMAGE", and 2
            // for any other value, including null.
            final int viewType = (TextUtils.equals("IMAGE", this.shopInfo.recommendsShowMode)) ? 0 : 2;

            final AUTitleBar titleBar = (AUTitleBar) findViewById(R.id.title_bar);
            titleBar.setTitleText(getString(R.string.shop_recommends_title_menu));

            final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.shop_recommends_list);
            recyclerView.setAdapter(new ShopRecommendsAdapter(this.shopInfo.recommends, viewType));

            // The decoration is added once; a later call only invalidates it, since adding it
            // again would draw a second divider per item.
            if (itemDecoration == null) {
                itemDecoration = new DividerItemDecoration()
                        .setFooterHorizontalPaddingEnabled(false)
                        .setCacheColorHintResource(res, R.color.app_divider_item_decoration_cache_color_hint)
                        .setColorResource(res, R.color.app_divider_item_decoration_color)
                        .setThicknessResource(res, R.dimen.app_divider_item_decoration_thickness)
                        .setPaddingLeft(0);
                recyclerView.addItemDecoration(itemDecoration);
            } else {
                recyclerView.invalidateItemDecorations();
            }
        }
    }

    /**
     * Shared by every segment the adapter creates; it reads shopInfo from the activity at click
     * time rather than keeping its own copy.
     */
    private final RecommendsItemSegment.Callback segmentCallback = new RecommendsItemSegment.Callback() {
        @Override
        public void onRecommendsImageClick(RecommendsItemSegment segment) {
            if (segment == null) {
                return;
            }

            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no
            // position, and the Math.max below turns that into 0. Tapping the third of five items
            // gives 2, so the browser opens at index 2.
            final int position = segment.getAdapterPosition();

            if (ShopRecommendsActivity.this.shopInfo == null ||
                    ShopRecommendsActivity.this.shopInfo.recommends == null ||
                    ShopRecommendsActivity.this.shopInfo.recommends.isEmpty()) {
                return;
            }

            final Resources res = ShopRecommendsActivity.this.getResources();
            // The loading drawable is resolved with the current theme and passed along with the
            // recommends to build the photo list.
            final Drawable placeholder = ResourcesCompat.getDrawable(res, R.drawable.loading_img, getTheme());

            PhotoUtils.browsePhotos(PhotoUtils.generatePhotoInfoByRecommends(shopInfo.recommends, placeholder),
                    Math.max(Math.min(position, ShopRecommendsActivity.this.shopInfo.recommends.size()), 0),
                    "O2OIntl_detail_mc");
        }
    };

    private DividerItemDecoration itemDecoration;
    /**
     * Binds a fixed list of recommends, and every row reports the same view type, so all rows use
     * the one layout chosen by the constructor argument.
     */
    private class ShopRecommendsAdapter extends RecyclerView.Adapter<RecommendsItemSegment> {
        private LayoutInflater inflater;
        private final int viewType;
        private final List<O2oRecommendInfo> recommendInfos;

        ShopRecommendsAdapter(final List<O2oRecommendInfo> recommendInfos, final int viewType) {
            this.viewType = viewType;
            this.recommendInfos = recommendInfos;
        }

        @Override
        public int getItemCount() {
            return recommendInfos != null ? recommendInfos.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public void onBindViewHolder(final RecommendsItemSegment holder, final int position) {
            // A null list never reaches this call in practice, because getItemCount is then 0.
            holder.setRecommendInfo(this.recommendInfos != null ? this.recommendInfos.get(position) : null);
        }

        @Override
        public RecommendsItemSegment onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // The inflater is created lazily from the first parent's context and reused for later
            // holders.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }

            // Uses the adapter's own viewType instead of the parameter; the two are equal because
            // getItemViewType always returns it.
            return new RecommendsItemSegment(inflater, parent, this.viewType).setCallback(segmentCallback);
        }
    }
}
