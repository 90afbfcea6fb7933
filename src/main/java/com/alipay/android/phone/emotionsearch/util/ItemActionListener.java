/*
 * Callbacks for item touches in a RecyclerView, fired by RecyclerTouchListener and its gesture
 * handler.
 */
package com.alipay.android.phone.emotionsearch.util;

import android.view.View;

public interface ItemActionListener {

	void onTouchUp();

	void onItemClick(int position);

	void onItemLongPress(View child, int position);

	void onItemDrag(View child, int position);

}
