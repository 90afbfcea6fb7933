package com.belrovia.wealth.stock.stockdetail.framework.view;

import android.view.View;

import com.alipay.mobile.antui.dialog.AUCardMenu;

import java.util.Map;

/**
 * The stock detail page's bottom bar as its presenter drives it: the discuss red point, the
 * toast and bubble, the card menu and the delete dialog, and which entries show.
 */
public interface IBottomView {
    void setDiscussRedPointNum(int pointNum);
    void dismissCardMenu();
    void showToastAndBubble(String msg);
    void hideToastAndBubble();
    void showCardMenu(AUCardMenu.OnMessageItemClickListener listener);
    void showDeleteOptionDialog(String hint, Map<String, String> spmMap, View.OnClickListener positiveButtonListener);
    void updateDiscussRedPointStatus(boolean status);
    void updateDiagnosticView(boolean visible);
    void updateAlertView(boolean visible, boolean isOTC, boolean isHK);
    void updateOptionView(boolean hasOption, boolean isOTC, boolean isHK);
    void updateTradeView(boolean visible);
}
