/*
 * Shows one section of the wealth home page as a vertical container of BaseWealthWidgetView rows.
 * setSection reuses existing rows, adds or removes rows so their count matches the section's
 * modules, records exposure, and binds each row with a position code for its place in the list.
 */
package com.alipay.asset.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alipay.android.phone.wealth.home.R;
import com.alipay.android.widgets.asset.model.WealthHomeModule;
import com.alipay.android.widgets.asset.model.WealthHomeSection;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.android.widgets.asset.utils.ExposureLogger;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;

/**
 * 理财首页的模块显示view
 *
 */
public class WealthSectionView extends APRelativeLayout {

    /**
     * Holds only the row views created in setSection.
     */
    private APLinearLayout sectionContainer;

    public WealthSectionView(Context context) {
        super(context);
        initViews(context);
    }

    public WealthSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 初始化界面，仅一个LinearLayout，用来存放多个的BaseWealthWidgetView
     *
     * @param context
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attach set to true, so the layout's views become children of this view.
        inflater.inflate(R.layout.view_home_section, this, true);

        sectionContainer = (APLinearLayout) findViewById(R.id.widget_container);
    }


    /**
     * 设置分组section的内容
     *
     * @param section
     */
    public void setSection(WealthHomeSection section) {
        // A null or empty section removes all rows and records no exposure.
        if (section == null || section.getModules().size() == 0) {
            sectionContainer.removeAllViews();
            AssetLogger.logDebug("WealthSectionView", "section is null");
            return;
        }

        // 记录曝光信息
        ExposureLogger.recordSection(section);

        // Existing rows are reused; only the difference in count is created or removed.
        int oldCount = sectionContainer.getChildCount();
        int newCount = section.getModules().size();
        if (oldCount < newCount) {
            for (int i = oldCount; i < newCount; i++) {
                BaseWealthWidgetView itemView = new BaseWealthWidgetView(getContext());
                itemView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                sectionContainer.addView(itemView);
            }
        } else if (oldCount > newCount) {
            // Surplus rows are removed from the tail; e.g. 5 old and 3 new removes 2 views
            // starting at index 3.
            sectionContainer.removeViews(newCount, oldCount - newCount);
        }

        int index = 16;
        for (int j = 0; j < newCount; j++) {
            //position: 16 sole, 17 first, 18 last, 19 middle
            if (newCount == 1) {
                index = 16;
            } else if (j == 0) {
                index = 17;
            } else if (j == newCount - 1) {
                index = 18;
            } else {
                index = 19;
            }
            ((BaseWealthWidgetView) sectionContainer.getChildAt(j)).setWidgetModule((WealthHomeModule) section.getModules().get(j), index);
        }
    }
}
