/*
 * Subclass of PubSvcTradeActivity that shows the trade page. After setting its layout, it binds
 * the title bar, picks a title from the intent extras and places a PublicHomeListFragment in the
 * page. onCreate swaps in a notifier and sets the layout, and each setContentView overload fires
 * that notifier so onViewChanged runs. The fragment gets all intent extras as its arguments.
 */
package com.alipay.mobile.pubsvc.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat2.PublicHomeListFragment;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PubSvcTradeActivity_
    extends PubSvcTradeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(ResourceIds.Layouts.pub_svc_trade_page);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((APTitleBar) hasViews.findViewById(ResourceIds.Id.title_bar));
        // Any exception, including missing extras, is logged and skips the rest of the steps, so
        // the title or the fragment may be left unset.
        try {
            String title = getIntent().getExtras().getString("title");
            // A non-empty "title" extra wins. Otherwise the "click_menu" text is shown as the
            // title with emoji rendered, and with neither extra the title is left as it is.
            if (TextUtils.isEmpty(title)) {
                String injectedSource = getIntent().getExtras().getString("click_menu");
                if (injectedSource!= null) {
                    SpannableStringBuilder spannableStringBuilder = ChatUtils.buildEmojiText(PubSvcTradeActivity_.this,
                            injectedSource, (int) (titleBar.getTitleTextView().getTextSize() + 8));
                    titleBar.setTitleText(spannableStringBuilder);
                }
            } else {
                titleBar.setTitleText(title == null ? getString(ResourceIds.StringRes.record): title);
            }
            // If the container already holds a fragment, for example after a restore or a later
            // setContentView, the method stops here so the fragment is not added twice.
            if (getFragmentManager().findFragmentById(ResourceIds.Id.pub_trade_fragment) != null) {
                return;
            }
            final PublicHomeListFragment fragment = new PublicHomeListFragment(this);
            // Passing the extras on lets the fragment read the same keys the activity received.
            fragment.setArguments(getIntent().getExtras());
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // The layout must contain pub_trade_fragment. A fragment is only added when none is there yet.
            fragmentTransaction.add(ResourceIds.Id.pub_trade_fragment, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            LogCatUtil.error("publicPlatform", e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies the listener, so onViewChanged runs again after each content
        // change.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }
}
