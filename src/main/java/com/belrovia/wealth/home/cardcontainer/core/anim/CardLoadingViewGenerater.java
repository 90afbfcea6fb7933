/*
 * Builds the placeholder view a container shows in place of a card. The default is a
 * BlankLoadingView whose height is the card_bg_view_height dimension; the "error" style gets a
 * plain view of height 0.
 */
package com.belrovia.wealth.home.cardcontainer.core.anim;

import android.view.View;
import android.view.ViewGroup;

import com.belrovia.wealth.home.cardcontainer.R;
import com.belrovia.wealth.home.cardcontainer.core.ContainerUtils;
import com.belrovia.wealth.home.cardcontainer.core.view.BlankLoadingView;

public class CardLoadingViewGenerater {
    public static View create(String loadingStyle, ViewGroup container) {
        View loadingView = null;
        // Any style other than "error" gets the blank view; a null style throws
        // NullPointerException, as any switch on a null String does.
        switch (loadingStyle) {
            case "blank":
                loadingView = createBlankView(container);
                break;
            case "error":
                loadingView = createErrorView(container);
                break;
            default:
                loadingView = createBlankView(container);
        }
        return loadingView;
    }

    private static View createBlankView(ViewGroup container) {
    	View view = new BlankLoadingView(container.getContext());
        // getDimensionPixelOffset converts the dimension to whole pixels by truncation.
        int cardHeight = container.getResources().getDimensionPixelOffset(R.dimen.card_bg_view_height);
        view.setLayoutParams(ContainerUtils.createLayoutParams(container, -1, cardHeight));
        return view;
    }

    private static View createErrorView(ViewGroup container) {
        View view = new View(container.getContext());
        view.setLayoutParams(ContainerUtils.createLayoutParams(container, -1, 0));
        return view;
    }
}
