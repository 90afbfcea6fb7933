/*
 * Adds view binding and main-thread delivery on top of AddCardActivity. onCreate makes this
 * activity's notifier current while the superclass runs, then sets the add_card layout. Each
 * setContentView overload fires the notifier, which calls onViewChanged to look the views up into
 * the inherited fields and then run init. The two result callbacks repost the superclass method to
 * the UI thread with no delay and drop it if the activity is already finishing.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrprod.biz.rpc.vo.request.AddCreditCardReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.AddCreditCardRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardBankExInfoRespVO;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddCardActivity_ extends AddCardActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onAddCardSuccess(final AddCreditCardReqVO req, final AddCreditCardRespVO resp)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run()
            {
                // The check runs when the task executes, not when it is posted, so a result that
                // arrives just before the screen closes is skipped.
                if (!isFinishing())
                {
                    // The qualified super call is needed inside the anonymous Runnable; an
                    // unqualified call would reach this override again and repost endlessly.
                    AddCardActivity_.super.onAddCardSuccess(req, resp);
                }
            }
        }, 0L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Registration must happen while this instance's notifier is current, and the previous
        // notifier is restored afterwards so that any outer setup keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored because setContentView notifies
        // onViewChangedNotifier_ directly.
        setContentView(ResourceIds.LayoutIds.add_card);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // A view missing from the layout leaves its field null, and a view of another type makes
        // the cast throw; all eight fields are set before init runs.
        badgeView = (AUBadgeView)hasViews.findViewById(ResourceIds.ViewIds.badgeView);
        repaymentRadio = (APRadioTableView)hasViews.findViewById(ResourceIds.ViewIds.repayment_radio);
        repaymentButton = (Button)hasViews.findViewById(ResourceIds.ViewIds.btn_repayment);
        remindView = (RelativeLayout)hasViews.findViewById(ResourceIds.ViewIds.remindView);
        bankNameView = (APMultiTextTableView)hasViews.findViewById(ResourceIds.ViewIds.bankName);
        titleBar = (APTitleBar)hasViews.findViewById(ResourceIds.ViewIds.title_name);
        cardNumberInput = (APButtonInputBox)hasViews.findViewById(ResourceIds.ViewIds.ccr_cardNum);
        cardNameInput = (APInputBox)hasViews.findViewById(ResourceIds.ViewIds.ccr_cardName);
        init();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void showCreditCardBankExtInfo(final GetCreditCardBankExInfoRespVO info)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run()
            {
                if (!isFinishing())
                {
                    AddCardActivity_.super.showCreditCardBankExtInfo(info);
                }
            }
        }, 0L);
    }
}
