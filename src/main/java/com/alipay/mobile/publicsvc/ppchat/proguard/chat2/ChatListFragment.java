/*
 * Wires a chat fragment's views using the AndroidAnnotations notifier pattern. onCreate registers
 * the fragment as a listener on its own notifier. onCreateView keeps the root view, inflating
 * chat_fragment when the superclass returns none. onViewCreated then fires the notifier, so
 * onViewChanged can look up the ViewStub and ListView and call onViewsReady.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.chat2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatListFragment extends ChatFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public ChatListFragment()
    {
    }

    @Override
    public final View findViewById(int i)
    {
        // Before onCreateView has stored a root view, lookups return null instead of failing.
        if (rootView == null)
        {
            return null;
        } else
        {
            return rootView.findViewById(i);
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // The global notifier is swapped for this fragment's own, so registration lands on
        // viewNotifier; the previous one is put back after super.onCreate so it is left as it was.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null)
        {
            rootView = layoutinflater.inflate(com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Layout2.chat_fragment, viewgroup, false);
        }
        return rootView;
    }

    @Override
    public final void onViewChanged(HasViews hasviews)
    {
        noNewsViewStub = (ViewStub)hasviews.findViewById(com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Id.withoutNewsViewStub);
        listView = (ListView)hasviews.findViewById(com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds.Id.list);
        onViewsReady();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // This must run after super.onViewCreated so the root view is set; it calls onViewChanged
        // with this fragment as the HasViews source.
        viewNotifier.notifyViewChanged(this);
    }
}
