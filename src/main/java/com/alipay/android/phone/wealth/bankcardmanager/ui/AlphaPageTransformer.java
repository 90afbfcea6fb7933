/*
 * Fades each ViewPager page as it moves off center, setting alpha to sqrt(1 - |position|):
 * position 0 gives 1, and position 0.75 gives 0.5.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

final class AlphaPageTransformer
	implements ViewPager.PageTransformer
{
	final BacklogActivity activity;

	AlphaPageTransformer(BacklogActivity paramBacklogActivity)
	{
		this.activity = paramBacklogActivity;
	}

	public final void transformPage(View paramView, float paramFloat) {
		paramView.setAlpha((float)Math.sqrt(1.0F - Math.abs(paramFloat)));
	}
}
