/*
 * Receives how many items FlowLayoutManager placed within its row limit after each layout pass.
 */
package com.alipay.android.phone.emotionsearch.ui;

public interface OnItemCountListener {
    void onItemCountChanged(int count);
}
