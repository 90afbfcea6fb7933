/*
 * Subclass of FundAssetManagerItemView that inflates the asset_manager_item_view layout into
 * itself, binds the child views to the parent's fields and then calls init(). Each constructor
 * registers the instance with its own notifier. onFinishInflate inflates the layout once and fires
 * that notifier, which leads to onViewChanged doing the lookups. The static build methods
 * construct the view and call onFinishInflate at once, so a view made in code comes back already
 * bound. The two animation overrides postpone the parent's versions on the UI thread.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wealth.fund.R;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundAssetManagerItemView_ extends FundAssetManagerItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and bound only once, even if the method is
     * called again after build() has already called it.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public FundAssetManagerItemView_(Context context) {
        super(context);
        registerListener();
    }

    public FundAssetManagerItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }

    public FundAssetManagerItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListener();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * A view made with new in code is not inflated from XML, so onFinishInflate is called here by
     * hand; without it the fields stay null and init() never runs.
     */
    public static FundAssetManagerItemView build(Context context, AttributeSet attrs, int defStyle) {
        FundAssetManagerItemView_ instance = new FundAssetManagerItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflating with this as the root attaches the layout's children to this view, which
            // the findViewById lookups in onViewChanged rely on.
            inflate(getContext(), R.layout.asset_manager_item_view, this);
            // Reaches onViewChanged on this instance through the listener attached in the
            // constructor.
            viewChangedNotifier.notifyViewChanged(this);
        }
        // The super call comes after binding, so parent code in onFinishInflate sees the fields
        // already set.
        super.onFinishInflate();
    }

    /**
     * Makes this instance's notifier the current static one just long enough to attach this view
     * as its listener, then puts back the previous notifier so other views' registration is left
     * as it was.
     */
    private void registerListener() {
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    public static FundAssetManagerItemView build(Context context, AttributeSet attrs) {
        FundAssetManagerItemView_ instance = new FundAssetManagerItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FundAssetManagerItemView build(Context context) {
        FundAssetManagerItemView_ instance = new FundAssetManagerItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // findViewById gives null for an id missing from the layout, and a view of the wrong type
        // fails at its cast; init() is called last so it sees every field assigned.
        bizStatus1 = (TextView) hasViews.findViewById(R.id.bizStatus1);
        title = (TextView) hasViews.findViewById(R.id.title);
        bizDate2 = (TextView) hasViews.findViewById(R.id.bizDate2);
        bottomLine = hasViews.findViewById(R.id.bottomLine);
        desc = (TextView) hasViews.findViewById(R.id.desc);
        bizDate1 = (TextView) hasViews.findViewById(R.id.bizDate1);
        bizStatus3 = (TextView) hasViews.findViewById(R.id.bizStatus3);
        transferRecordLayout = (LinearLayout) hasViews.findViewById(R.id.transferRecordLayout);
        bizStatus2 = (TextView) hasViews.findViewById(R.id.bizStatus2);
        bizItem2 = (LinearLayout) hasViews.findViewById(R.id.bizItem2);
        bizItem3 = (LinearLayout) hasViews.findViewById(R.id.bizItem3);
        bizDate3 = (TextView) hasViews.findViewById(R.id.bizDate3);
        bizItem1 = (LinearLayout) hasViews.findViewById(R.id.bizItem1);
        init();
    }

    @Override
    public final void showAnimationAndDelay() {
        // Runs the parent's animation on the UI thread after 300 ms; the empty string is the task
        // id passed to UiThreadExecutor.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FundAssetManagerItemView_.super.showAnimationAndDelay();
            }
        }, 300L);
    }

    @Override
    public final void firstAnimationDelay() {
        // Same wrapper with a 1500 ms delay, which is 1200 ms longer than showAnimationAndDelay's.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FundAssetManagerItemView_.super.firstAnimationDelay();
            }
        }, 1500L);
    }
}
