/*
 * Starts or stops the animated preview of a single-GIF image card inside a list, based on how much
 * of the card is on screen and whether Wi-Fi is connected. updatePreview finds the grid view
 * inside the card with findGridChild. It then compares the grid's window position with the list's,
 * both taken from getViewScreenY, and starts the preview when more than half of the grid lies
 * inside the list. The ConnectivityManager is fetched from the activity on first use and reused
 * afterwards.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.util;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.base.view.IGridMatchState;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;

public final class AutoPlayGifHelper {
    private ConnectivityManager connectivityManager;
    private ListView listView;
    private Activity activity;

    public AutoPlayGifHelper(Activity activity, ListView listView) {
        this.listView = listView;
        this.activity = activity;
    }

    /**
     * Returns the view's top Y in window coordinates, so the list and the grid are measured the
     * same way and their positions compare directly.
     */
    private static int getViewScreenY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /**
     * Depth-first search for the first view that implements IGridMatchState. The root counts only
     * if it is a ViewGroup; otherwise each child is checked before its own subtree is searched. A
     * root that is not a ViewGroup yields null.
     */
    private View findGridChild(View view) {
        if (view instanceof ViewGroup) {
            if (view instanceof IGridMatchState) {
                return view;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof IGridMatchState) {
                    return childAt;
                }
                View nestedGrid = findGridChild(childAt);
                if (nestedGrid instanceof IGridMatchState) {
                    return nestedGrid;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing unless the list and card are present, the card's templateId is "socialImage"
     * and its grid reports a single GIF. When autoPlay is false, or Wi-Fi (network type 1,
     * ConnectivityManager.TYPE_WIFI) is not connected, the preview is stopped. Otherwise it starts
     * above half visibility and is left unchanged at or below half.
     */
    public final void updatePreview(BaseCardView cardView, boolean autoPlay) {
        int i = 0;
        if (listView != null && cardView != null) {
            BaseCard cardData = cardView.getCardController().getCardData();
            if (cardData != null && TextUtils.equals(cardData.templateId, "socialImage")) {
                View gridView = findGridChild(cardView);
                if (gridView == null) {
                    return;
                }
                if (gridView instanceof IGridMatchState) {
                    IGridMatchState gridState = (IGridMatchState) gridView;
                    if (gridState.isSingleGif()) {
                        int listTop = getViewScreenY(listView);
                        int listBottom = listTop + listView.getHeight();
                        if (connectivityManager == null) {
                            connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
                        }
                        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                        boolean isConnected = wifiInfo != null && wifiInfo.isConnected();
                        float f;
                        if (autoPlay && isConnected) {
                            float gridTop = (float) getViewScreenY(gridView);
                            float gridBottom = gridTop + ((float) gridView.getHeight());
                            // fraction of the gif view that lies inside the list
                            if (gridTop >= ((float) listTop) && gridBottom <= ((float) listBottom)) {
                                f = 1.0f;
                            } else if (gridTop < ((float) listTop) && gridBottom <= ((float) listBottom)) {
                                // The grid starts above the list, so the visible part is its
                                // height minus the part cut off at the top. With listTop 100,
                                // gridTop 50 and height 200, f = (200 - 50) / 200 = 0.75, so the
                                // preview starts.
                                f = (((float) gridView.getHeight()) - (((float) listTop) - gridTop)) / ((float) gridView.getHeight());
                            } else if (gridTop < ((float) listTop) || gridBottom <= ((float) listBottom)) {
                                // Reached only when the grid starts above the list and ends below
                                // it, so the grid covers the whole list height.
                                f = ((float) this.listView.getHeight()) / ((float) gridView.getHeight());
                            } else {
                                // The grid starts inside the list but ends below it, so only
                                // listBottom minus gridTop of it is visible.
                                f = (((float) listBottom) - gridTop) / ((float) gridView.getHeight());
                            }
                            if (((double) f) > 0.5d) {
                                i = 1;
                            }
                            if (i != 0) {
                                gridState.startPreview();
                                return;
                            }
                            return;
                        }
                        gridState.stopPreview();
                    }
                }
            }
        }
    }
}
