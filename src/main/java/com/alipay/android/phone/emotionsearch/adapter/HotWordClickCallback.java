/*
 * Receives a tapped hot word and the id that goes with it.
 */
package com.alipay.android.phone.emotionsearch.adapter;

public interface HotWordClickCallback {

	public void onHotWordClick(String hotword,String isvid);

}
