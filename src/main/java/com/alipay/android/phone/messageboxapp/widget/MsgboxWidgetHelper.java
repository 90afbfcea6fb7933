package com.alipay.android.phone.messageboxapp.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.messageboxapp.R;
import com.alipay.messagebox.birdview.BirdViewContext;
import com.alipay.messagebox.birdview.MsgBoxListAdapter;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;

/**
 * The list's footer ("no more messages") and its scroll listener. The footer shows once the list
 * holds rows and hides while the empty view shows; when scrolling stops, the messages seen so far
 * are reported as exposed.
 */
public final class MsgboxWidgetHelper {
    private final BirdViewContext host;
    public final FooterHolder footerHolder;
    public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                MessageTracker.exposePendingMessages(host.getActivity());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    public MsgboxWidgetHelper(BirdViewContext host) {
        this.host = host;
        this.footerHolder = new FooterHolder(host.getActivity());
    }

    /** After a refresh: the footer shows when the list holds rows (posted to the UI thread). */
    final void updateFooter() {
        MsgBoxListAdapter adapter = host.getViewFactory();
        final boolean show = adapter != null && adapter.getCount() > 0;
        ThreadHandler.getInstance().addUiTask(new Runnable() {
            @Override
            public void run() {
                footerHolder.setVisible(show);
            }
        });
    }

    public static final class FooterHolder {
        private final View view;

        FooterHolder(Activity activity) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_footer_no_more, null);
            view.setVisibility(View.GONE);
        }

        public View getView() {
            return view;
        }

        void setVisible(boolean visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
