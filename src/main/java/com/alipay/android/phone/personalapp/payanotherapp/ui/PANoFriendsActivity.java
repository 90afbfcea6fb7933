package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.personalapp.payanotherapp.util.LogAgentUtil;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.framework.app.ui.BaseActivity;

/**
 * Shown instead of the prepare page when the user has no friends to ask: its button opens the
 * contacts app's add-friend page (20000186, "actionTypeMainPage") and closes this page.
 */
public class PANoFriendsActivity extends BaseActivity {
    protected APButton addFriendsButton;

    protected void init() {
        LogAgentUtil.logPageOpen("noFriendsView", "", "");
        addFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogAgentUtil.logClick("noFriendsView", "", "addFriendsButton");
                Bundle bundle = new Bundle();
                bundle.putString("actionType", "actionTypeMainPage");
                mApp.getMicroApplicationContext().startApp("09999977", "20000186", bundle);
                finish();
            }
        });
    }
}
