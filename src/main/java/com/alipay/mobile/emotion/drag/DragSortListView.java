package com.alipay.mobile.emotion.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows can be put in another order by hand: a long press picks a row up, the finger
 * moves it, and lifting the finger drops it on the row under it. The drop listener hears the old
 * and the new place (positions among the adapter's rows, headers not counted) and reorders the
 * data; the list itself changes nothing.
 */
public class DragSortListView extends ListView {

    /** Told where a picked-up row was dropped. */
    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private int dragFrom = INVALID_POSITION;
    private View dragView;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()
                        || dropListener == null) {
                    return false;
                }
                dragFrom = position;
                dragView = view;
                dragView.setAlpha(0.5f);
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                int headers = getHeaderViewsCount();
                int last = headers + getCount() - getHeaderViewsCount() - getFooterViewsCount() - 1;
                if (to == INVALID_POSITION) {
                    to = ev.getY() < 0 ? headers : last;
                }
                to = Math.max(headers, Math.min(to, last));
                if (to != dragFrom && dropListener != null) {
                    dropListener.drop(dragFrom - headers, to - headers);
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        if (dragView != null) {
            dragView.setAlpha(1f);
        }
        dragView = null;
        dragFrom = INVALID_POSITION;
    }

    /**
     * Moves the checked state of the row at from to the row at to, the rows between shifting one
     * place towards from, as the data does after a drop.
     */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray checked = getCheckedItemPositions();
        if (checked == null || from == to) {
            return;
        }
        boolean moved = checked.get(from);
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            setItemChecked(i, checked.get(i + step));
        }
        setItemChecked(to, moved);
    }
}
