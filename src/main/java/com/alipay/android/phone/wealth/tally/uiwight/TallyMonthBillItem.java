/*
 * Row view for one monthly statistic, showing an icon, a title, a share of a total, a signed
 * amount and a horizontal bar sized to that share. setContentData resolves a category from the
 * memory cache, and setAccountContentData resolves an account and picks the income or expense
 * amount by class. The bar is resized in two steps: setPrograssBar stores the percentage and
 * requests layout, and onLayout then sets the bar's width as that fraction of its container. The
 * child views are looked up in onFinishInflate, so every setter needs the row inflated from XML
 * first.
 */
package com.alipay.android.phone.wealth.tally.uiwight;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.android.phone.wealth.tally.bean.TallyCategory;
import com.alipay.mobile.common.misc.MoneyUtil;
import com.alipay.mobile.commonui.widget.APTextView;

import java.math.BigDecimal;

public class TallyMonthBillItem extends RelativeLayout {
    /**
     * Static, so one radius is shared by every row. It is read from the first bar height seen, and
     * while that height is 0 it is read again on the next call.
     */
    private static int cornerRadius = 0;
    private View       iconContainer;
    private ImageView  icon;
    private APTextView title;
    private TextView   percent;
    private TextView   amount;
    private ImageView  progressBar;
    private View       progressContainer;
    private ImageView  arrow;
    /**
     * Percentage of the container width that onLayout gives the bar, set by setPrograssBar.
     */
    private int        progress = 0;

    public TallyMonthBillItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TallyMonthBillItem(Context context) {
        super(context);
    }

    public View getAmount() {
        return amount;
    }

    public View getPercent() {
        return percent;
    }

    public String getTitleName() {
        return String.valueOf(title.getText());
    }

    ///////////////////////////////////////////////////////////////////////////
    // init View.
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These fields are filled only here, after inflation, and each setter below dereferences
        // them.
        progressContainer = findViewById(R.id.ll_pb_container);
        icon = (ImageView) findViewById(R.id.icon);
        title = (APTextView) findViewById(R.id.title);
        title.setSupportEmoji(true);
        percent = (TextView) findViewById(R.id.percent);
        amount = (TextView) findViewById(R.id.amount);
        progressBar = (ImageView) findViewById(R.id.rectangleProgressBar);
        iconContainer = findViewById(R.id.icon_container);
        arrow = (ImageView) findViewById(R.id.table_arrow);
    }

    //progressBar layout.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Multiplying before dividing keeps integer precision. For example, a 600 px container at
        // progress 37 gives a right edge of left + 222.
        progressBar.layout(progressBar.getLeft(), progressBar.getTop(), progressBar.getLeft()
                                                                                   + progressContainer.getWidth()
                                                                                   * progress / 100, progressBar.getBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAccountContentData(MonthStatistic data, BigDecimal sum, String aClass) {
        arrow.setVisibility(View.GONE);
        BigDecimal enableBalance;
        if (aClass.equalsIgnoreCase(TallyConst.TALLYCLASS.EXPENSE)) {
            enableBalance = data.outAmount;
        } else {
            enableBalance = data.inAmount;
        }
        BigDecimal myDecimal = BigDecimal.valueOf(0);
        AccountInfo myAccount = TallyMemoryCacheSingleton.getInstance().getAccountByUuid(data.accountUuid);

        String str = "";
        setIcon(TallyConst.getPushIconRes(str));
        // An account missing from the cache falls back to the generic tally_normal title.
        if (myAccount != null) {
            setTitle(myAccount.getName());
        } else {
            setTitle(getContext().getString(R.string.tally_normal));
        }

        String temString = "";
        BigDecimal temp;
        // The share is computed only for a positive sum, which avoids dividing by zero; otherwise
        // the percent text is left as it was. For example, 30 of 90 gives 3000/90 = 33.33 at scale
        // 2, shown as "33.3%". No bar is set on this path.
        if (sum.compareTo(BigDecimal.valueOf(0)) > 0) {
            temp = enableBalance.multiply(BigDecimal.valueOf(100)).divide(sum, 2, BigDecimal.ROUND_HALF_EVEN);
            temString = temp.toString();
            float tem = Float.valueOf(temString).floatValue();
            setPercent(String.format("%.1f%%", tem));

        }
        // Expense gets a "-" prefix and income a "+". Any other class shows data.amount unsigned
        // instead of the chosen balance.
        if (TallyConst.TALLYCLASS.EXPENSE.equals(aClass)) {
            setAmount("-" + MoneyUtil.formatMoney(Double.valueOf(enableBalance.toString()).doubleValue()));
        } else if (TallyConst.TALLYCLASS.INCOME.equals(aClass)) {
            setAmount("+" + MoneyUtil.formatMoney(Double.valueOf(enableBalance.toString()).doubleValue()));
        } else {
            setAmount(MoneyUtil.formatMoney(Double.valueOf(data.amount.toString()).doubleValue()));
        }

        // The icon background is chosen by the tally class passed in, not by the data.
        setIconContainer(TallyConst.getCategoryCoverByTallyClass(aClass));
    }

    public void setAmount(String amount_str) {
        amount.setText(amount_str);
    }

    public void setAmountTextClor(int color) {
        amount.setTextColor(color);
    }

    public void setContentData(MonthStatistic data, BigDecimal sum) {
        // The arrow is hidden first, and the three-argument overload shows it again afterwards.
        arrow.setVisibility(View.GONE);
        // With null data only the arrow changes; all other views keep their earlier content.
        if (data != null) {
            TallyCategory myCategory = TallyMemoryCacheSingleton.getInstance().getCategory(data.categoryUuid);
            if (myCategory != null) {
                setIcon(TallyConst.getPushIconRes(myCategory.getIconId()));
                setTitle(myCategory.getName());
            } else {
                String str = "";
                setIcon(TallyConst.getPushIconRes(str));
                setTitle(getContext().getString(R.string.tally_normal));
            }

            // Percent text and bar are updated only for a positive sum; with a zero or negative
            // sum both keep their previous values.
            if (sum.compareTo(BigDecimal.valueOf(0)) > 0) {
                BigDecimal temp;
                String temString = "";
                temp = data.amount.multiply(BigDecimal.valueOf(100)).divide(sum, 2, BigDecimal.ROUND_HALF_EVEN);
                temString = temp.toString();
                float tem = Float.valueOf(temString).floatValue();
                setPercent(String.format("%.1f%%", tem));
                // The bar width has a floor of 3 percent so tiny shares stay visible. For example,
                // 1.24 shows "1.2%" with a bar of 3, while 45.67 gives a bar of 45 after the int
                // cast.
                setPrograssBar(TallyConst.getCategoryColorByTallyClass(data.tallyClass),
                        (int) (3 > tem ? 3 : Float.valueOf(temString).floatValue()));

            }
            if (TallyConst.TALLYCLASS.EXPENSE.equals(data.tallyClass)) {
                setAmount("-" + MoneyUtil.formatMoney(Double.valueOf(data.amount.toString()).doubleValue()));
            } else if (TallyConst.TALLYCLASS.INCOME.equals(data.tallyClass)) {
                setAmount("+" + MoneyUtil.formatMoney(Double.valueOf(data.amount.toString()).doubleValue()));
            } else {
                setAmount(MoneyUtil.formatMoney(Double.valueOf(data.amount.toString()).doubleValue()));
            }

            setIconContainer(TallyConst.getCategoryCoverByTallyClass(data.tallyClass));
        }
    }

    public void setContentData(MonthStatistic data, BigDecimal sum, boolean toggle) {
        // Binding must run before the arrow is shown, because setContentData hides it.
        setContentData(data, sum);
        arrow.setVisibility(View.VISIBLE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // set content data.
    ///////////////////////////////////////////////////////////////////////////

    public void setIcon(int res) {
        icon.setBackgroundResource(res);
    }

    public void setIconContainer(int res) {
        iconContainer.setBackgroundResource(res);
    }

    public void setPercent(String percent_str) {
        percent.setText(percent_str);
    }

    public void setPrograssBar(int color, int prograss) {
        // Both gradient colours are the same, so the result is a solid rounded rectangle.
        GradientDrawable mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { color,
                color });
        mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);

        // Before the first layout the height can be 0, in which case the radius stays 0 and is
        // read again on the next call.
        if (cornerRadius == 0) {
            cornerRadius = progressBar.getHeight();
        }
        mGradientDrawable.setCornerRadius(cornerRadius);
        progressBar.setBackgroundDrawable(mGradientDrawable);
        // requestLayout makes onLayout run again and apply the new width; storing progress alone
        // would not resize the bar.
        progress = prograss;
        requestLayout();
    }

    public void setProgressBarGone() {
        // Hides only the bar; progress and the percent text are left unchanged.
        progressBar.setVisibility(View.GONE);
    }

    public void setTitle(String name) {
        title.setText(name);
    }
}
