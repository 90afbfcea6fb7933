/*
 * A popup window that shows a horizontal strip of single-line text labels, built from a list of
 * strings and divided by thin white vertical bars. An indicator can be shown either above or below
 * the strip. The constructor builds a fixed view tree: a RelativeLayout root holding the centred
 * LinearLayout strip and two hidden indicators. setData then replaces the labels, and each label
 * reports taps with its index through the registered SubViewOnClickListener. mTextViewList and
 * mSeperatorList mirror the strip's children, so later calls can rename, hide or show a label by
 * index; bar k sits just before label k+1.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * function   添加横向的toolbar布局
 */
public class ListItemToolbarView extends PopupWindow {

	private static final String TAG = ListItemToolbarView.class.getName();

	private RelativeLayout mRootView;
	private LinearLayout mMainView;

	private View mUpIndicator;
	private View mDownIndicator;

	private SubViewOnClickListener mSubViewOnClickListener;

	private List<String> mListData = new ArrayList<>();
	private List<TextView>mTextViewList = new ArrayList<>();
	private List<View>mSeperatorList = new ArrayList<>();
	private Context mContext;

	/**
	 * Pixels per dp, computed once in the constructor; the dp-based sizes here multiply it. For
	 * example, if one dp is 3px, the 10dp indicators are 30px.
	 */
	private int dpUnit = 1;

	public ListItemToolbarView(Context context, int width , int height) {
		// The popup starts with no content view; initView supplies it through setContentView
		// before the constructor returns.
		super(null,width,height);
		mContext = context;
		// Must run before initView, which sizes the strip padding and the indicators from dpUnit.
		dpUnit = MobileUtil.dpToPx(mContext,1);
		initView();
	}

	/**
	 * Both indicators are anchored to mMainView's id with ABOVE and BELOW rules, so mMainView must
	 * already exist and carry its id. They start GONE until showUPIndicator picks one, and alpha
	 * 200 of 255 makes them slightly translucent.
	 */
	private void addIndicator() {
		mUpIndicator = new View(mContext);
		RelativeLayout.LayoutParams upParams = new RelativeLayout.LayoutParams(10 * dpUnit,10 * dpUnit);
		upParams.addRule(RelativeLayout.ABOVE,mMainView.getId());
		mUpIndicator.setBackgroundResource(R.drawable.stock_portfolio_toolbar_up_indicator);
		upParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mUpIndicator.setLayoutParams(upParams);
		mUpIndicator.getBackground().setAlpha(200);
		mUpIndicator.setVisibility(View.GONE);
		mRootView.addView(mUpIndicator);

		mDownIndicator = new View(mContext);
		RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(10 * dpUnit,10 * dpUnit);
		downParams.addRule(RelativeLayout.BELOW,mMainView.getId());
		mDownIndicator.setBackgroundResource(R.drawable.stock_portfolio_toolbar_down_indicator);
		downParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mDownIndicator.setLayoutParams(downParams);
		mDownIndicator.getBackground().setAlpha(200);
		mDownIndicator.setVisibility(View.GONE);
		mRootView.addView(mDownIndicator);
	}

	/**
	 * Rebuilds the strip from mListData: n strings give n labels and n-1 bars, with a bar before
	 * every label but the first. For three strings the children are label0, bar0, label1, bar1,
	 * label2. An empty list or missing strip leaves the current views untouched.
	 */
	private void addSubViews() {
		if (mMainView == null || mListData == null || mListData.size()==0) {
			return ;
		}
		if (mMainView.getChildCount() > 0) {//刷新数据的时候,要清除现有view,否则会出现重复文字
			mMainView.removeAllViews();
			// The index lists are cleared along with the views, so index i still maps to the i-th
			// label after a refresh.
			mTextViewList.clear();
			mSeperatorList.clear();
		}
		int size = mListData.size();
		int seperatorWidth = MobileUtil.dpToPx(mContext,1);	// 分割线的宽度
		int seperatorHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.quotation_mystock_item_toolbar_main_height);

		for (int i = 0; i < size; i++) {
			String string = mListData.get(i);
			TextView textView = new TextView(mContext);
			textView.setText(string);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// seperatorWidth is 1dp, so these are 5dp top and bottom margins.
			layoutParams.topMargin = seperatorWidth * 5;
			layoutParams.bottomMargin = seperatorWidth * 5;
			textView.setLayoutParams(layoutParams);
			textView.setSingleLine();
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(ContextCompat.getColor(mContext,R.color.stock_portfolio_popup_toolbar_white) );
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			// A per-iteration copy of the index, so each listener reports its own label's
			// position, which equals that label's index in mTextViewList.
			final int position = i;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSubViewOnClickListener != null) {
						mSubViewOnClickListener.onClick(v,position);
					}
				}
			});

			// Every label after the first gets an 8dp left gap and is preceded by a full-height
			// 1dp bar that is also offset 8dp, so bars sit evenly between labels.
			if (i != 0) {
				layoutParams.leftMargin = seperatorWidth * 8;
				View separator = new View(mContext);
				separator.setBackgroundColor(ContextCompat.getColor(mContext, R.color.stock_portfolio_popup_toolbar_white));
				LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(seperatorWidth,seperatorHeight);

				separatorParams.leftMargin = seperatorWidth * 8;
				separator.setLayoutParams(separatorParams);
				mMainView.addView(separator);

				// Bar i-1 belongs before label i; goneSubView and visibleSubView rely on this
				// pairing.
				mSeperatorList.add(separator);
			}
			mMainView.addView(textView);
			mTextViewList.add(textView);
		}
	}



	/**
	 * Root and strip heights come from two dimension resources, and the strip is centred in the
	 * root with the indicators placed above and below it.
	 */
	private void initView() {
		mRootView = new RelativeLayout(mContext);
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getDimensionPixelOffset(R.dimen.quotation_mystock_item_toolbar_height));
		mRootView.setLayoutParams(rootParams);

		mMainView = new LinearLayout(mContext);
		// The ABOVE and BELOW rules in addIndicator need this id.
		mMainView.setId(R.id.stock_portfolio_toolbar_main);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getDimensionPixelOffset(R.dimen.quotation_mystock_item_toolbar_main_height));
		relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mMainView.setPadding(8 * dpUnit, 0, 8 * dpUnit, 0);
		mMainView.setGravity(Gravity.CENTER_VERTICAL);
		mMainView.setLayoutParams(relativeLayoutParams);
		mMainView.setOrientation(LinearLayout.HORIZONTAL);
		mRootView.addView(mMainView);
		addIndicator();
		setContentView(mRootView);
	}


	public LinearLayout getMainView() {
		return mMainView ;
	}

	/**
	 * Hides the label at position p and one bar next to it. For p > 0 it hides bar p-1, the one
	 * just before the label; when p is 0, or p-1 is past the last bar, it hides bar 0 instead.
	 * Example: with three labels, goneSubView(2) hides label2 and bar1, and goneSubView(0) hides
	 * label0 and bar0.
	 */
	public void goneSubView(int position) {
		if (position < mTextViewList.size()) {
			mTextViewList.get(position).setVisibility(View.GONE);
		}
		
		if (position != 0 && position - 1 < mSeperatorList.size()) {
			mSeperatorList.get(position - 1).setVisibility(View.GONE);
		}else if (!mSeperatorList.isEmpty()) {
			mSeperatorList.get(0).setVisibility(View.GONE);
		}
	}

	/**
	 * Null or empty input is logged and ignored, which keeps the current labels. Otherwise the
	 * stored strings are replaced and the strip is rebuilt. The elements must be Strings, because
	 * addSubViews reads them as String.
	 */
	public void setData(List arrayList) {
		if (arrayList == null || arrayList.size() == 0) {
			LoggerFactory.getTraceLogger().warn(TAG, "set toolbar is null or empty");
			return ;
		}
		if (mListData.size() > 0) {
			mListData.clear();
		}
		mListData.addAll(arrayList);
		addSubViews();
	}

	public void setSubviewOnClickListener(SubViewOnClickListener listener) {
		mSubViewOnClickListener = listener ;
	}

	/**
	 * After any call exactly one indicator is visible: true shows the up indicator above the
	 * strip, false shows the down one below it.
	 */
	public void showUPIndicator(boolean isUP) {
		if (isUP) {
			mUpIndicator.setVisibility(View.VISIBLE);
			mDownIndicator.setVisibility(View.GONE);
		}else {
			mUpIndicator.setVisibility(View.GONE);
			mDownIndicator.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renames one label without rebuilding the strip; positions at or past the label count are
	 * logged and ignored.
	 */
	public void update(int position,String text) {
		if (mTextViewList != null) {
			if (position >= mTextViewList.size()) {
				LoggerFactory.getTraceLogger().warn(TAG, "set toolbar textview is null or empty");
				return ;
			}
			mTextViewList.get(position).setText(text);
		}
	}

	/**
	 * Uses the same bar choice as goneSubView, so hiding and then showing the same position
	 * restores the same two views.
	 */
	public void visibleSubView(int position) {
		if (position < mTextViewList.size()) {
			mTextViewList.get(position).setVisibility(View.VISIBLE);
		}

		if (position != 0 && position - 1 < mSeperatorList.size()) {
			mSeperatorList.get(position - 1).setVisibility(View.VISIBLE);
		}else if (!mSeperatorList.isEmpty()) {
			mSeperatorList.get(0).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Receives the tapped label view and its index in the list last given to setData.
	 */
	public interface SubViewOnClickListener {
		void onClick(View view, int position);
	}
}
