package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APLinearLayout;

/**
 * The life home's prompt to add the account to the friends tab (on the page and on the cover); the
 * page shows it while the account's messages are refused and hides it once they are taken.
 */
public class AddToFriendTabComponent extends APLinearLayout {

    public AddToFriendTabComponent(Context context) {
        super(context);
    }

    public AddToFriendTabComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
