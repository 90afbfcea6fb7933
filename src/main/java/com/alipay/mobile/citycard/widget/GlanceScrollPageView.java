/*
 * Shows a paged set of title-and-text slides with a row of dot indicators under them.
 * populateItems turns glanceItemList into one vertical page per item (title, divider line,
 * scrollable body) and one clickable dot per item. It then gives the pages to the embedded
 * ScrollPageView, along with a GlancePageChangeListener bound to this view. populateItems runs
 * once from initView, before any list is set, and again from each setGlanceItemList call. Auto
 * scrolling is started and stopped by delegating to the ScrollPageView.
 */
package com.alipay.mobile.citycard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardDrawables;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.ColorRes2;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带页码标识的轮播说明页视图.
 */
public class GlanceScrollPageView extends APRelativeLayout {

    public static final String TAG = "CityCard/GlanceScrollPageView";

    private Context context;

    /**
     * This list is the source of the pages; it stays null until setGlanceItemList is called, which
     * gives zero pages and zero dots.
     */
    private List<GlanceItem> glanceItemList;

    ScrollPageView scrollPageView;

    APLinearLayout itemIconsLayout;

    /**
     * 页面变化监听器
     */
    ViewPager.OnPageChangeListener pageChangeListener;


    public GlanceScrollPageView(Context context) {
        super(context);
        initView(context, null);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public GlanceScrollPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GlanceScrollPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * 填充数据
     */
    private void populateItems() {
        List<View> viewList = new ArrayList<View>();
        // Old dots are removed first so repeated calls rebuild the row rather than append to it;
        // the page list is built fresh on each call.
        itemIconsLayout.removeAllViews();
        if (glanceItemList != null) {
            for (int i=0;i<glanceItemList.size();i++) {
                //itemLayout
                APLinearLayout itemLayout = new APLinearLayout(context);
                itemLayout.setOrientation(LinearLayout.VERTICAL);

                //标题
                APTextView itemTitle = new APTextView(context);
                itemLayout.addView(itemTitle, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemTitle.setText(glanceItemList.get(i).title);
                itemTitle.setGravity(Gravity.CENTER);
                // Padding and margins in this method are raw pixels, not dp, while setTextSize(24)
                // is in sp, so the same numbers give different physical sizes on different
                // densities.
                itemTitle.setPadding(80, 40, 80, 40);
                itemTitle.setTextSize(24);
                itemTitle.setTextColor(context.getResources().getColor(ColorRes2.gray_text_color));

                //标题与正文的分割线
                APView dividerView = new APView(context);
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // The divider is a one-pixel-high line inset 20 px from each side.
                viewParams.setMargins(20, 0, 20, 0);
                itemLayout.addView(dividerView, viewParams);
                dividerView.setBackgroundColor(
                        context.getResources().getColor(ColorRes2.default_line));

                //正文
                APScrollView scrollView = new APScrollView(context);
                // The body sits in a scroll view so text longer than the page can scroll within
                // it.
                itemLayout.addView(scrollView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                APTextView itemBody = new APTextView(context);
                scrollView.addView(itemBody);
                itemBody.setText(glanceItemList.get(i).body);
                itemBody.setGravity(Gravity.LEFT);
                itemBody.setPadding(80, 40, 80, 40);
                itemBody.setTextSize(13);
                // Adds 5 px to each line and multiplies the line height by 1.2.
                itemBody.setLineSpacing(5, 1.2f);
                itemBody.setTextColor(context.getResources().getColor(ColorRes2.gray_text_color));



                //Add view to page view list
                viewList.add(itemLayout);

                //页码标识
                APImageView pageSignal = new APImageView(context);
                LinearLayout.LayoutParams signalParams = new LinearLayout.LayoutParams(32, 32);
                signalParams.setMargins(30, 80, 30, 80);
                itemIconsLayout.addView(pageSignal, signalParams);
                // Each dot is tagged with its page index as a boxed Integer and gets its own
                // GlanceIconClickListener bound to this view.
                pageSignal.setTag(i);
                pageSignal.setOnClickListener(new GlanceIconClickListener(this));

                // Only the first dot starts selected; this method does not update the dots
                // afterwards.
                if (i == 0) {
                    pageSignal.setImageResource(CityCardDrawables.shape_scroll_item_icon_selected);
                } else {
                    pageSignal.setImageResource(CityCardDrawables.shape_scroll_item_icon_normal);
                }
            }
        }


        //Change page indicators
        scrollPageView.setOnPageChangeListener(new GlancePageChangeListener(this));
        // The pages are set after the listener is installed; with a null list an empty page list
        // is passed.
        scrollPageView.setViewList(viewList);
    }

    public List<GlanceItem> getGlanceItemList() {
        return glanceItemList;
    }

    public APLinearLayout getItemIconsLayout() {
        return itemIconsLayout;
    }

    public ScrollPageView getScrollPageView() {
        return scrollPageView;
    }

    /**
     * Initialize scroll page view.
     */
    public void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Without a context nothing is inflated and both child fields stay null.
        if(this.context == null)return;
        LayoutInflater.from(context).inflate(CityCardLayouts.view_glance_scroll_page, this, true);
        scrollPageView = (ScrollPageView) findViewById(CityCardIds.scroll_page_view);
        itemIconsLayout = (APLinearLayout) findViewById(CityCardIds.layout_item_icons);

        populateItems();
    }

    public void setGlanceItemList(List<GlanceItem> glanceItemList) {
        this.glanceItemList = glanceItemList;
        populateItems();
    }

    /**
     * Set on Page Change Listener
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // A null listener is ignored; the listener is only stored here and is not passed on to
        // scrollPageView.
        if (listener != null) {
            this.pageChangeListener = listener;
        }
    }

    public void startAutoScroll() {
        // ScrollPageView cancels any running timer and schedules a new one that first fires after
        // pageDwellMsecs (10000 ms by default) and then every 1000 ms.
        scrollPageView.startAutoScroll();
    }

    public void stopAutoScroll() {
        // Does nothing if auto scroll was never started.
        scrollPageView.stopAutoScroll();
    }
}
