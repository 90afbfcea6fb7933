/*
 * Subclass of FundSelectCardView that inflates fund_select_card_view into itself and binds the
 * bank card name, type, tail, logo and arrow views before calling init(). Constructors attach the
 * instance to its own notifier, onFinishInflate inflates once and fires it, and onViewChanged then
 * does the lookups. The build methods run this chain at once for views made in code.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.commonui.widget.APImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundSelectCardView_ extends FundSelectCardView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that repeat calls do not inflate or bind again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public FundSelectCardView_(Context context) {
        super(context);
        registerListener();
    }

    public FundSelectCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }

    public FundSelectCardView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListener();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Each build overload calls onFinishInflate itself, because a view made with new is not
     * inflated by the framework and would keep null fields.
     */
    public static FundSelectCardView build(Context context, AttributeSet attrs, int defStyle) {
        FundSelectCardView_ instance = new FundSelectCardView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflating with this as the root attaches the card layout's children here, which the
            // lookups in onViewChanged depend on.
            inflate(getContext(), R.layout.fund_select_card_view, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps this instance's notifier in only while registering and then puts back the previous
     * one.
     */
    private void registerListener() {
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    public static FundSelectCardView build(Context context, AttributeSet attrs) {
        FundSelectCardView_ instance = new FundSelectCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FundSelectCardView build(Context context) {
        FundSelectCardView_ instance = new FundSelectCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // bankLogoView is cast to APImageView and the others to TextView or ImageView, so a layout
        // type change fails here; init() runs after every field is assigned.
        bankcardTail = (TextView) hasViews.findViewById(R.id.bankcardTail);
        bankLogoView = (APImageView) hasViews.findViewById(R.id.bankLogoView);
        bankcardType = (TextView) hasViews.findViewById(R.id.bankcardType);
        arrow = (ImageView) hasViews.findViewById(R.id.arrow);
        bankcardName = (TextView) hasViews.findViewById(R.id.bankcardName);
        init();
    }
}
