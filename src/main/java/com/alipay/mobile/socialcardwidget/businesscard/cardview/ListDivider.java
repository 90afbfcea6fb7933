/*
 * Draws a plain divider strip between cards. refreshView paints the divider colour, adds a top
 * padding of the divider height, and hides the view when the bound card says its divider is not
 * visible. isHoldSameData lets the host skip a refresh once the view has been refreshed and its
 * visibility already matches the new card.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

public class ListDivider extends BaseCardView {
	
	/**
	 * Set only by refreshView. Until the first refresh, isHoldSameData always answers false, so
	 * the view gets drawn at least once.
	 */
	private boolean dataRefreshed = false;

	/****************************************************************************
	 * Constructor
	 ****************************************************************************/

	public ListDivider(Context context) {
		super(context);
		
		/** 屏幕阅读 */
		ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
	}

	/****************************************************************************
	 * Override methods
	 ****************************************************************************/

	@Override
	protected void bindData(BaseCard data, BaseMenuRouter menuRouter,
			CardDataChangedListener changedListener, RelationProcessor relationProcessor) {
		
	}

	
	@Override
	protected void inflateLayout(final Context context) {
	}

	@Override
	protected void refreshView() {

		setBackgroundColor(getResources().getColor(R.color.card_divider_normal));
		// Home-page cards read the divider height through CommonUtil.antuiGetDimen; all other
		// cards read the raw dimension in pixels.
		if (mCardData != null && TextUtils.equals(mCardData.mPageSource, "home")) {
            setPadding(0, CommonUtil.antuiGetDimen(getContext(), R.dimen.card_divider_height_normal), 0, 0);
		} else {
            setPadding(0, getResources().getDimensionPixelSize(R.dimen.card_divider_height_normal), 0, 0);
		}
		dataRefreshed = true;
        // A hidden divider also drops its padding so it takes no space. A null card keeps the
        // divider shown.
        if (mCardData != null && !mCardData.getCardDividerVisible()) {
            setPadding(0, 0, 0, 0);
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public boolean isHoldSameData(final BaseCard data) {

		/** 判断最新的Visible属性是否和之前一致 */
		int currentVisibility = data == null || data.getCardDividerVisible() ? View.VISIBLE : View.GONE;
		
		// A null card counts as visible, matching refreshView. Example: the view was refreshed and
		// is GONE, and the new card's divider is hidden, so GONE == GONE gives true and no refresh
		// is needed.
		return (dataRefreshed && currentVisibility == getVisibility());
	}
}
