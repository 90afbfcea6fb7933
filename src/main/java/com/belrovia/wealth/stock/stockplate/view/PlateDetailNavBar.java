/*
 * Header bar for the plate detail page with two alternative contents: a second-level layout and a
 * third-level layout. Only one of them is visible at a time. The show methods swap them and ask
 * the list to relayout only when the visible one actually changes. update fills the name, status,
 * counts and change ratio from a PlateDetailBaseData and colors them by its upDownState; reset
 * replaces the values with placeholders and grey text. setTitle and setDividerVisibility change
 * the name and divider on their own.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.CAS;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTextUtil;
import com.belrovia.wealth.stock.stockplate.model.PlateDetailBaseData;

/**
 * 板块详情NavBar
 */
public class PlateDetailNavBar extends RelativeLayout {

    /**
     * Stored for the getPriceColor call in update.
     */
    private Context context;

    private View secondLayout;//二级内容
    private View thirdLayout;//三级内容

    private View dividerView;//分割线

    private TextView nameView;//板块名称

    //状态信息
    private TextView stateView;
    private TextView upNumView;
    private TextView flatNumView;
    private TextView downNumView;
    private TextView changeRatioView;

    public PlateDetailNavBar(Context context) {
        // Each constructor inflates the same content, so every instance has all the child views
        // below.
        super(context, null, 0);
        initView(context);
    }

    public PlateDetailNavBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public PlateDetailNavBar(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // Attaches the layout to this bar, so all the lookups below find their views inside it.
        View contentView = layoutInflater.inflate(R.layout.stock_plate_naviation_bar_view, this, true);

        secondLayout = contentView.findViewById(R.id.plate_detail_second_layout);
        thirdLayout = contentView.findViewById(R.id.plate_detail_third_layout);

        nameView = (TextView) contentView.findViewById(R.id.plate_detail_nav_name);

        stateView = (TextView) contentView.findViewById(R.id.plate_detail_nav_state);
        changeRatioView = (TextView) contentView.findViewById(R.id.plate_detail_second_change_ratio);
        upNumView = (TextView) contentView.findViewById(R.id.plate_detail_nav_value_upNum);
        downNumView = (TextView) contentView.findViewById(R.id.plate_detail_nav_value_downNum);
        flatNumView = (TextView) contentView.findViewById(R.id.plate_detail_nav_value_flatNum);

        dividerView = contentView.findViewById(R.id.plate_detail_title_card_divider);
    }

    public void reset() {
        // The name is left as it was. changeRatioView and flatNumView keep their current text
        // colors; only the three views below turn grey.
        CAS.setTextIfChanged(stateView, "");

        CAS.setTextIfChanged(upNumView, "--");
        CAS.setTextIfChanged(downNumView, "--");
        CAS.setTextIfChanged(flatNumView, "--");
        CAS.setTextIfChanged(changeRatioView, "--");

        int textcolor = ThemeUtils.getThemeColor(getContext(), R.color.c_999999);

        CAS.setTextColorIfChanged(stateView, textcolor);
        CAS.setTextColorIfChanged(upNumView, textcolor);
        CAS.setTextColorIfChanged(downNumView, textcolor);
    }

    public void setDividerVisibility(int visity) {
        dividerView.setVisibility(visity);
    }

    public void setTitle(String title) {
        // An empty title is ignored, so the previous name remains.
        if (!TextUtils.isEmpty(title)) {
            nameView.setText(title);
        }
    }

    /**
     * Both show methods synchronize on this bar. Nothing happens when the second layout is already
     * visible, so repeated scroll callbacks in the same state cause no relayout.
     */
    public synchronized void showSecondLayout(AbsListView absListView) {
        if (secondLayout.getVisibility() != View.VISIBLE) {
            thirdLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            if (absListView != null) {
                // Makes the list re-measure the row whose content has just been swapped.
                absListView.requestLayout();
            }
        }
    }

    public synchronized void showThirdLayout(AbsListView absListView) {
        // The mirror of showSecondLayout: it acts only when the third layout is hidden.
        if (thirdLayout.getVisibility() != View.VISIBLE) {
            secondLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.VISIBLE);
            if (absListView != null) {
                absListView.requestLayout();
            }
        }
    }

    /**
     * A null model leaves the bar unchanged.
     */
    public void update(PlateDetailBaseData baseData) {
        if (baseData != null) {
            updateText(baseData);

            //更新颜色
            String status = "3";//默认平
            // upDownState 1 maps to status "1" and 2 maps to "2". Any other value falls back to
            // "3".
            if (baseData.upDownState == 1) {
                status = "1";
            } else if (baseData.upDownState == 2) {
                status = "2";
            }

            //红绿字
            int priceColor = QuotationTextUtil.getPriceColor(context, status);
            CAS.setTextColorIfChanged(changeRatioView, priceColor);

            // The up and down counts take fixed theme colors whatever the state; the flat count is
            // not recolored.
            CAS.setTextColorIfChanged(upNumView, ThemeUtils.getThemeColor(getContext(), R.color.c_f4333c));
            CAS.setTextColorIfChanged(downNumView, ThemeUtils.getThemeColor(getContext(), R.color.c_1caa3d));
        }
    }

    /**
     * Expects a non-null model, since it reads fields without a check. Unlike setTitle, it writes
     * the name even when plateName is empty.
     */
    public void updateText(PlateDetailBaseData baseData) {
        //基本信息
        CAS.setTextIfChanged(nameView, baseData.plateName);
        // Status and time are joined with one space, for example "A" and "B" give "A B". The int
        // counts are turned into text by concatenating them with an empty string.
        CAS.setTextIfChanged(stateView, baseData.marketStatus + " " + baseData.dataTime);
        //文字信息
        CAS.setTextIfChanged(upNumView, baseData.upNum + "");
        CAS.setTextIfChanged(downNumView, baseData.downNum + "");
        CAS.setTextIfChanged(flatNumView, baseData.flatNum + "");
        CAS.setTextIfChanged(changeRatioView, baseData.changeRatio);
    }
}
