/*
 * Holds the views of one search-result cell: a GIF view and a still-image view, of which the
 * adapter shows one at a time, plus a loading overlay and a progress bar.
 */
package com.alipay.android.phone.emotionsearch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.android.phone.emotionsearch.EmotionSearchIds;
import com.alipay.mobile.antui.basic.AUProgressBar;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.multimedia.widget.APMGifView;

public final  class SearchItemViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Shown only for GIF items that have a local file path.
	 */
	public APMGifView gifView;
	/**
	 * Shows decoded still images and also the placeholder icon.
	 */
	public APImageView imageView;
	/**
	 * Overlay shown while an item has not loaded yet, and also in the reset or placeholder state.
	 */
	public APRelativeLayout loadingLayout;
	/**
	 * Made visible only while the item is in the loading status.
	 */
	public AUProgressBar progressBar;

	/**
	 * The casts require the emotion_search_item layout to contain all four ids with these view
	 * types.
	 */
	public SearchItemViewHolder(View itemView) {
		super(itemView);
		this.gifView = ((APMGifView) itemView.findViewById(EmotionSearchIds.emotion_search_view_gif));
		this.imageView = ((APImageView) itemView.findViewById(EmotionSearchIds.emotion_search_view_image));
		this.loadingLayout = ((APRelativeLayout) itemView.findViewById(EmotionSearchIds.loading));
		this.progressBar = ((AUProgressBar) itemView.findViewById(EmotionSearchIds.sendLoadingView));
	}
}
