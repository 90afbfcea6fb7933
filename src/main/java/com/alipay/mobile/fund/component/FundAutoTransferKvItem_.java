/*
 * Inflates fund_auto_transfer_kv_item into the row and binds title and value from it, using the
 * AndroidAnnotations notifier classes. Each constructor registers the row with its own notifier,
 * and each build overload constructs the row and then calls onFinishInflate, which inflates once
 * and notifies so onViewChanged can find both text views by id.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.android.phone.wealth.fund.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundAutoTransferKvItem_ extends FundAutoTransferKvItem implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation, so later onFinishInflate calls skip inflating and rebinding.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public FundAutoTransferKvItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerViewListener();
    }

    public FundAutoTransferKvItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerViewListener();
    }

    public FundAutoTransferKvItem_(Context context) {
        super(context);
        registerViewListener();
    }

    private void registerViewListener() {
        // The previous notifier is restored after registering, so registration touches only this
        // row's notifier.
        OnViewChangedNotifier localNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(localNotifier);
    }

    public static FundAutoTransferKvItem build(Context context, AttributeSet attrs, int defStyle) {
        FundAutoTransferKvItem_ instance = new FundAutoTransferKvItem_(context, attrs, defStyle);
        // A row made in code gets no framework onFinishInflate, so build calls it;
        // FundAutoTransferItem.setBizItems relies on this.
        instance.onFinishInflate();
        return instance;
    }

    public static FundAutoTransferKvItem build(Context context, AttributeSet attrs) {
        FundAutoTransferKvItem_ instance = new FundAutoTransferKvItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FundAutoTransferKvItem build(Context context) {
        FundAutoTransferKvItem_ instance = new FundAutoTransferKvItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @  Override
    public final  void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.fund_auto_transfer_kv_item, this);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
        // Runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    @Override
    public final  void onViewChanged(HasViews hasViews) {
        this.value = ((TextView) hasViews.findViewById(R.id.value));
        this.title = ((TextView) hasViews.findViewById(R.id.title));
    }
}
