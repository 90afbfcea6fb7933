/*
 * A layout that inflates the header button layout into itself and exposes its image and text so
 * callers can set the icon and label. A badge view can be placed in the red-point container,
 * replacing any badge already there, and removed again.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.badge.AUBadgeView;
import com.belrovia.wealth.stock.portfolio.R;

/**
 * 带图标、文字和可选小红点(AUBadgeView)的按钮
 */

public class PortfolioButton extends LinearLayout {

    private Context mContext;

    private ImageView operationImage;

    private TextView operationText;

    private LinearLayout redPointContainer;

    public PortfolioButton(Context context){
        super(context);
        mContext = context;
        init();
    }

    private void init(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.stock_portfolio_header_btn_view,this);
        initView(view);
    }

    private void initView(View view){
        operationImage = (ImageView) view.findViewById(R.id.operation_image);
        operationText = (TextView) view.findViewById(R.id.operation_text);
        // Looked up on this view rather than on the inflated one; both are the same object,
        // because inflating into this returns this.
        redPointContainer = (LinearLayout)findViewById(R.id.red_point_view);
    }

    /**
     * Clearing first keeps at most one badge in the container however often this is called.
     */
    public void addRedView(AUBadgeView auBadgeView){
        this.redPointContainer.removeAllViews();
        this.redPointContainer.addView(auBadgeView);
    }

    public ImageView getOperationImage(){
        return operationImage;
    }

    public TextView getOperationText(){
        return operationText;
    }

    public void removeRedView(){
        redPointContainer.removeAllViews();
    }

}
