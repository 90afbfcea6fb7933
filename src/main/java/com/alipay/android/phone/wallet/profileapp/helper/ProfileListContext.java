/*
 * Holds the activity and list view a profile list works with, plus a connectivity manager field
 * that the constructor leaves null. getWindowTop returns a view's y coordinate within its window,
 * read from getLocationInWindow.
 */
package com.alipay.android.phone.wallet.profileapp.helper;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

/**
 * 列表上下文
 *
 */
public final class ProfileListContext {
	
	public ListView listView;
	public ConnectivityManager connectivityManager;
	public Activity activity;

    public ProfileListContext(Activity activity, ListView listView) {
		this.listView = listView;
		this.activity = activity;
    }
    
    /**
     * 获取View在窗口中的纵坐标
     */
    public static int getWindowTop(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}
