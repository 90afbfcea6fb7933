/*
 * Card list view holder that only hands its item view to the pull-refresh list's base holder.
 */
package com.alipay.mobile.socialcardwidget.businesscard.adapter;

import android.view.View;

import com.alipay.mobile.beehive.template.view.recyclerview.BosomPullRefreshRecyclerView;

final class CardViewHolder extends BosomPullRefreshRecyclerView.BaseViewHolder {
	CardViewHolder(View itemView) {
		super(itemView);
	}
}
