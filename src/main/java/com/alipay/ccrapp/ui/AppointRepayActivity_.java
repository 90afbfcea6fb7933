/*
 * Binds the views of the appoint_repay layout into fields inherited from AppointRepayActivity and
 * then runs its initView. onCreate lets the superclass run with this activity registered on its
 * own notifier, restores the previous notifier, and only then sets the layout. Each setContentView
 * overload fires the notifier, so replacing the content at any time looks the views up again and
 * reruns initView.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.ui.view.BillInfoView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppointRepayActivity_ extends AppointRepayActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Swapping in onViewChangedNotifier_ first makes the registration on the next line attach
        // this activity to it rather than to whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Any layout set during super.onCreate also passes through the overloads below and is
        // bound the same way; this call then binds appoint_repay.
        setContentView(ResourceIds.LayoutIds.appoint_repay);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        confirmButton = (Button)hasViews.findViewById(ResourceIds.ViewIds.btn_confirm);
        newRepayLinkText = (TextView)hasViews.findViewById(ResourceIds.ViewIds.repayment_new_link_tv);
        repayLinkText = (TextView)hasViews.findViewById(ResourceIds.ViewIds.repayment_link_tv);
        titleBar = (APTitleBar)hasViews.findViewById(ResourceIds.ViewIds.title_name);
        billInfoView = (BillInfoView)hasViews.findViewById(ResourceIds.ViewIds.ccr_bill_info_view);
        // helpRuleView and repayLinkView are kept as plain View with no cast, so any widget type
        // under those ids is accepted.
        helpRuleView = hasViews.findViewById(ResourceIds.ViewIds.help_rule_tv);
        scrollView = (APScrollView)hasViews.findViewById(ResourceIds.ViewIds.ccr_old_repayment_scroll_view);
        repaymentMoneyInput = (APButtonInputBox)hasViews.findViewById(ResourceIds.ViewIds.repayment_money);
        repayDateView = (APTableView)hasViews.findViewById(ResourceIds.ViewIds.repay_date);
        repayLinkView = hasViews.findViewById(ResourceIds.ViewIds.ccr_repayment_link);
        repaymentForm = (APLinearLayout)hasViews.findViewById(ResourceIds.ViewIds.repayment_form);
        bankNoticeText = (TextView)hasViews.findViewById(ResourceIds.ViewIds.bank_notice);
        freeAmountTipIcon = (AUIconView)hasViews.findViewById(ResourceIds.ViewIds.free_amount_tip_icon);
        freeAmountTipText = (TextView)hasViews.findViewById(ResourceIds.ViewIds.free_amount_tip);
        mainBox = (APLinearLayout)hasViews.findViewById(ResourceIds.ViewIds.main_box);
        freeAmountTipContainer = (LinearLayout)hasViews.findViewById(ResourceIds.ViewIds.free_amount_tip_container);
        agreeCheckbox = (APCheckBox)hasViews.findViewById(ResourceIds.ViewIds.agree_checkbox);
        // initView runs only after all seventeen fields above are assigned, so it sees this
        // layout's views; an id absent from the layout leaves its field null.
        initView();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        // The notification follows super.setContentView so that the lookups see the newly inflated
        // views.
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
}
