package com.belrovia.wealth.home.cardcontainer.core;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Helpers of the card containers.
 */
public class ContainerUtils {

    /**
     * Layout params of the kind the parent takes (a list's or a recycler's), or plain ones.
     */
    public static ViewGroup.LayoutParams createLayoutParams(ViewGroup parent, int width, int height) {
        if (parent instanceof AbsListView) {
            return new AbsListView.LayoutParams(width, height);
        }
        if (parent instanceof RecyclerView) {
            return new RecyclerView.LayoutParams(width, height);
        }
        return new ViewGroup.LayoutParams(width, height);
    }
}
