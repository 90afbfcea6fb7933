/*
 * Shows favorites in a list through a FavoriteListAdapter that is created on the first
 * showFavorites call and reused afterwards. Selection marks and the choice flag can be set before
 * or after that call. Each showFavorites pushes the current mode and items into the adapter and
 * refreshes it.
 */
package com.alipay.android.phone.personalapp.favorite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.phone.personalapp.favorite.adapter.FavoriteListAdapter;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;

import java.util.List;
import java.util.Map;

public class FavoriteListView extends ListView {
    public FavoriteListAdapter adapter;
    public Context context;
    private Map<String, Integer> checkMarks;
    private boolean showChoice;

    public FavoriteListView(Context context) {
        this(context, null);
    }

    public FavoriteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final void showFavorites(List<MyCollectionVO> collections) {
        // With a null context the call does nothing.
        if (context != null) {
            if (getAdapter() == null) {
                adapter = new FavoriteListAdapter(context, showChoice);
                adapter.chosenIds = checkMarks;
                setAdapter(adapter);
            }
            adapter.editMode = showChoice;
            adapter.items = collections;
            adapter.notifyDataSetChanged();
        }
    }

    public void setCheckMarks(Map<String, Integer> marks) {
        checkMarks = marks;
        if (adapter != null) {
            adapter.chosenIds = marks;
        }
    }

    /**
     * Takes effect at the next showFavorites, which copies it into the adapter.
     */
    public void setIsShowChoice(boolean choice) {
        showChoice = choice;
    }

    /**
     * Hides the row of the list's last item while it is on screen.
     */
    public void hideLastItem() {
        int last = getCount() - 1;
        if (last >= getFirstVisiblePosition() && last <= getLastVisiblePosition()) {
            // Child views are numbered from the first visible row: with 10 items and row 6 first
            // on screen, the last item is child 9 - 6 = 3.
            View row = getChildAt(last - getFirstVisiblePosition());
            if (row != null) {
                row.setVisibility(View.INVISIBLE);
            }
        }
    }

}
