/*
 * Binds a shop detail card from a JSON data object onto a template view. prepare wraps the root
 * view in a ShopInfoHolder, which looks up the child views by tag once, and resolve fills the
 * album image, popularity block, tag chips and category row each time it runs. Tag chips are
 * reused from the flow layout's existing children, and new ones are created only when the data
 * holds more tags than there are children. Clicks and exposure go through SpmMonitorWrap, and an
 * "_isExpose" flag written into the data object limits exposure to one report per data object.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicFlowLayout;
import com.alipay.android.phone.o2o.common.view.O2OPopValueView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class DynamicShopInfoMarriageResolver implements IResolver {

    /**
     * Shows the category wrap unless both priceAverage and categoryDesc are empty, then syncs the
     * tag chips with "shopTags". A missing, non-array or empty value hides the whole tag wrap and
     * returns before any chip is touched.
     */
    private void updateShopTags(JSONObject data, ShopInfoHolder holder) {

        boolean hideCategoryWrap = TextUtils.isEmpty(data.getString("priceAverage")) && TextUtils.isEmpty(data.getString("categoryDesc"));
        holder.detail_category_wrap.setVisibility(hideCategoryWrap ? View.GONE : View.VISIBLE);

        if (!data.containsKey("shopTags") || !(data.get("shopTags") instanceof JSONArray) || data.getJSONArray("shopTags").isEmpty()) {
            holder.detail_shop_tags_wrap.setVisibility(View.GONE);
            return;
        }

        JSONArray tagArray = data.getJSONArray("shopTags");
        holder.detail_shop_tags_wrap.setVisibility(View.VISIBLE);
        int count = holder.detail_shop_tags_wrap.getChildCount();
        final int dataCount = tagArray.size();
        // Existing children up to the smaller count are rebound. Example: 3 children and 5 tags
        // rebinds children 0 to 2, then creates two new chips for tags 3 and 4. With 5 children
        // and 3 tags, children 4 and 3 are hidden below.
        int limit = Math.min(count, dataCount);
        final JSONObject shopInfo = data.getJSONObject("_shopInfo");
        for (int i = 0; i < limit; i++) {
            final JSONObject tagItem = tagArray.getJSONObject(i);
            holder.detail_shop_tags_wrap.getChildAt(i).setVisibility(View.VISIBLE);
            setupTagView((TextView) holder.detail_shop_tags_wrap.getChildAt(i), tagItem, shopInfo);
        }

        if (count > dataCount) {
            while (count > dataCount) {
                // Pre-decrement makes count index the last surplus child. Children are hidden, not
                // removed, so a later resolve with more tags can reuse them.
                holder.detail_shop_tags_wrap.getChildAt(--count).setVisibility(View.GONE);
            }
        } else if (count < dataCount) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            while (count < dataCount) {
                final JSONObject tagItem = tagArray.getJSONObject(count++);
                TextView textView = new TextView(holder.detail_shop_tags_wrap.getContext());
                setupTagView(textView, tagItem, shopInfo);
                // Padding and text size are set only on chips created here. Reused children keep
                // what they already had.
                textView.setPadding(CommonUtils.dp2Px(5), CommonUtils.dp2Px(2), CommonUtils.dp2Px(5), CommonUtils.dp2Px(2));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                holder.detail_shop_tags_wrap.addView(textView, lp);
            }
        }

    }

    /**
     * Rebinds text, click listener, spm tag and background on every call, so a reused chip shows
     * nothing from its previous tag. A click is ignored while isFastClick is true. Otherwise it
     * reports the tag name and shopId, which is null when shopInfo is absent, and then opens the
     * tag's url.
     */
    private void setupTagView(TextView textView, final JSONObject tagItem, final JSONObject shopInfo) {
        textView.setText(tagItem.getString("name"));
        SpmMonitorWrap.setViewSpmTag("a13.b43.c81.d2066", textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    Map<String, String> args = new HashMap<>();
                    args.put("title", tagItem.getString("name"));
                    args.put("shopid", shopInfo == null ? null : shopInfo.getString("shopId"));
                    SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c81.d2066", args);
                    AlipayUtils.executeUrl(tagItem.getString("url"));
                }
            }
        });

        // Rounded 2dp corners with a 1px grey stroke, built fresh for each chip.
        Drawable background = CommonShape.build().
                setRadius(CommonUtils.dp2Px(2)).
                setStroke(1, 0xFF999999).
                show();
        textView.setBackgroundDrawable(background);

        //默认
        textView.setTextColor(0xFF333333);
    }

    /**
     * True as soon as any line of the current layout reports ellipsized characters. A null view,
     * or one not yet laid out (getLayout is null), counts as not ellipsized, so nothing is hidden
     * before the first layout pass.
     */
    public boolean checkTextEllipsized(TextView textView) {

        if (textView == null || textView.getLayout() == null) {
            return false;
        }

        final Layout layout = textView.getLayout();
        for (int i = 0; i < textView.getLineCount(); i++) {
            if (layout.getEllipsisCount(i) > 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public IResolver.ResolverHolder prepare(View view, Object extra) {
        // A null view yields a null holder instead of a holder with unresolved children.
        return view == null ? null : new ShopInfoHolder(view);
    }

    @Override
    public boolean resolve(TemplateContext context, IResolver.ResolverHolder resolverHolder) {
        // The cast relies on the holder having been created by prepare above.
        final ShopInfoHolder holder = (ShopInfoHolder) resolverHolder;
        JSONObject data = (JSONObject) context.data;

        //find shopInfo
        final JSONObject shopInfo = data.getJSONObject("_shopInfo");

        final ImageView albumImageView = holder.detail_album;
        final String albumImage = data.getString("albumImage");
        // Placeholder drawable shown while the album image loads, or if it fails; the image is
        // requested at 360x200dp.
        int placeHolder = RUtils.getResource("com.alipay.android.phone.discovery.o2o", albumImageView.getContext(), "@drawable/default_marriage_icon");
        int width = CommonUtils.dp2Px(360);
        int height = CommonUtils.dp2Px(200);
        ImageBrowserHelper.getInstance().bindImage(albumImageView, albumImage, placeHolder, width, height, false, "O2O_detail");

        //绑定埋点
        SpmMonitorWrap.setViewSpmTag("a13.b43.c7684.d13387", albumImageView);
        // Exposure is reported only with a non-empty shopId and while "_isExpose" is absent or
        // false. The flag is written into the data object before reporting, so resolving the same
        // data again sends no second exposure.
        if (null != shopInfo && !TextUtils.isEmpty(shopInfo.getString("shopId")) && (!data.containsKey("_isExpose") || !data.getBoolean("_isExpose"))) {
            data.put("_isExpose", true);
            Map<String, String> params = new HashMap<>();
            params.put("shopid", shopInfo.getString("shopId"));
            SpmMonitorWrap.behaviorExpose(albumImageView.getContext(), "a13.b43.c7684", params);
        }

        albumImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {

                    String shopId = shopInfo == null ? null : shopInfo.getString("shopId");
                    // With no shopInfo, the string concatenation puts the literal text "null" into
                    // the url.
                    AlipayUtils.executeUrl("ap://goods/list?shopId=" + shopId);

                    //点击
                    Map<String, String> args = new HashMap<>();
                    args.put("shopid", shopId);
                    SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b43.c7684.d13387", args);

                }
            }
        });

        //人气
        {
            boolean popularityDescVisible = false;
            boolean popularityIconVisible = false;
            if (null != data) {
                if (data.containsKey("popularityTitle") && !TextUtils.isEmpty(data.getString("popularityTitle"))
                        && data.containsKey("monthPopularity") && !TextUtils.isEmpty(data.getString("monthPopularity"))) {
                    holder.popularity_desc.setVisibility(View.VISIBLE);
                    popularityDescVisible = true;
                } else {
                    holder.popularity_desc.setVisibility(View.GONE);
                }

                // A missing fireCount and a fireCount of 0 both set level 0 without hiding the
                // icon. The icon only makes the wrap visible when its level is nonzero.
                if (data.containsKey("fireCount") && data.getIntValue("fireCount") != 0) {
                    holder.popularity_icon.setLevel(data.getIntValue("fireCount"));
                    popularityIconVisible = true;
                } else {
                    holder.popularity_icon.setLevel(0);
                }

                // The wrap stays visible if either the description or a nonzero fire level has
                // something to show. Example: empty popularityTitle with fireCount 3 keeps the
                // wrap visible with the description hidden.
                if (popularityDescVisible || popularityIconVisible) {
                    holder.popularity_wrap.setVisibility(View.VISIBLE);
                } else {
                    holder.popularity_wrap.setVisibility(View.GONE);
                }
            }
        }

        updateShopTags(data, holder);

        final TextView percent = (TextView) holder.rootView.findViewWithTag("percent");
        final View percent_price_split = holder.rootView.findViewWithTag("percent_price_split");
        // Both splitters start hidden on every resolve. The layout listener decides their final
        // state once the widths are known.
        percent_price_split.setVisibility(View.GONE);

        final TextView price_average = (TextView) holder.rootView.findViewWithTag("price_average");
        final View price_category_split = holder.rootView.findViewWithTag("price_category_split");
        price_category_split.setVisibility(View.GONE);

        final TextView category_desc = (TextView) holder.rootView.findViewWithTag("category_desc");
        // The category wrap view is reused across resolves, so the previous listener is removed
        // first. Otherwise the listeners would stack and each would run on every layout change.
        if (holder.categoryLayoutListener != null) {
            holder.rootView.findViewWithTag("detail_category_wrap").removeOnLayoutChangeListener(holder.categoryLayoutListener);
        }
        holder.categoryLayoutListener =
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        //优先展示percent，然后price_avage, 最后 category_desc

                        if (checkTextEllipsized(percent)) { //percent 省略
                            // Priority order: an ellipsized percent hides all three texts; an
                            // ellipsized price_average hides itself and category_desc; an
                            // ellipsized category_desc hides only itself. Example: percent fits
                            // and price_average is cut, so only percent stays shown.
                            percent.setVisibility(View.GONE);
                            price_average.setVisibility(View.GONE);
                            category_desc.setVisibility(View.GONE);
                        } else if (checkTextEllipsized(price_average)) { //price_average 省略
                            price_average.setVisibility(View.GONE);
                            category_desc.setVisibility(View.GONE);
                        } else if (checkTextEllipsized(category_desc)) { //category_desc 省略
                            category_desc.setVisibility(View.GONE);
                        }

                        //分隔符
                        percent_price_split.setVisibility(percent.getVisibility() == View.VISIBLE && (price_average.getVisibility() == View.VISIBLE || category_desc.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
                        // The second splitter needs both neighbours visible. The first needs
                        // percent plus at least one of the others, so in the example above both
                        // splitters end up hidden.
                        price_category_split.setVisibility(category_desc.getVisibility() == View.VISIBLE && price_average.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                    }
                };
        // The listener runs after the wrap is laid out, when checkTextEllipsized can read real
        // layouts.
        holder.rootView.findViewWithTag("detail_category_wrap").addOnLayoutChangeListener(holder.categoryLayoutListener);

        // Always returns false once binding finishes; no path in this method returns true.
        return false;
    }


    /**
     * Caches the tagged child views of one template root so each resolve avoids repeated lookups.
     * It also keeps the current category layout listener for that root.
     */
    public class ShopInfoHolder extends IResolver.ResolverHolder {

        View      rootView;

        ImageView detail_album;

        View      detail_shopName;

        View      detail_category_wrap;

        DynamicFlowLayout detail_shop_tags_wrap;

        View popularity_wrap;

        View               popularity_desc;

        O2OPopValueView    popularity_icon;

        /**
         * Kept so the next resolve can detach this listener before attaching a new one.
         */
        View.OnLayoutChangeListener categoryLayoutListener;

        public ShopInfoHolder(View view) {
            rootView = view;
            detail_album = (ImageView) view.findViewWithTag("detail_album");
            detail_shopName = view.findViewWithTag("detail_shopName");
            detail_category_wrap = view.findViewWithTag("detail_category_wrap");
            detail_shop_tags_wrap = (DynamicFlowLayout) view.findViewWithTag("detail_shop_tags_wrap");
            // Limits the tag flow to one row and sets its width to the screen width minus 81dp.
            // Chips beyond what fits in that width are left to DynamicFlowLayout.
            detail_shop_tags_wrap.setLimitRow(1);
            ViewGroup.LayoutParams lp = detail_shop_tags_wrap.getLayoutParams();
            lp.width = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(81);
            detail_shop_tags_wrap.setLayoutParams(lp);

            popularity_wrap = view.findViewWithTag("popularity_wrap");
            popularity_desc = view.findViewWithTag("popularity_desc");
            popularity_icon = (O2OPopValueView) view.findViewWithTag("popularity_icon");
        }
    }
}
