package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APLinearLayout;

/**
 * The life home's prompt to add the account to the friends tab (on the page and on the cover); the
 * account's subscribe broadcasts show or hide it (see LifeHomePresenter.handleSubscribe).
 */
public class AddToFriendTabComponent extends APLinearLayout {

    public AddToFriendTabComponent(Context context) {
        super(context);
    }

    public AddToFriendTabComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
