/*
 * Inflates a shared title-bar layout into itself and exposes a back button, a title and a
 * right-hand button. After the first layout pass it narrows the title container to the screen
 * width less twice the wider side button and an 8dp margin. This keeps the title centred between
 * equal side areas whatever widths the buttons have. Callers then set listeners, visibility,
 * colour and title text, or swap in their own title view.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.themeuiwidget.StockImageButton;
import com.belrovia.wealth.themeuiwidget.StockLinearLayout;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.themeuiwidget.StockTextView;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

public class CommonCenterTitleBar extends APRelativeLayout {

	private Context context;
	private StockTextView titleView;
	private StockLinearLayout backButton;
	private View rightButton;
	private StockRelativeLayout titleContainer;
	private StockRelativeLayout titleBarContainer;
	private StockImageButton backIcon;

	public CommonCenterTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommonCenterTitleBar(Context context) {
		super(context);
		initView(context);
	}

	public CommonCenterTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}


	/**
	 * Every constructor ends here; the layout is attached to this view, so the lookups below
	 * search within it.
	 */
	private void initView(Context context) {
        this.context = context;
        View mainView = LayoutInflater.from(this.context).inflate(R.layout.common_center_title_bar, this);
        titleBarContainer = (StockRelativeLayout) mainView.findViewById(R.id.stock_detail_titlebar_container);
        
        titleView = (StockTextView) mainView.findViewById(R.id.title);
        backButton = (StockLinearLayout) mainView.findViewById(R.id.back_btn);
        titleContainer = (StockRelativeLayout) mainView.findViewById(R.id.title_container);

        backIcon = (StockImageButton) mainView.findViewById(R.id.stock_portfolio_edit_back_icon);
        rightButton = mainView.findViewById(R.id.stock_search);
        
        // The width is computed in a layout listener because the back icon's width is known only
        // after layout; the listener removes itself, so this runs once, using the older method
        // name on APIs below Jelly Bean.
        titleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int right = getResources().getDimensionPixelOffset(R.dimen.title_bar_right_btn_width);//search layout width in xml
				int left = backIcon.getWidth();
				int width = right > left ? right : left;//back layout  width
				// Requires the context to be an Activity, or the cast throws. For example, a
				// 1080px screen, a 120px back icon, a 150px right button and 8dp as 24px give 1080
				// - 300 - 24 = 756px.
				int titlParentWidth = MobileUtil.getScreenWidth((Activity) getContext()) - width*2 - MobileUtil.dpToPx(8.0F);

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
				layoutParams.width = titlParentWidth;
				titleContainer.setLayoutParams(layoutParams);

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					titleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}else{
					titleContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
    }
	
	/**
	 * A null listener is ignored, so this cannot clear a listener set earlier.
	 */
	public void setBackBtnListener(View.OnClickListener listener) {
		if (null != listener) {
			backButton.setOnClickListener(listener);
		}
	}

	public void setRightBtnClickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public void setRightBtnVisibilty(int visibility) {
		rightButton.setVisibility(visibility);
	}


	/**
	 * Also paints the back icon so its background matches the bar.
	 */
	public void setThemeColor(int color) {
		if (null != titleBarContainer) {
			this.titleBarContainer.setBackgroundColor(color);
			this.backIcon.setBackgroundColor(color);
		}
	}

	public void setTitle(CharSequence title) {
		if (null != titleView) {
			titleView.setText(title);
		}
	}
	
	/**
	 * Replaces everything inside the title container with the given view.
	 */
	public void setTitleContainer(View view) {
		titleContainer.removeAllViews();
		titleContainer.addView(view);
	}
}
