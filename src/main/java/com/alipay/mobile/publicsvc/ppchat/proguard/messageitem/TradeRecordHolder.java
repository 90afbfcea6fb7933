/*
 * Holds the extra views of a trade-record row on top of the to-do fields it inherits.
 * TradeRecordProcessor fills it, and getItemView is overridden and made final while still
 * returning the inherited itemView.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.messageitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/***
 * 交易记录
 * 
 */
final class TradeRecordHolder extends TodoMessageHolder {

    public TextView statusText = null;
    public ImageView headerRightImage = null;
    public ImageView badgeImage = null;
    public ImageView arrowImage = null;
    public TextView noteText = null;
    public ProgressBar progressBar = null;
    public View spareLayout = null;
    public View spareView = null;
    public View footerLayout = null;
    public View dividerView = null;
    public View contentLayout;
    /**
     * Copied from the entry's inOut value on each bind by TradeRecordProcessor.
     */
    public String inOutFlag = null;

    @Override
    public final View getItemView() {
        return itemView;
    }
}
