package com.belrovia.wealth.stock.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.uiwidget.theme.ThemeManager;

/**
 * The stock tab's title bar (StockWidgetGroup): the quotation and trade switch buttons (shown
 * while the trade entrance is open), the trade account button (on the trade page), and the
 * search, theme and edit buttons. A switch button tells the listener the page by its tab id
 * ("trade" for the trade page); the other buttons pass their view id.
 */
public class StockTitleBar extends LinearLayout implements View.OnClickListener {

    public interface IStockTitleBarListener {
        void onTabSelected(String tabId);

        void onButtonClicked(int id);
    }

    private final TextView quotationBtn;
    private final TextView tradeBtn;
    private final TextView accountBtn;
    private final TextView themeBtn;
    private final TextView editBtn;
    private IStockTitleBarListener listener;
    /** True while the quotation page (not the trade page) is chosen. */
    private boolean qbState = true;

    public StockTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        quotationBtn = addButton(context, R.id.stock_launcher_title_q_btn, "行情");
        tradeBtn = addButton(context, R.id.stock_launcher_title_t_btn, "交易");
        accountBtn = addButton(context, View.generateViewId(), "账户");
        View space = new View(context);
        addView(space, new LayoutParams(0, 0, 1f));
        addButton(context, R.id.stock_common_titlebar_search, "搜索");
        themeBtn = addButton(context, R.id.stock_common_titlebar_theme, "");
        editBtn = addButton(context, R.id.stock_common_titlebar_edit, "编辑");
        quotationBtn.setSelected(true);
        hideQFAndTradeBtn();
        hideStockTradeAccountBtn();
        updateThemeBtnState();
    }

    private TextView addButton(Context context, int id, String text) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    public void setStockTitleBarListener(IStockTitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == quotationBtn) {
            qbBtnClick();
        } else if (v == tradeBtn) {
            selectPage(false, "trade");
        } else if (v == themeBtn) {
            // Disabled until the theme change is applied (setThemeBtnEnable).
            setThemeBtnEnable(false);
            if (listener != null) {
                listener.onButtonClicked(v.getId());
            }
        } else if (listener != null) {
            listener.onButtonClicked(v.getId());
        }
    }

    /** Chooses the quotation page. */
    public void qbBtnClick() {
        selectPage(true, "stock");
    }

    private void selectPage(boolean quotation, String tabId) {
        qbState = quotation;
        quotationBtn.setSelected(quotation);
        tradeBtn.setSelected(!quotation);
        if (listener != null) {
            listener.onTabSelected(tabId);
        }
    }

    public boolean getQBState() {
        return qbState;
    }

    public void showQFAndTradeBtn() {
        quotationBtn.setVisibility(VISIBLE);
        tradeBtn.setVisibility(VISIBLE);
    }

    public void hideQFAndTradeBtn() {
        quotationBtn.setVisibility(GONE);
        tradeBtn.setVisibility(GONE);
    }

    public void showStockTradeAccountBtn() {
        accountBtn.setVisibility(VISIBLE);
    }

    public void hideStockTradeAccountBtn() {
        accountBtn.setVisibility(GONE);
    }

    public void showEditBtn() {
        editBtn.setVisibility(VISIBLE);
    }

    public void hideEditBtnAndThemeBtn() {
        editBtn.setVisibility(GONE);
        themeBtn.setVisibility(GONE);
    }

    public void setThemeLayoutShow() {
        themeBtn.setVisibility(VISIBLE);
    }

    public void setThemeLayoutHiden() {
        themeBtn.setVisibility(GONE);
    }

    /** The theme button offers the other theme. */
    public void updateThemeBtnState() {
        themeBtn.setText(ThemeManager.getInstance().isNightTheme() ? "日间" : "夜间");
    }

    public void setThemeBtnEnable(boolean enable) {
        themeBtn.setEnabled(enable);
    }
}
