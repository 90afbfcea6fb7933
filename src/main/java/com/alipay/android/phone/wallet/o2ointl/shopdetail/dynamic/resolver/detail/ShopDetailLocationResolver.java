/*
 * Builds the shop-detail location block, which holds up to four entries: map and navigation,
 * telephone, navigation card and taxi. Each entry is shown only when its field in the holder's
 * mBizData has content, and the outer container is hidden when none of them does. The Holder finds
 * its child views by tag once, when it is created. Each bind then calls refresh, which re-reads
 * mBizData and sets a visibility, a tracking tag and a click listener for every entry. A click
 * logs a tracker event and then passes the captured data to IntlBizDynamicUtils or to
 * showShopTaxis.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.ShopInfo;
import com.alipay.android.phone.wallet.o2ointl.base.drawable.NetworkImageDrawable;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.IntlBizDynamicUtils;
import com.alipay.mobile.commonui.widget.APListPopDialog;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;

import java.util.ArrayList;

public class ShopDetailLocationResolver extends IntlResolver {
    //--------------------attributes----------------------------

    public static class Attrs {
        //event
        public static final String navigationUrl = "navigationUrl";//地图和导航
        public static final String latitude = "latitude";
        public static final String longitude = "longitude";
        public static final String address = "address";
        public static final String telephones = "telephones";//电话号码
        public static final String naviCardInfo = "naviCardInfo";//问路卡
        //live bizData
        public static final String chineseName = "chineseName";
        public static final String chineseAddress = "chineseAddress";
        public static final String localName = "localName";
        public static final String localAddress = "localAddress";
        /**
         * _shopId and _shopInfo are read from the same bizData as the server fields; _shopInfo is
         * cast to ShopInfo on click, so it must hold a ShopInfo object rather than plain JSON.
         */
        public static final String _shopId = "_shopId";
        public static final String _shopInfo = "_shopInfo";
        public static final String taxis = "taxis";
        //live biz taxi
        public static final String provider = "provider";
        public static final String jumpUrl = "jumpUrl";
        public static final String icon = "icon";
    }

    //--------------------override start-----------------------

    @Override
    protected String getExposureSpmId() {
        return "a108.b1606.c2901";
    }

    /**
     * Always returns true, even when refresh hides every entry; hiding is done through
     * naviEntryContainer instead.
     */
    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        ((Holder) holder).refresh();
        return true;
    }

    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new Holder(view);
    }

    //--------------------override end-----------------------

    //--------------------inner logic------------------------
    private static class TaxisMenu extends PopMenuItem {
        /**
         * The URL to open when this row is chosen; it is carried on the item so the dialog
         * listener can look it up by row index.
         */
        public String mJumpUrl;

        public TaxisMenu(String text, String jumpUrl) {
            super(text);
            mJumpUrl = jumpUrl;
        }
    }

    /**
     * A null or empty array does nothing. With exactly one entry, its jumpUrl opens at once with
     * no dialog. With two or more, each becomes a pop-up row in array order, labelled by provider
     * and showing its icon, which is loaded from the network.
     */
    public static void showShopTaxis(Context context, JSONObject data, JSONArray taxis) {
        if (taxis == null || taxis.isEmpty()) {
            return;
        }
        if (taxis.size() == 1) {
            AlipayUtils.executeUrl(taxis.getJSONObject(0).getString(Attrs.jumpUrl));
            return;
        }
        // Final so the anonymous listener can capture it; rows are added in array order, so row
        // index i maps straight to menus.get(i).
        final ArrayList<TaxisMenu> menus = new ArrayList<>();
        for (int i = 0; i < taxis.size(); i++) {
            JSONObject taxi = taxis.getJSONObject(i);
            TaxisMenu menu = new TaxisMenu(taxi.getString(Attrs.provider), taxi.getString(Attrs.jumpUrl));
            menu.setDrawable(new NetworkImageDrawable(null, taxi.getString(Attrs.icon)));
            menus.add(menu);
        }
        APListPopDialog dialog = new APListPopDialog(menus, context);
        dialog.setOnItemClickListener(new APListPopDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Ignores any index outside the menu list.
                if (i >= 0 && i < menus.size()) {
                    AlipayUtils.executeUrl(menus.get(i).mJumpUrl);
                }
            }
        });
        dialog.show();
    }

    /**
     * The tagged views must exist in the inflated layout, since refresh uses them without null
     * checks.
     */
    static class Holder extends IntlResolverHolder {
        private View naviEntryContainer;
        private View mapAndNavi;//地图和导航
        private View naviCard;//问路卡
        private View telephone;//电话号码
        private View taxis;//打车

        public Holder(View view) {
            super(view);
            naviEntryContainer = findViewWithTag("navi_entry_container");
            mapAndNavi = findViewWithTag("map_and_navi");
            naviCard = findViewWithTag("navi_card");
            telephone = findViewWithTag("telephone");
            taxis = findViewWithTag("taxis");
        }

        public void refresh() {
            // visible1 to visible4 record which of the four entries were shown, and the last line
            // combines them for the container.
            boolean visible1 = false;
            {//map_and_navi
                // Final local so the click listener captures this bizData; latitude and longitude
                // are read once here, at refresh time, not at click time.
                JSONObject mBizData = this.mBizData;
                final String navigationUrl = mBizData.getString(Attrs.navigationUrl);
                final double latitude = DynamicUtils.Json.getDoubleSafe(mBizData, Attrs.latitude);
                final double longitude = DynamicUtils.Json.getDoubleSafe(mBizData, Attrs.longitude);
                // Only navigationUrl decides visibility; latitude and longitude are passed on as
                // read, whether or not they were present.
                if (TextUtils.isEmpty(navigationUrl)) {
                    mapAndNavi.setVisibility(View.GONE);
                } else {
                    visible1 = true;
                    setViewSpmTag(mapAndNavi, "a108.b1606.c2901.d4106");
                    mapAndNavi.setVisibility(View.VISIBLE);
                    mapAndNavi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newSpmTracker("a108.b1606.c2901.d4106").addExtParam("name", "地图和导航").click(v.getContext());
                            // If _shopInfo is missing, a null shop name is passed on.
                            ShopInfo shopInfo = (ShopInfo) mBizData.get(Attrs._shopInfo);
                            // Note the argument order: longitude comes before latitude.
                            IntlBizDynamicUtils.showMap(v.getContext(), mBizData.getString(Attrs._shopId), shopInfo == null ? null : shopInfo.shopName,
                                    mBizData.getString(Attrs.address), longitude, latitude, navigationUrl);
                        }
                    });
                }
            }
            boolean visible2 = false;
            {//telephone
                // A null or empty array hides the entry; otherwise the whole array is handed to
                // dial on click.
                final JSONArray telephones = this.mBizData.getJSONArray(Attrs.telephones);
                if (telephones == null || telephones.isEmpty()) {
                    telephone.setVisibility(View.GONE);
                } else {
                    visible2 = true;
                    setViewSpmTag(telephone, "a108.b1606.c2901.d4108");
                    telephone.setVisibility(View.VISIBLE);
                    telephone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newSpmTracker("a108.b1606.c2901.d4108").addExtParam("name", "电话").click(v.getContext());
                            IntlBizDynamicUtils.dial(v.getContext(), telephones);
                        }
                    });
                }
            }
            boolean visible3 = false;
            {//naviCardInfo
                final JSONObject bizDataForNavi = this.mBizData;
                // Whether the naviCardInfo object is present decides visibility on its own; its
                // four name and address fields are read only on click and may each be null.
                final JSONObject naviCardInfo = bizDataForNavi.getJSONObject(Attrs.naviCardInfo);
                if (naviCardInfo == null) {
                    naviCard.setVisibility(View.GONE);
                } else {
                    visible3 = true;
                    setViewSpmTag(naviCard, "a108.b1606.c2901.d4107");
                    naviCard.setVisibility(View.VISIBLE);
                    naviCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newSpmTracker("a108.b1606.c2901.d4107").addExtParam("name", "问路卡").click(v.getContext());
                            ShopInfo shopInfo = (ShopInfo) bizDataForNavi.get(Attrs._shopInfo);
                            IntlBizDynamicUtils.showShopNaviCard(v.getContext(), bizDataForNavi.getString(Attrs._shopId), shopInfo == null ? null : shopInfo.shopLogoUrl,
                                    naviCardInfo.getString(Attrs.chineseName),
                                    naviCardInfo.getString(Attrs.chineseAddress),
                                    naviCardInfo.getString(Attrs.localName),
                                    naviCardInfo.getString(Attrs.localAddress));
                        }
                    });
                }
            }
            boolean visible4 = false;
            {//taxis
                final JSONObject bizDataForTaxis = this.mBizData;
                // Any non-empty array shows the entry; showShopTaxis then chooses between opening
                // the URL directly and showing the dialog, based on the count.
                final JSONArray taxisArray = bizDataForTaxis.getJSONArray(Attrs.taxis);
                if (taxisArray == null || taxisArray.isEmpty()) {
                    taxis.setVisibility(View.GONE);
                } else {
                    visible4 = true;
                    setViewSpmTag(taxis, "a108.b1606.c2901.d4109");
                    taxis.setVisibility(View.VISIBLE);
                    taxis.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newSpmTracker("a108.b1606.c2901.d4109").addExtParam("name", "打车").click(v.getContext());
                            showShopTaxis(v.getContext(), bizDataForTaxis, taxisArray);
                        }
                    });
                }
            }
            // The container shows if at least one entry does. For example, if only telephones is
            // non-empty, visible2 is true and the container is VISIBLE.
            naviEntryContainer.setVisibility(visible1 || visible2 || visible3 || visible4 ? View.VISIBLE : View.GONE);
        }
    }
}
