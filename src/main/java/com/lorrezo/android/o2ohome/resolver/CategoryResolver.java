/*
 * Binds one category block from the template data: a tappable background image, a ViewPager of
 * menu pages and a page indicator. prepare must run before resolve, because it creates the banner
 * adapter that resolve fills from the "menus" array and builds the holder that resolve casts and
 * reads. When the "background" object is missing, default indicator colors and an empty name color
 * are used and the background click is removed. Each page selection moves the indicator and logs a
 * per-page exposure event.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.CategoryBackground;
import com.alipay.android.phone.discovery.o2ohome.dynamic.category.CategoryUtil;
import com.alipay.android.phone.discovery.o2ohome.util.UITinyHelper;
import com.alipay.android.phone.o2o.common.view.O2OIndicatorView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class CategoryResolver implements IResolver {
    /**
     * Rows per page; resolve splits the pager height by this to size each item row.
     */
    public static final int ROW = 2;
    public static final int COLUMN = 5;

    CategoryResolverBannerAdapter mBannerAdapter;

    @Override
    public IResolver.ResolverHolder prepare(View pannel, Object viewContainer) {
        // A new adapter is made on each prepare, so later resolve calls reuse it until prepare
        // runs again.
        mBannerAdapter = new CategoryResolverBannerAdapter();
        return new CategoryResolverHolder(pannel);
    }

    @Override
    public boolean resolve(TemplateContext context, final IResolver.ResolverHolder holder) {
        O2OLog.getInstance().debug("CategoryResolver", "new Category.");
        final CategoryResolverHolder categoryHolder = (CategoryResolverHolder) holder;
        JSONObject data = (JSONObject) context.data;
        // Stays null when the data has no "background" object; later steps choose defaults on that
        // case.
        final CategoryBackground background = data.getObject("background", CategoryBackground.class);
        JSONArray menus = data.getJSONArray("menus");

        final ImageView mBackground = categoryHolder.mBackground;
        SpmMonitorWrap.setViewSpmTag("a13.b42.c147.d226", mBackground);
        CategoryUtil.refreshBackground(background, mBackground);
        if(background != null){
            mBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Repeated rapid taps are dropped so the jump URL does not open twice.
                   if(CommonUtils.isFastClick()){
                        return;
                   }
                    AlipayUtils.executeUrl(background.jumpUrl);
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("adid", background.objectId);
                    SpmMonitorWrap.behaviorClick(view.getContext(), "a13.b42.c147.d226", args);
               }
            });
        }else{
            // Clearing the listener keeps a reused view from still jumping to an earlier
            // background's URL.
            mBackground.setOnClickListener(null);
        }

        ViewPager mViewPager = categoryHolder.mViewPager;

        // For example, a pager 400 pixels high gives rows of 200 pixels each.
        int height = mViewPager.getLayoutParams().height / ROW;
        mBannerAdapter.setData(menus, height, background != null ? background.nameColor : "", context);
        mViewPager.setAdapter(mBannerAdapter);

        O2OIndicatorView mIndicator = categoryHolder.mIndicator;
        // Read after setData so the page count reflects the new menus.
        int count = mBannerAdapter.getCount();
        if(background != null){
            // Colors that fail to parse fall back to light gray and the red default, the same as
            // with no background.
            mIndicator.setIndicatorColor(UITinyHelper.parseColor(background.indicatorColor, Color.LTGRAY), UITinyHelper.parseColor(background.indicatorSelectedColor, 0xFFFB6165));
        }else{
            mIndicator.setIndicatorColor(Color.LTGRAY, 0xFFFB6165);
        }
        mIndicator.setCount(count, 0);
        // A single page, or none, hides the indicator.
        mIndicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);

        mViewPager.setOffscreenPageLimit(0);

        // The pager index is zero-based, so page 0 is logged as "c134_1", matching the
        // onPageSelected events.
        SpmMonitorWrap.behaviorExpose(mViewPager.getContext(),"a13.b42.c134_"+(mViewPager.getCurrentItem()+1),null);

        // The listener set here replaces the one set by an earlier resolve.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                categoryHolder.mIndicator.setSelection(position);
                SpmMonitorWrap.behaviorExpose(categoryHolder.mViewPager.getContext(),"a13.b42.c134_"+(position+1),null);
            }
        });

        return false;
    }
}
