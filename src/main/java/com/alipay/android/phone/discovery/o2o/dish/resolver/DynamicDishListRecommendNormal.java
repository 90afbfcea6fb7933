/*
 * Binds one row of the dish recommendation list for a template-driven renderer. prepare wraps the
 * row view in a holder that finds child views by tag and styles the like icon. resolve fills that
 * holder from the row's JSON: it formats the like count, calls bindTagImages to rebuild the tag
 * icons and the divider, and sets a click handler that logs the click and opens the photo browser
 * at this row. Tag images load through the image service and are sized in imageDisplayer once
 * their drawable arrives.
 */
package com.alipay.android.phone.discovery.o2o.dish.resolver;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.o2o.common.model.O2OPhotoInfo;
import com.alipay.android.phone.o2o.common.util.WaterMarkManager;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APImageView;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicDishListRecommendNormal implements IResolver {

    /**
     * These are the fixed tag height and the left gap before each tag, in pixels. The gap is
     * applied as left padding, so imageDisplayer adds it to each tag's width.
     */
    int mTagHeight = CommonUtils.dp2Px(14);
    int mTagGap = CommonUtils.dp2Px(4);

    private class DishViewHolder extends ResolverHolder {
        View itemView;
        LinearLayout dishNameAndTagContainer;       //只放Tag Imageview，dishName用左对齐
        TextView dishPraiseTv;
        View dishLine;
        AUIconView iconView;

        /**
         * Child views are looked up by tag. The layout must contain a view tagged iconfont_like,
         * because it is styled here straight away.
         */
        public DishViewHolder(View itemView) {
            this.itemView = itemView;
            dishNameAndTagContainer = (LinearLayout) itemView.findViewWithTag("dish_name_and_tag_container");
            dishPraiseTv = (TextView) itemView.findViewWithTag("tv_dish_praise");
            dishLine = itemView.findViewWithTag("line_dish");
            this.iconView = (AUIconView) itemView.findViewWithTag("iconfont_like");
            iconView.setIconfontColor(0xFFD9D9D9);
            iconView.setIconfontSize(CommonUtils.dp2Px(13f));
            // Looks up the like glyph by name among the antui package's string resources and uses
            // that string as the icon's unicode.
            int iconResourceId = RUtils.getResource("com.alipay.mobile.antui", iconView.getContext(), "@string/iconfont_like");
            iconView.setIconfontUnicode(iconView.getResources().getString(iconResourceId));
        }
    }


    private void bindTagImages(DishViewHolder holder, JSONObject data) {
        // _size and _index give the row's position, and the divider is hidden only on the last
        // row: with _size 5, _index 4 hides it. If both keys are missing they read as 0, so the
        // divider stays visible.
        int _size = data.getIntValue("_size");
        int _index = data.getIntValue("_index");
        if (_index == _size - 1) {
            holder.dishLine.setVisibility(View.INVISIBLE);
        } else {
            holder.dishLine.setVisibility(View.VISIBLE);
        }
        //去除之前的Imageview，保留dishName TextView
        while (holder.dishNameAndTagContainer.getChildCount() > 1) {
            holder.dishNameAndTagContainer.removeViewAt(1);
        }
        JSONArray imageTagList = data.getJSONArray("imageTagList");
        if (imageTagList != null && !imageTagList.isEmpty()) {
            int size = imageTagList.size();
            for (int i = 0; i < size; i++) {
                ImageView apImageView = new APImageView(holder.itemView.getContext());//尺寸不跟着服务端走，写死
                apImageView.setPadding(mTagGap, 0, 0, 0);
                // This overload takes width and height, so each tag starts at width 0 and stays
                // invisible until imageDisplayer sets its real width.
                holder.dishNameAndTagContainer.addView(apImageView, 0, mTagHeight);
                APImageLoadRequest request = new APImageLoadRequest();
                request.path = imageTagList.getString(i);
                request.imageView = apImageView;
                request.displayer = imageDisplayer;
                ImageBrowserHelper.getInstance().getImageService().loadImage(request, "O2O_dish_small");//tagImage看成小图
            }
        }
    }

    private APDisplayer imageDisplayer = new APDisplayer() {
        @Override
        public void display(View view, Drawable loadedDrawable, String drawableUrl) {
            if (view instanceof ImageView) {
                int w;
                // The width keeps the drawable's aspect ratio at mTagHeight, plus the gap. For a
                // 60×20 drawable with mTagHeight 42 and a gap of 12: 60*42/20 = 126, and 126 + 12
                // = 138. A missing or unsized drawable gets width 0, which hides the tag.
                if (loadedDrawable != null && loadedDrawable.getIntrinsicWidth() > 0 && loadedDrawable.getIntrinsicHeight() > 0) {
                    w = loadedDrawable.getIntrinsicWidth() * mTagHeight / loadedDrawable.getIntrinsicHeight() + mTagGap;
                } else {
                    w = 0;
                }
                view.setLayoutParams(new LinearLayout.LayoutParams(w, mTagHeight));
                ((ImageView) view).setImageDrawable(loadedDrawable);
            }
        }
    };

    @Override
    public ResolverHolder prepare(View rootView, Object userData) {
        return new DishViewHolder(rootView);
    }

    @Override
    public boolean resolve(TemplateContext data, ResolverHolder viewHolder) {
        final JSONObject dataObject = (JSONObject) data.data;


        DishViewHolder holder = (DishViewHolder) viewHolder;
        TextView dishPraiseTv = holder.dishPraiseTv;
        // A count of 0 or less is shown as 1. Below 10000 the exact count is shown. Up to 989999
        // it is shown in units of 10000 with one decimal, floored, so 15678 gives 1.5 and 989999
        // gives 98.9. Anything higher gets the fixed capped label.
        int likeCount = dataObject.getIntValue("likeCount");
        if (likeCount <= 0) {
            likeCount = 1;
        }
        if (likeCount < 10000) {
            dishPraiseTv.setText(String.format("%d人推荐", likeCount)); //少于1W的推荐量，展示实际数值。
        } else if (likeCount < 990000) {
            String format = String.format("%s万人推荐", new BigDecimal(likeCount).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_FLOOR).toString());
            dishPraiseTv.setText(format);   //取小数点后一位，向下取整
        } else {
            dishPraiseTv.setText("99万+人推荐");
        }

        bindTagImages(holder, dataObject);
        // Log
        final int index = dataObject.getIntValue("_index");
        SpmMonitorWrap.setViewSpmTag("a13.b57.c176.d14193_" + (index + 1), holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click handler reads its values from the captured row JSON at click time, not
                // at bind time.
                String shopId = dataObject.getString("_shopId");
                MonitorLogWrap.behavorClick("UC-KB-151222-49",
                    "dishes_pic",
                    TextUtils.isEmpty(shopId) ? "" : shopId);
                Map<String, String> args = new HashMap<>();
                args.put("shopid", shopId);
                args.put("foodname", dataObject.getString("imgDesc"));
                args.put("picid", dataObject.getString("imgUrl"));
                SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b57.c176.d14193_" + (index + 1), args);

                // With no imgUrl only a toast appears. Otherwise the row must also carry _images,
                // whose order matches the row indexes, because the browser opens at index within
                // that list.
                if (!dataObject.containsKey("imgUrl") || TextUtils.isEmpty(
                    dataObject.getString("imgUrl"))) {
                    SimpleToast.makeToast(view.getContext(), 0, "暂无图片",
                        Toast.LENGTH_SHORT).show();
                } else {
                    final List<O2OPhotoInfo> detailPhotoList = JSONArray.parseArray(
                        dataObject.getJSONArray("_images").toString(), O2OPhotoInfo.class);
                    WaterMarkManager.getInstance().browseWaterMarkPic(detailPhotoList, index,
                            "O2O_dish_large", false);//点击菜品列表进入菜品相册,直接跳到点击的位置
                }
            }
        });

        return false;
    }
}
