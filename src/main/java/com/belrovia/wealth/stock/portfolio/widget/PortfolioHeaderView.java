/*
 * Open-account prompt shown above the portfolio list. It inflates its layout into itself, wires
 * close and click listeners, and starts hidden. setHeaderViewShow shows it only when a
 * TradeSwitchModel with open-account text is supplied and its user id matches the logged-in user,
 * filling the texts and a 25dp icon. checkThemeColor reapplies theme colors after a theme change,
 * and isShow and getViewVisible report the root's visibility.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import com.belrovia.wealth.stock.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.stock.portfolio.data.bean.TradeSwitchModel;
import com.belrovia.wealth.stock.stocktrade.util.ImageUtil;
import com.belrovia.wealth.stock.stocktrade.util.ValueUtil;

public class PortfolioHeaderView extends StockRelativeLayout{
    View headerRootView;
    private Context context;
    private ImageView closeButton;
    private StockRelativeLayout tradeSlipView;
    TradeSwitchModel tradeSwitchModel;
    private ImageView iconView;
    private TextView openAccountText;
    private TextView tradeDescText;

	/**
	 * Returns the last model accepted by setHeaderViewShow; it stays null until one passes both
	 * checks there.
	 */
	public TradeSwitchModel getmTradeSwitchModel() {
		return tradeSwitchModel;
	}

	public PortfolioHeaderView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	this.context = context;
    	initViews();
	}

	public PortfolioHeaderView(Context context) {
    	super(context);
    	this.context = context;
    	initViews();
    	if (Boolean.FALSE) {
    		ClassVerifier.class.toString();
    	}
	}

    private void initViews(){
		// With a non-null root, inflate attaches the layout to this view and returns that root, so
		// headerRootView is this view and hiding it hides the whole widget.
		headerRootView = LayoutInflater.from(context).inflate(R.layout.stock_portfolio_header_view, this);

		headerRootView.setBackgroundResource(ThemeUtils.getThemeResId(context, R.color.stock_portfolio_tab_background));

		closeButton = (ImageView) headerRootView.findViewById(R.id.stock_close_btn);
		tradeSlipView = (StockRelativeLayout) headerRootView.findViewById(R.id.stock_portfolio_trade_slip_view);
		iconView = (ImageView) headerRootView.findViewById(R.id.stock_portfolio_headerview_icon);
		openAccountText = (TextView) headerRootView.findViewById(R.id.open_account_text);
        tradeDescText = (TextView) headerRootView.findViewById(R.id.trade_desc_txt);
		// Starts hidden; only setHeaderViewShow makes it visible.
		setHeaderViewHidden();
		closeButton.setOnClickListener(new PortfolioHeaderCloseListener(this));
		headerRootView.setOnClickListener(new PortfolioHeaderClickListener(this));
    }

	public void setHeaderViewHidden(){
		if (headerRootView != null) {
			headerRootView.setVisibility(View.GONE);
		}
	}

	public void setHeaderViewShow(TradeSwitchModel tradeSwitchModel){
		if (headerRootView == null) {
			return;
		}
		// When userInfo is null, the account-switch check below is skipped and only the model
		// checks apply.
		UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
		// 切换账号(userId不相同)时不显示开户引导
		if (tradeSwitchModel != null && userInfo != null && !tradeSwitchModel.userId.equals(userInfo.getUserId())) {
			setHeaderViewHidden();
			return;
		}

		//开户信息缺失时不显示开户引导
        if(tradeSwitchModel == null || tradeSwitchModel.openAccountText == null) {
        	return;
        }
        // The model is stored only after both checks pass, so the click listener side sees only
        // accepted models.
        this.tradeSwitchModel = tradeSwitchModel;
        openAccountText.setText(tradeSwitchModel.openAccountText);
        tradeDescText.setText(tradeSwitchModel.tradeDesc);
        // The icon is requested at 25dp square, converted to pixels for the current screen
        // density.
        ImageUtil.loadImageSized(iconView, this.tradeSwitchModel.iconUrl, (int) ValueUtil.dpToPx(25), (int) ValueUtil.dpToPx(25));
		headerRootView.setVisibility(View.VISIBLE);
	}

	/**
	 * Each view is null-checked, so this can be called at any time to reapply the theme
	 * background, the open-account text color and the slip background.
	 */
	public void checkThemeColor() {
		if (headerRootView != null) {
			headerRootView.setBackgroundResource(ThemeUtils.getThemeResId(context, R.color.stock_portfolio_tab_background));
		}

		//采用代码来变换文字颜色
		if (openAccountText != null) {
			openAccountText.setTextColor(ThemeUtils.getThemeColor(context, R.color.stock_add_account_text_color));
		}

		if (tradeSlipView != null) {
			tradeSlipView.setBackgroundResource(ThemeUtils.getThemeResId(context, R.color.stock_portfolio_background_base));
		}

	}

	/**
	 * check开户引导是否显示
	 */
	public boolean isShow(){
		// Any state other than VISIBLE, including INVISIBLE, counts as not shown.
		if(headerRootView != null && headerRootView.getVisibility() == View.VISIBLE){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 获取开户引导可见状态
	 */
	public int getViewVisible(){
		if(headerRootView != null){
			return headerRootView.getVisibility();
		}
		// Without a root view this reports GONE, matching isShow returning false.
		return View.GONE;
	}
}
