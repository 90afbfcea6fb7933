/*
 * Layout for the empty state of an offers list: a logo, a hint title and a container for entry
 * views, all found once the layout is inflated. A static helper derives a list-type tag from the
 * activity that hosts a view.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.CurrentPassListActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.CurrentTicketActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.ExpiredPassActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.ExpiredTicketActivity;

public class OffersListEmptyDataView extends LinearLayout{

    /**
     * Public so code outside the view can use the same logger and inflater.
     */
    public AppLogger logger = AppLogger.getLogger(OffersListEmptyDataView.class);
    public LayoutInflater inflater;

    public ImageView emptyLogo;
    public LinearLayout entryContainer;
    public TextView emptyTitle;

    public OffersListEmptyDataView(Context context) {
        this(context, null);
    }

    public OffersListEmptyDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OffersListEmptyDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns "voucher" for the two pass-list activities, "ticket" for the two ticket activities,
     * and "card" for any other context. The view's context must be the activity instance itself
     * for the instanceof checks to match; a wrapping context falls through to "card".
     */
    public static String getListType(View v) {
        String cardTypeTag = "card";

        Context ctx = v.getContext();
        if (ctx instanceof CurrentPassListActivity || ctx instanceof ExpiredPassActivity) {
            cardTypeTag = "voucher";
        } else if (ctx instanceof CurrentTicketActivity || ctx instanceof ExpiredTicketActivity) {
            cardTypeTag = "ticket";
        }
        return cardTypeTag;
    }

    @Override
    protected void onFinishInflate() {
        // The three child fields stay null until inflation finishes, so callers must not use them
        // before this runs.
        super.onFinishInflate();

        emptyLogo = (ImageView) findViewById(R.id.iv_logo);
        emptyTitle = (TextView) findViewById(R.id.tv_hint);
        entryContainer = (LinearLayout) findViewById(R.id.ll_entry_container);
    }

}
