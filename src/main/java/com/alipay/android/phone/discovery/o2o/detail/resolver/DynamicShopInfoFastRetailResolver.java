/*
 * Binds a shop header card from template data: an album image that opens a large-image viewer, an
 * address, taxi and phone row, a monthly sales counter, and a row of clickable shop tags. prepare
 * finds every view once by tag into a ShopInfoHolder. resolve fills those views on each bind from
 * the top-level data and its nested "_shopInfo" object. Click handlers capture that data, report a
 * click event carrying the shop id, and then open a URL, the map page, the dialer or the
 * clipboard. Tag views are reused across binds; surplus ones are hidden and missing ones are
 * created.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicFlowLayout;
import com.alipay.android.phone.o2o.common.view.O2OEllipsisMultiLineTextView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 动态布局 - shopInfo
 */
public class DynamicShopInfoFastRetailResolver implements IResolver {

    @Override
    public ResolverHolder prepare(View treeRoot, Object tag) {
        // A null root gives no holder; resolve casts and uses its holder without a check, so it
        // relies on a non-null one.
        if (treeRoot == null) {
            return null;
        }
        return new ShopInfoHolder(treeRoot);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder holder0) {
        ShopInfoHolder holder = (ShopInfoHolder)holder0;
        JSONObject data = (JSONObject) templateContext.data;
        // Shop fields come from _shopInfo, while albumImage, taxiUrl, discountTitle,
        // monthPopularity and shopTags are read from the top-level data.
        final JSONObject shopInfo = data.getJSONObject("_shopInfo");

        ImageView albumImg = holder.detail_album;
        String albumPic = data.getString("albumImage");
        // The logo drawable is looked up by name in the discovery package and handed to bindImage
        // with the album URL and a 120 by 90 dp size.
        int logoId = RUtils.getResource("com.alipay.android.phone.discovery.o2o", albumImg.getContext(), "@drawable/detail_header_logo");
        ImageBrowserHelper.getInstance().bindImage(albumImg, albumPic, logoId, CommonUtils.dp2Px(120f), CommonUtils.dp2Px(90f), false, "O2O_detail");
        SpmMonitorWrap.setViewSpmTag("a13.b43.c81.d5458", albumImg);
        albumImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    // The viewer gets the shop's picUrl, not albumImage, as both the original and
                    // the large URL, and opens at index 0.
                    List<String> originUrlList = new ArrayList<>();
                    List<String> largeUrlList = new ArrayList<>();
                    originUrlList.add(shopInfo.getString("picUrl"));
                    largeUrlList.add(shopInfo.getString("picUrl"));
                    CommonUtils.openLargeImageBrowser(originUrlList, largeUrlList, 0);
                    Map<String, String> map = new HashMap<>();
                    map.put("shopid", shopInfo.getString("shopId"));
                    SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c81.d5458", map);
                }

            }
        });


        // 地址、打车、电话 - 模块
        // 注意当 无地址并且无电话并且无打车时，就需要隐藏掉地址（打车、电话）模块
        boolean hasTel = shopInfo.containsKey("telNos") && (shopInfo.get("telNos") instanceof JSONArray) && !shopInfo.getJSONArray("telNos").isEmpty();
        // hasTel needs telNos to be a non-empty JSON array, so a plain string counts as no phone;
        // an address counts only when its string is non-empty.
        boolean hasAddress = shopInfo.containsKey("address") && !TextUtils.isEmpty(shopInfo.getString("address"));
        // 没有地址，没有打车，没有电话按钮，就不显示地址、导航等模块，只显示商户名称
        if (!hasAddress && !hasTel && TextUtils.isEmpty(data.getString("taxiUrl"))) {
            holder.detail_shop_address_line.setVisibility(View.GONE);
            holder.detail_shop_address_taxi_wrap.setVisibility(View.GONE);
        } else {
            holder.detail_shop_address_line.setVisibility(View.VISIBLE);
            holder.detail_shop_address_taxi_wrap.setVisibility(View.VISIBLE);
            if(hasAddress){
                // 地址
                holder.detail_address_wrap.setVisibility(View.VISIBLE);
                holder.detail_address.setText(shopInfo.getString("address"));
                // Each bind sets fresh listeners that capture the current data and shopInfo,
                // replacing those set on earlier binds.
                holder.detail_address_wrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()) {
                            openMap(data, shopInfo, v);
                        }
                    }
                });
                holder.detail_address_wrap.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!CommonUtils.isFastClick()) {
                            // The long press copies the raw address text, not the URL-encoded form
                            // used for the map.
                            ClipboardManager c = (ClipboardManager) holder.detail_address.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            c.setText(shopInfo.getString("address"));
                        }
                        // Returns true, so the long press is consumed.
                        return true;
                    }
                });
                // The map glyph is a string resource that belongs to another package, so an Env
                // carrying that package name is built just for the lookup.
                Env env = new Env();
                env.packageName = "com.alipay.mobile.antui";
                int opentagId = com.lorrezo.android.mist.core.internal.RUtils.getResource(env, holder.detail_address_icon.getContext(), "@string/iconfont_map");
                holder.detail_address_icon.setIconfontUnicode(holder.detail_address_icon.getResources().getString(opentagId));
                holder.detail_address_icon.setIconfontColor(0xff333333);
                holder.detail_address_icon.setIconfontSize(CommonUtils.dp2Px(18f));
            }else{
                // INVISIBLE rather than GONE keeps the address slot's space in the layout when
                // only taxi or phone is present.
                holder.detail_address_wrap.setVisibility(View.INVISIBLE);
            }

            // 打车
            if(TextUtils.isEmpty(data.getString("taxiUrl"))){
                holder.detail_taxi_wrap.setVisibility(View.GONE);
            }else {
                holder.detail_taxi_wrap.setVisibility(View.VISIBLE);
                // The bubble on the taxi button shows discountTitle and is hidden when that is
                // empty.
                String taxiFeeTxt = data.getString("discountTitle");
                if (TextUtils.isEmpty(taxiFeeTxt)) {
                    holder.detail_shop_taxi_bubble.setVisibility(View.GONE);
                } else {
                    holder.detail_shop_taxi_bubble.setText(taxiFeeTxt);
                    holder.detail_shop_taxi_bubble.setVisibility(View.VISIBLE);
                }
                holder.detail_taxi_wrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()) {
                            Map<String, String> map = new HashMap<>();
                            map.put("shopid", shopInfo.getString("shopId"));
                            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c81.d1642", map);
                            // taxiUrl is read from data at click time, after the click is logged
                            // with the shop id.
                            AlipayUtils.executeUrl(data.getString("taxiUrl"));
                        }
                    }
                });
            }

            // 电话
            if(hasTel){
                holder.detail_tel_left_line.setVisibility(View.VISIBLE);
                holder.detail_tel_wrap.setVisibility(View.VISIBLE);
                holder.detail_tel_wrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!CommonUtils.isFastClick()) {
                            Map<String, String> map = new HashMap<>();
                            map.put("shopid", shopInfo.getString("shopId"));
                            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c81.d405", map);
                            // Only the first number in telNos is dialed.
                            AlipayUtils.makePhoneCall(holder.detail_tel_wrap.getContext(), shopInfo.getJSONArray("telNos").getString(0));
                        }
                    }
                });
            }else {
                holder.detail_tel_left_line.setVisibility(View.GONE);
                holder.detail_tel_wrap.setVisibility(View.GONE);
            }
        }

        // 浮钱篓上的月销量
        holder.monthPopularity_layout.setVisibility(View.INVISIBLE);
        if(data != null){
            holder.monthPopularity_text.setTypeface(AlipayUtils.getFjallFont(holder.monthPopularity_text.getContext()));
            int monthPopularity = 0;
            if(data.get("monthPopularity") != null){
                if(data.get("monthPopularity") instanceof String){
                    String temp = data.getString("monthPopularity");
                    // A string count keeps only the part before the first dot: "1234.5" gives
                    // 1234, while "" or ".5" leave an empty string that becomes 0.
                    temp= temp.split("\\.")[0];
                    monthPopularity = Integer.valueOf(temp.isEmpty()?"0":temp);
                    holder.monthPopularity_text.setText(temp);
                }else{
                    // Non-string values are read through getIntValue.
                    monthPopularity = data.getIntValue("monthPopularity");
                }
            }
            // 销量小于等于99时，数字更大
            if (monthPopularity > 99) {
                holder.monthPopularity_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
                holder.monthPopularity_text.setPadding(0, CommonUtils.dp2Px(4.0f), 0, 0);
            } else {
                holder.monthPopularity_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27f);
                holder.monthPopularity_text.setPadding(0, CommonUtils.dp2Px(3.0f), 0, 0);
            }
            holder.monthPopularity_layout.setVisibility(monthPopularity > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        bindShopTags(data, holder);

        return false;
    }

    /**
     * 绑定商户标签tags
     * @param shopItem
     * @param holder
     */
    private void bindShopTags(JSONObject shopItem, ShopInfoHolder holder) {
        // The negated test is true only when shopTags exists, is a JSON array and is not empty;
        // any other case hides the whole tag row.
        if (!(!shopItem.containsKey("shopTags") || !(shopItem.get("shopTags") instanceof JSONArray) || shopItem.getJSONArray("shopTags").isEmpty())) {
            JSONArray shopTags = shopItem.getJSONArray("shopTags");
            holder.detail_shop_tags_wrap.setVisibility(View.VISIBLE);
            int shopTagsViewCnt = holder.detail_shop_tags_wrap.getChildCount();
            int tagsCnt = shopTags.size();
            // Existing children up to minCnt are reused. For example, 4 views and 2 tags rebind
            // views 0 and 1 and hide 2 and 3, while 2 views and 5 tags rebind both and add 3 new
            // views.
            int minCnt = Math.min(shopTagsViewCnt, tagsCnt);
            JSONObject shopInfo = shopItem.getJSONObject("_shopInfo");

            // 设置复用view
            for (int i = 0; i < minCnt; i++) {
                JSONObject tagItem = shopTags.getJSONObject(i);
                // Reused views are made visible again, since an earlier bind with fewer tags may
                // have hidden them.
                holder.detail_shop_tags_wrap.getChildAt(i).setVisibility(View.VISIBLE);
                bindTag((TextView) holder.detail_shop_tags_wrap.getChildAt(i), tagItem, shopInfo);
            }

            // 如果复用后，还有剩余的view，就隐藏掉
            if (shopTagsViewCnt > tagsCnt) {
                // Walks down from the last child, hiding indexes tagsCnt through shopTagsViewCnt -
                // 1.
                for (int i = shopTagsViewCnt; i > tagsCnt; i--) {
                    holder.detail_shop_tags_wrap.getChildAt(i - 1).setVisibility(View.GONE);
                }
            } else if (shopTagsViewCnt < tagsCnt) {
                // One LayoutParams instance is shared by every view added in this loop.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 如果还不够，就需要新生成view
                for (int i = shopTagsViewCnt; i < tagsCnt; i++) {
                    JSONObject tagItem = shopTags.getJSONObject(i);
                    TextView tagView = new TextView(holder.detail_shop_tags_wrap.getContext());
                    bindTag(tagView, tagItem, shopInfo);
                    // Only newly created views get this padding and 10dp text size; reused
                    // children keep their existing styling.
                    tagView.setPadding(CommonUtils.dp2Px(5.0f), CommonUtils.dp2Px(2), CommonUtils.dp2Px(5.0f), CommonUtils.dp2Px(2));
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                    holder.detail_shop_tags_wrap.addView(tagView, layoutParams);
                }

            }
        } else {
            holder.detail_shop_tags_wrap.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定标签
     *
     * @param tag
     * @param item
     * @param shopInfo
     */
    private void bindTag(TextView tag, final JSONObject item,
                         final JSONObject shopInfo) {
        // The tag name sets the text, goes into the click log, and selects the styling chosen at
        // the end.
        String tagName = item.getString("name");
        tag.setText(tagName);

        SpmMonitorWrap.setViewSpmTag("a13.b43.c81.d2066", tag);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    Map<String,String> args = new HashMap<>();
                    args.put("title",item.getString("name"));
                    args.put("shopid", shopInfo.getString("shopId"));
                    SpmMonitorWrap.behaviorClick(v.getContext(),"a13.b43.c81.d2066", args);
                    // The click is logged with the tag name and shop id before the tag's url is
                    // run.
                    AlipayUtils.executeUrl(item.getString("url"));
                }
            }
        });

        // Two fixed tag names each get their own fill, stroke and text colors with a 2dp corner;
        // every other name falls through to the shared default style.
        if ("承诺无地沟油".equals(tagName)) {
            tag.setBackgroundDrawable(CommonShape.build()
                    .setRadius(CommonUtils.dp2Px(2.0f))
                    .setColor(0xfff3fcf9)
                    .setStroke(1, 0xffc3ebe1).show());
            tag.setTextColor(0xff5cc8ac);
        } else if ("奖励金商家".equals(tagName)) {
            tag.setBackgroundDrawable(CommonShape.build()
                    .setRadius(CommonUtils.dp2Px(2.0f))
                    .setColor(0xfffff7ed)
                    .setStroke(1, 0xfff9dfc1).show());
            tag.setTextColor(0xffffb55e);
        } else {
            tag.setBackgroundDrawable(
                    CommonShape.build().setColor(0x69f6e4bc).setRadius(CommonUtils.dp2Px(2.0f))
                            .setStroke(1, 0x69c3a260).show());
            tag.setTextColor(0xffc29143);
        }
    }

    /**
     * 打开地图页，定位到商户位置
     */
    private void openMap(JSONObject data, JSONObject shopInfo, View view) {
        // A missing latitude or longitude becomes 0.0 through getDoubleValue.
        String latitude = String.valueOf(shopInfo.getDoubleValue("latitude"));
        String longitude = String.valueOf(shopInfo.getDoubleValue("longitude"));
        String shopName = shopInfo.getString("shopName");
        if (!TextUtils.isEmpty(shopName)) {
            try {
                // Shop name, address and taxi URL are URL-encoded as UTF-8 to fit inside the query
                // string; if encoding throws, the raw value is used.
                shopName = URLEncoder.encode(shopName, "UTF-8");
            } catch (Exception e) {
                shopName = shopInfo.getString("shopName");
            }
        }
        String address = shopInfo.getString("address");
        if (!TextUtils.isEmpty(address)) {
            try {
                address = URLEncoder.encode(address, "UTF-8");
            } catch (Exception e) {
                address = shopInfo.getString("address");
            }
        }
        String taxiUrl = data.getString("taxiUrl");
        if (!TextUtils.isEmpty(taxiUrl)) {
            try {
                taxiUrl = URLEncoder.encode(taxiUrl, "UTF-8");
            } catch (Exception e) {
                taxiUrl = data.getString("taxiUrl");
            }
        }
        String shopId = shopInfo.getString("shopId");
        // Without a shop id, the map is not opened and nothing is logged.
        if (!TextUtils.isEmpty(shopId)) {
            // The six %s slots take latitude, longitude, name, address, taxi URL and shop id in
            // that order, and String.format writes a null value as the text null.
            AlipayUtils.goScheme(String.format("alipays://platformapi/startApp?appId=20000238&target=map&lat=%s&lon=%s&shopTitle=%s&shopAddress=%s&taxiUrl=%s&shopId=%s",
                    latitude, longitude, shopName, address, taxiUrl, shopId));
            // The map click is reported twice: once through MonitorLogWrap and once as a click
            // event carrying the shop id.
            MonitorLogWrap.behavorClick("UC-KB-151222-25", "shopinfo", "map", shopId);
            Map<String, String> map = new HashMap<>();
            map.put("shopid", shopId);
            SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b43.c81.d238", map);
        }
    }


    /**
     * Holds the header views found once by tag in prepare and reused on every resolve.
     */
    public class ShopInfoHolder extends IResolver.ResolverHolder {
        ImageView detail_album;
        View detail_shopName;
        DynamicFlowLayout detail_shop_tags_wrap;
        View detail_shop_address_line;
        View detail_shop_address_taxi_wrap;
        View detail_address_wrap;
        O2OEllipsisMultiLineTextView detail_address;
        AUIconView detail_address_icon;
        RelativeLayout detail_taxi_wrap;
        TextView detail_shop_taxi_bubble;
        View detail_tel_left_line;
        View detail_tel_wrap;

        // 浮钱篓上的月销量
        View monthPopularity_layout;
        TextView monthPopularity_text;

        /**
         * The template must contain each tag looked up here, because the tag wrap, its layout
         * params and the address view are used straight away.
         */
        public ShopInfoHolder(View treeRoot) {
            detail_album = treeRoot.findViewWithTag("detail_album");
            detail_shopName = treeRoot.findViewWithTag("detail_shopName");
            // 商户标签区
            detail_shop_tags_wrap = (DynamicFlowLayout) treeRoot.findViewWithTag("detail_shop_tags_wrap");
            // The tag flow layout gets a row limit of 1, and its width is set to the screen width
            // minus 132dp.
            detail_shop_tags_wrap.setLimitRow(1);
            ViewGroup.LayoutParams detail_shop_tags_wrap_params = detail_shop_tags_wrap.getLayoutParams();
            detail_shop_tags_wrap_params.width = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(132f);
            detail_shop_tags_wrap.setLayoutParams(detail_shop_tags_wrap_params);

            // 地址 打车
            detail_shop_address_line = treeRoot.findViewWithTag("detail_shop_address_line");
            detail_shop_address_taxi_wrap = treeRoot.findViewWithTag("detail_shop_address_taxi_wrap");
            detail_address_wrap = treeRoot.findViewWithTag("detail_address_wrap");
            detail_address = (O2OEllipsisMultiLineTextView) treeRoot.findViewWithTag("detail_shop_address");

            // The address text is capped at two lines.
            detail_address.setMaxLines(2);

            SpmMonitorWrap.setViewSpmTag("a13.b43.c81.d238", detail_address_wrap);
            detail_address_icon = (AUIconView) treeRoot.findViewWithTag("detail_address_icon");
            detail_taxi_wrap = (RelativeLayout) treeRoot.findViewWithTag("detail_taxi_wrap");
            detail_shop_taxi_bubble = (TextView) treeRoot.findViewWithTag("detail_shop_taxi_bubble");
            SpmMonitorWrap.setViewSpmTag("a13.b43.c81.d1642", detail_taxi_wrap);
            // The taxi and phone buttons get fixed content descriptions for accessibility.
            CommonUtils.setContentDesc(detail_taxi_wrap, "打车按钮");
            detail_tel_left_line = treeRoot.findViewWithTag("detail_shop_tel_line");
            detail_tel_wrap = treeRoot.findViewWithTag("shop_detail_tel_wrap");
            SpmMonitorWrap.setViewSpmTag("a13.b43.c81.d405", detail_tel_wrap);
            CommonUtils.setContentDesc(detail_tel_wrap, "电话按钮");

            // 浮钱篓上的月销量
            monthPopularity_layout = treeRoot.findViewWithTag("monthPopularity_layout");
            monthPopularity_text = (TextView) treeRoot.findViewWithTag("monthPopularity_text");
        }
    }
}
