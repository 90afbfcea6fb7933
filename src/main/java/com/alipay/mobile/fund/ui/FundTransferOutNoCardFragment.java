package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.card.ExpressCardService;
import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallback;
import com.alipay.mobile.fund.util.FundConstant;

/**
 * Shown in place of a transfer page when the user has no card it can use: the reply's text, the
 * banks supported, and a button that adds a card for quick payment (the arguments' "source" and
 * "bizId" go to the add-card page); once a card was added, the host page loads again.
 */
public class FundTransferOutNoCardFragment extends FundTransferOutBaseFragment {

    TextView warnText0;
    TextView warnText1;
    Button confirmButton;

    final void initViews() {
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        showText(warnText0, args.getString(FundConstant.KEY_RESULT_VIEW));
        showText(warnText1, args.getString(FundConstant.KEY_SUPPORT_BANK_VIEW));
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addCard(args);
                }
            });
        }
    }

    private static void showText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    final void addCard(Bundle args) {
        ExpressCardService service = getMicroApplicationContext4()
                .getExtServiceByInterface(ExpressCardService.class.getName());
        if (service == null) {
            return;
        }
        MicroApplication app = getMicroApplicationContext4().findTopRunningApp();
        String appId = app != null ? app.getAppId() : getTopRunningAppId();
        service.newExpressCard(appId, new NewExpressCardCallback() {
            @Override
            public void callback(boolean created) {
                if (created && host != null) {
                    host.onHostRefresh();
                }
            }
        }, new Bundle(args));
    }
}
