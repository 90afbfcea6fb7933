/*
 * A compound title bar button that inflates its layout into itself and exposes the container and
 * the icon view, so callers can style them and attach handlers.
 */
package com.alipay.android.phone.discovery.o2o.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.mobile.antui.iconfont.AUIconView;

public class TitleBarBtnWidget extends RelativeLayout {

	/**
     * 图标容器
     */
	private View btnContainer;

	/**
     * 按钮图标
     */
	private AUIconView btnContent;

	
    public TitleBarBtnWidget(Context context) {
        super(context);
        initView();
    }

    public TitleBarBtnWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBarBtnWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Called from every constructor, so both views are ready right after construction; either
        // getter returns null if the layout lacks its id.
        inflate(getContext(), R.layout.title_bar_btn_widget, this);
        btnContainer = findViewById(R.id.btn_container);
        btnContent = (AUIconView) findViewById(R.id.btn_content);
    }
	
	
	public AUIconView getBtnContent(){
		return btnContent;
	}
	
	public View getmBtnContainer(){
		return btnContainer;
	}
	
}
