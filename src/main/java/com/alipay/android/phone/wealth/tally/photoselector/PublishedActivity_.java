/*
 * Subclass that wires PublishedActivity's annotated members: it installs a view notifier, binds
 * each view field by resource id, attaches click handlers, and runs refreshLbsInfo on the UI
 * thread. In onCreate, the base onCreate, which loads the flow, runs first. setContentView then
 * inflates the layout, and each setContentView call fires onViewChanged, which binds the fields
 * and ends by calling init.
 */
package com.alipay.android.phone.wealth.tally.photoselector;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishedActivity_
                                     extends PublishedActivity
                                     implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity; each setContentView overload fires it so onViewChanged
     * rebinds the fields.
     */
    private final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void refreshLbsInfo() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!isFinishing()) {
                    PublishedActivity_.super.refreshLbsInfo();
                }
            }
        }, 0L);
        
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate and then the previous one is put
        // back, so listeners registered during creation attach to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate so tallyFlow is loaded before onViewChanged reaches init.
        setContentView(R.layout.picselector_activity_selectimg);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id; an id missing from the layout leaves that field null.
        photoGridView = ((GridView) hasViews.findViewById(R.id.noScrollgridview));
        lbsIcon = ((ImageView) hasViews.findViewById(R.id.lbsicon));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        tableArrow = ((View) hasViews.findViewById(R.id.table_arrow));
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        categoryIcon = ((ImageView) hasViews.findViewById(R.id.icon));
        addressView = ((TextView) hasViews.findViewById(R.id.address));
        amountView = ((TextView) hasViews.findViewById(R.id.amount));
        baseInfoItem = ((View) hasViews.findViewById(R.id.baseInfoItem));
        iconContainer = ((View) hasViews.findViewById(R.id.icon_container));
        summaryView = ((TextView) hasViews.findViewById(R.id.summary));
        remarkEditText = ((APEditText) hasViews.findViewById(R.id.et_remark));
        {
            // The take-photo handler is attached only if the layout has that view.
            View view = hasViews.findViewById(R.id.take_photo);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onTakePhotoClick();
                    }

                });
            }
        }
        // The base-info row gets its listener only if it was found; refreshView may later disable
        // the row.
        if (baseInfoItem != null) {
            baseInfoItem.setOnClickListener(new BaseInfoItemClickListener(this));
        }
        {
            View view = hasViews.findViewById(R.id.lbs_selector);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                    }

                });
            }
        }
        // Called last, so every field above is set before init reads them.
        init();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier_.notifyViewChanged(this);
    }

}
