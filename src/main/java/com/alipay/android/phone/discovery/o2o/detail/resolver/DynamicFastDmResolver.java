/*
 * Binds one row of a two-column card list from a Mist template, where each row holds up to two
 * JSON items. An item whose type is DM_CATEGORY is shown through an inflated category
 * sub-template; any other item is shown as a regular card. prepare first computes the card size
 * into itemWidth and itemHeight, then builds a FastDmItemHolder, whose constructor reads those
 * fields to size its views. resolve sets which column and card variant is visible, logs exposure,
 * and defers a one-time fade-in of the preferential badge until the row is attached. Flags written
 * into the item JSON (animFlag, _categoryExpose, isExpose) make the animation and some exposure
 * logs happen once per data object rather than once per bind.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.DynamicVerticalBlock;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.DynamicDoubleItemDelegateData;
import com.alipay.android.phone.o2o.common.util.O2OCommonAnimation;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;

import java.util.HashMap;
import java.util.Map;

public class DynamicFastDmResolver implements DynamicVerticalBlock.IListCommonResolver, IResolver {
    /**
     * Value of an item's "type" field that makes resolve show the category sub-template instead of
     * the regular card.
     */
    public static final String DM_CATEGORY = "DM_CATEGORY";
    /**
     * Key inside the item's "_config" object whose value names the Mist template inflated for a
     * category cell.
     */
    public static final String SUB_TPLCONTENT = "subItem";
    /**
     * Card width in pixels, set by prepare and read by FastDmItemHolder.initImageSize; stays zero
     * until prepare receives a non-null view.
     */
    private int itemWidth;
    /**
     * Image height in pixels, kept at a 164:123 width-to-height ratio of itemWidth.
     */
    private int itemHeight;


    /**
     * Builds the item exposure arguments from the item JSON: "_index" as the position, shop id and
     * root category from the nested "_shopInfo", plus contentId and itemId. There is no once-only
     * guard, so this runs on every resolve of a regular card.
     */
    private static void logItemExpose(JSONObject data, View spmView) {
        String pos = data.getString("_index");
        HashMap<String, String> args = new HashMap();
        args.put("shopid", data.getJSONObject("_shopInfo").getString("shopId"));
        args.put("catid", data.getJSONObject("_shopInfo").getString("rootCategory"));
        args.put("contentid", data.getString("contentId"));
        args.put("itemid", data.getString("itemId"));
        args.put("pos", pos);
        SpmMonitorWrap.mergeExpose(spmView.getContext(), "a13.b43.c2534", args);
    }

    /**
     * Index 1 selects the first column's cached view and container; any other index selects the
     * second. The sub-template is inflated only when the holder has no cached view yet. The view
     * is then bound to the data with a fixed O2OEnv.
     */
    private static void bindCategoryView(JSONObject data, FastDmItemHolder holder, int index, TemplateModel model) {
        String tplName = data.getJSONObject("_config").getString(SUB_TPLCONTENT);
        O2OEnv env = new O2OEnv("com.alipay.android.phone.discovery.o2o", "android-phone-wallet-o2o", "O2O_DetailPage");
        View view = index == 1 ? holder.dmFirstCategoryView : holder.dmSecondCategoryView;
        RelativeLayout parent = index == 1 ? holder.firstCategoryContent : holder.secondCategoryContent;
        // On the first bind the view is inflated without attaching and then added explicitly, so
        // it enters the container once and is reused on later binds.
        if (view == null) {
            view = MistLayoutInflater.from(parent.getContext()).inflate(tplName, parent, false);
            parent.addView(view);
        }

        // The view is cached back on the holder so the next resolve of this holder skips
        // inflation.
        if (index == 1) {
            holder.dmFirstCategoryView = view;
        } else {
            holder.dmSecondCategoryView = view;
        }

        MistViewBinder.from().bind(env, model, data, view, null);
    }

    /**
     * The SPM tag is set on every call. The behaviour exposure fires only once per item object,
     * because the "_categoryExpose" marker is written into the same JSON that later binds receive.
     */
    private static void logCategoryExpose(JSONObject data, View spmView) {
        SpmMonitorWrap.setViewSpmTag("a13.b43.c7756.d13545", spmView);
        if (!data.containsKey("_categoryExpose")) {
            HashMap<String, String> args = new HashMap();
            args.put("shopid", data.getJSONObject("_shopInfo").getString("shopId"));
            SpmMonitorWrap.behaviorExpose(spmView.getContext(), "a13.b43.c7756", args);
            data.put("_categoryExpose", true);
        }
    }

    @Override
    public void afterBindCommonView(String tagName, View container, IResolver.ResolverHolder holder, JSONObject data) {
        if ("footer".equals(tagName)) {
            if (data.getBoolean("hasMore") && !data.containsKey("isExpose")) {
                data.put("isExpose", true);
                Map<String, String> args = new HashMap();
                args.put("shopid", data.getJSONObject("_shopInfo").getString("shopId"));
                args.put("catid", data.getJSONObject("_shopInfo").getString("rootCategory"));
                SpmMonitorWrap.behaviorExpose(container.getContext(), "a13.b43.c6013", args);
            }
        } else if ("header".equals(tagName) && !TextUtils.isEmpty(data.getString("dmCategoryUrl"))) {
            if (!data.containsKey("isExpose")) {
                data.put("isExpose", true);
                Map<String, String> args = new HashMap();
                args.put("shopid", data.getJSONObject("_shopInfo").getString("shopId"));
                SpmMonitorWrap.behaviorExpose(container.getContext(), "a13.b43.c7690", args);
            }
        }

    }

    /**
     * Runs a 2000 ms linear alpha animation on the badge. The view is made visible in
     * onAnimationStart, so it appears at the moment the fade begins rather than before. The
     * trailing numeric arguments are passed to O2OCommonAnimation.objectAnim as they stand.
     */
    public void displayDoublePreferential(final View view) {
        O2OCommonAnimation.objectAnim(view, O2OCommonAnimation.AnimationType.ALPHA, 2000,
                O2OCommonAnimation.InterpolatorType.LINEAR, new O2OCommonAnimation.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                },
                0, 0, 0, 0, 1);
    }

    @Override
    public IResolver.ResolverHolder prepare(View view, Object param) {
        FastDmItemHolder holder = null;
        if (view != null) {
            itemWidth = (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(35)) / 2;
            itemHeight = itemWidth * 123 / 164;
            holder = new FastDmItemHolder(view);
        }

        return holder;
    }

    @Override
    public IResolver.ResolverHolder prepareCommonView(String tagName, View container) {
        return "header".equals(tagName) ? new HeadHolder(container) : null;
    }

    @Override
    public boolean resolve(TemplateContext templateContext, IResolver.ResolverHolder holder) {
        final FastDmItemHolder viewHolder = (FastDmItemHolder) holder;
        final DynamicDoubleItemDelegateData doubleItemModel = (DynamicDoubleItemDelegateData) templateContext.data;
        if ((doubleItemModel.firstData != null && !doubleItemModel.firstData.containsKey("animFlag") && !TextUtils.isEmpty(doubleItemModel.firstData.getString("doublePreferential")))
                || (doubleItemModel.secondData != null && !doubleItemModel.secondData.containsKey("animFlag") && !TextUtils.isEmpty(doubleItemModel.secondData.getString("doublePreferential")))) {
            templateContext.rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Checks again at attach time; a null getBoolean result means "animFlag" was
                    // never set. Writing the flag stops a recycled rebind of the same item from
                    // animating again. A column that does not qualify has its badge hidden.
                    if (doubleItemModel.firstData != null && !TextUtils.isEmpty(doubleItemModel.firstData.getString("doublePreferential")) && doubleItemModel.firstData.getBoolean("animFlag") == null) {
                        displayDoublePreferential(viewHolder.firstDoublePreferentialDesc);
                        doubleItemModel.firstData.put("animFlag", true);
                    } else {
                        viewHolder.firstDoublePreferentialDesc.setVisibility(View.GONE);
                    }

                    if (doubleItemModel.secondData != null && !TextUtils.isEmpty(doubleItemModel.secondData.getString("doublePreferential")) && doubleItemModel.secondData.getBoolean("animFlag") == null) {
                        displayDoublePreferential(viewHolder.secondDoublePreferentialDesc);
                        doubleItemModel.secondData.put("animFlag", true);
                    } else {
                        viewHolder.secondDoublePreferentialDesc.setVisibility(View.GONE);
                    }
                    // Removing the listener from inside its own callback makes it one-shot, so
                    // detaching and reattaching the row does not replay the animation.
                    templateContext.rootView.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }


        // A null item hides the whole column. A regular item shows the card, hides the category
        // container and logs item exposure on every bind. A category item binds the sub-template,
        // logs category exposure and swaps visibility the other way.
        if (doubleItemModel.firstData != null) {
            viewHolder.firstWholeWrap.setVisibility(View.VISIBLE);
            if (!DM_CATEGORY.equals(doubleItemModel.firstData.getString("type"))) {
                viewHolder.firstDmItem.setVisibility(View.VISIBLE);
                viewHolder.firstCategoryContent.setVisibility(View.GONE);
                logItemExpose(doubleItemModel.firstData, viewHolder.firstWholeWrap);
            } else {
                bindCategoryView(doubleItemModel.firstData, viewHolder, 1, templateContext.model);
                logCategoryExpose(doubleItemModel.firstData, viewHolder.firstCategoryContent);
                viewHolder.firstDmItem.setVisibility(View.GONE);
                viewHolder.firstCategoryContent.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.firstWholeWrap.setVisibility(View.GONE);
        }

        // Mirrors the first column, using index 2 for the category view cache.
        if (doubleItemModel.secondData != null) {
            viewHolder.secondWholeWrap.setVisibility(View.VISIBLE);
            if (!DM_CATEGORY.equals(doubleItemModel.secondData.getString("type"))) {
                viewHolder.secondDmItem.setVisibility(View.VISIBLE);
                viewHolder.secondCategoryContent.setVisibility(View.GONE);
                logItemExpose(doubleItemModel.secondData, viewHolder.secondWholeWrap);
            } else {
                bindCategoryView(doubleItemModel.secondData, viewHolder, 2, templateContext.model);
                logCategoryExpose(doubleItemModel.secondData, viewHolder.secondCategoryContent);
                viewHolder.secondDmItem.setVisibility(View.GONE);
                viewHolder.secondCategoryContent.setVisibility(View.VISIBLE);
            }

        } else {
            viewHolder.secondWholeWrap.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Looks up the header views by tag and gives header_tag a pale background with a radius of 3
     * and a 1 px stroke.
     */
    public class HeadHolder extends IResolver.ResolverHolder {
        View headerTag;
        LinearLayout dmCategoryHeader;

        public HeadHolder(View view) {
            headerTag = view.findViewWithTag("header_tag");
            dmCategoryHeader = (LinearLayout) view.findViewWithTag("dm_header_category");
            headerTag.setBackgroundDrawable(CommonShape.build().setRadius(3).setColor(0xFFFBEFEF).setStroke(1, 0xFFFDE5E6).show());
        }
    }

    /**
     * Holds both columns' views, found by tag in the row view, and sizes and styles them once at
     * construction. dmFirstCategoryView and dmSecondCategoryView cache the inflated category
     * sub-templates; they stay null until bindCategoryView first runs for that column.
     */
    public class FastDmItemHolder extends IResolver.ResolverHolder {
        FrameLayout firstWholeWrap;
        View firstDoublePreferentialDesc;
        LinearLayout firstDetailInfoWrap;
        ImageView firstImage;
        ImageView firstLayer;

        FrameLayout secondWholeWrap;
        View secondDoublePreferentialDesc;
        LinearLayout secondDetailInfoWrap;
        ImageView secondImage;
        ImageView secondLayer;

        RelativeLayout firstDmItem;
        RelativeLayout secondDmItem;
        RelativeLayout firstCategoryContent;
        RelativeLayout secondCategoryContent;
        View dmFirstCategoryView;
        View dmSecondCategoryView;


        /**
         * Must be created after prepare has set itemWidth and itemHeight, since initImageSize
         * copies those values into the layout params.
         */
        public FastDmItemHolder(View view) {
            firstWholeWrap = (FrameLayout) view.findViewWithTag("fast_dm_first");
            firstDoublePreferentialDesc = view.findViewWithTag("doublePreferential_fast_dm_first");
            firstDetailInfoWrap = (LinearLayout) view.findViewWithTag("detail_info_wrap_first");
            firstImage = (ImageView) view.findViewWithTag("image_fast_dm_first");
            firstLayer = (ImageView) view.findViewWithTag("tag_layer_first");

            secondWholeWrap = (FrameLayout) view.findViewWithTag("fast_dm_second");
            secondDoublePreferentialDesc = view.findViewWithTag("doublePreferential_fast_dm_second");
            secondDetailInfoWrap = (LinearLayout) view.findViewWithTag("detail_info_wrap_second");
            secondImage = (ImageView) view.findViewWithTag("image_fast_dm_second");
            secondLayer = (ImageView) view.findViewWithTag("tag_layer_second");
            firstDmItem = (RelativeLayout) view.findViewWithTag("first_dm_item");
            secondDmItem = (RelativeLayout) view.findViewWithTag("second_dm_item");
            firstCategoryContent = (RelativeLayout) view.findViewWithTag("dm_category_content_first");
            secondCategoryContent = (RelativeLayout) view.findViewWithTag("dm_category_content_second");
            initImageSize(firstWholeWrap, firstImage, firstLayer);
            initImageSize(secondWholeWrap, secondImage, secondLayer);
            firstDetailInfoWrap.setBackgroundDrawable(CommonShape.build().setColor(0xffffffff).setStroke(1, 0xFFE6E6E6).show());
            secondDetailInfoWrap.setBackgroundDrawable(CommonShape.build().setColor(0xffffffff).setStroke(1, 0xFFE6E6E6).show());
        }

        /**
         * The outer wrap gets itemWidth as its width and wraps its content in height; the image
         * fills that width at itemHeight.
         */
        public void initImageSize(View wholeWrap, View imagePanel, View tagLayerWrap) {
            ViewGroup.LayoutParams params = wholeWrap.getLayoutParams();
            params.width = itemWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wholeWrap.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = imagePanel.getLayoutParams();
            params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params1.height = itemHeight;
            imagePanel.setLayoutParams(params1);

            // getLayoutParams returns the image's own params object again, so the tag layer ends
            // up sharing that instance and gets the same full-width, itemHeight size.
            ViewGroup.LayoutParams param = imagePanel.getLayoutParams();
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = itemHeight;
            tagLayerWrap.setLayoutParams(param);

        }
    }


}
