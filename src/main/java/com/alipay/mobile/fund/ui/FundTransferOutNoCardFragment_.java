/*
 * Subclass of FundTransferOutNoCardFragment that binds its views through AndroidAnnotations.
 * onCreate registers the fragment on its own notifier. onCreateView inflates the no-card layout
 * when the parent class returns no view. onViewCreated fires that notifier, and onViewChanged then
 * looks up two warning texts and the confirm button before calling initViews.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.android.phone.wealth.fund.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundTransferOutNoCardFragment_ extends FundTransferOutNoCardFragment implements HasViews, OnViewChangedListener{

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Holds the view returned from onCreateView; findViewById searches only inside it and returns
     * null until it is set.
     */
    private View rootView;
    @Override
    public final View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only around super.onCreate so the registration
        // lands on it. The previous global notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fund_transfer_out_no_card, container, false);
        }
        return rootView;
    }
    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }
    @Override
    public final void onViewChanged(HasViews hasViews) {
        warnText0 = ((TextView) hasViews.findViewById(R.id.fund_transfer_out_no_card_warn0));
        warnText1 = ((TextView) hasViews.findViewById(R.id.fund_transfer_out_no_card_warn1));
        confirmButton = ((Button) hasViews.findViewById(R.id.btn_tansfer_out_no_card));
        // initViews runs only after the three view fields are assigned, so it can use them.
        initViews();
    }

}
