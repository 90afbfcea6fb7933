/*
 * Subclass of FundFlowItemView that inflates fund_flow_item into itself and binds the flow title,
 * tip, icon, line and container views before calling afterView(). Constructors attach the view to
 * a per-instance notifier, and onFinishInflate inflates once and fires it, which leads to
 * onViewChanged doing the lookups. The build methods run this chain right away, which is how
 * FundFlowView creates each row.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wealth.fund.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundFlowItemView_ extends FundFlowItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a later call skips inflating and binding again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public FundFlowItemView_(Context context) {
        super(context);
        registerListener();
    }

    public FundFlowItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }

    public FundFlowItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListener();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public static FundFlowItemView build(Context context, AttributeSet attrs, int defStyle) {
        FundFlowItemView_ instance = new FundFlowItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflating with this as the parent appends the layout's children, so a second pass
            // would add a duplicate set; the flag above prevents that.
            inflate(getContext(), R.layout.fund_flow_item, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier only while registering, then restores the previous one so
     * other views' registration is left as it was.
     */
    private void registerListener() {
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    public static FundFlowItemView build(Context context, AttributeSet attrs) {
        FundFlowItemView_ instance = new FundFlowItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * FundFlowView uses this overload, passing only its own context.
     */
    public static FundFlowItemView build(Context context) {
        FundFlowItemView_ instance = new FundFlowItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // contentLayout, lineLayout and flowLineContainer are kept as plain View, so only the
        // image and text lookups are cast; afterView() runs last so it sees all bound fields.
        flowLine = (ImageView) hasViews.findViewById(R.id.flowLine);
        contentLayout = hasViews.findViewById(R.id.contentLayout);
        flowTitle = (TextView) hasViews.findViewById(R.id.flowTitle);
        lineLayout = hasViews.findViewById(R.id.lineLayout);
        flowIcon = (ImageView) hasViews.findViewById(R.id.flowIcon);
        flowTip = (TextView) hasViews.findViewById(R.id.flowTip);
        flowLineContainer = hasViews.findViewById(R.id.flowLineContainer);
        afterView();
    }
}
