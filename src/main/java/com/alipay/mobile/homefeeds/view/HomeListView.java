/*
 * Hosts the home feed list with a pull-to-refresh header whose loading view can be swapped between
 * two styles, 0 and 1, at run time. setListViewStyle builds the new loading view from an outside
 * HomeViewProvider, or from a lazily built default one, installs it, and destroys the old one.
 * Stay actions from the base list, and the refresh, expose and destroy calls, are forwarded to the
 * loading view only when it is an AbsHomeListLoadingView. A HomeListHeaderLayout child, captured
 * as it is added, supplies a line view that is linked to the loading view in style 1.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.antui.basic.AUView;
import com.alipay.mobile.antui.load.AURefreshListView;
import com.alipay.mobile.antui.load.AbsLoadingView;
import com.alipay.mobile.antui.load.OnPullRefreshListener;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.homefeeds.view.ext.HomeViewProvider;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * 支持动态代理AbsLoadingView的PullToRefreshListView
 *
 */
public final class HomeListView extends BosomPullRefreshListView
{
    /**
     * Built once by getDefaultProvider and then reused; it is the fallback when viewProvider is
     * unset or returns null, and the only source for style 0.
     */
    private HomeViewProvider defaultProvider = null;
    /**
     * Set only through setHomeViewProvider; while null, style 1 also uses the default provider.
     */
    private HomeViewProvider viewProvider = null;

    /**
     * Captured in onViewAdded; initLoadingAnimLineView does nothing while it is null.
     */
    private HomeListHeaderLayout headerLayout = null;

    public HomeListView(Context context)
    {
        this(context, null);
    }

    public HomeListView(Context context, AttributeSet attributeset)
    {
        this(context, attributeset, 0);
    }

    public HomeListView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        // Field initializers run after super returns and before this line, so actionCallback is
        // already non-null here.
        setActionCallback(actionCallback);
    }

    private HomeViewProvider getDefaultProvider()
    {
        if (defaultProvider == null)
        {
            // Matches the requested class by exact name, so only AbsHomeListLoadingView itself is
            // served; any other class is logged as an error and gets null, which setListViewStyle
            // would then install as the loading view.
            defaultProvider = new HomeViewProvider() {
                public final <T extends View> T createView(Context context, Class<T> class1)
                {
                    View view = null;
                    if (TextUtils.equals(class1.getName(), com.alipay.mobile.homefeeds.view.AbsHomeListLoadingView.class.getName()))
                    {
                        view = class1.cast(new HomeAntLoadingView(context));
                    } else
                    {
                        SocialLogger.error("hf_pl", (new StringBuilder()).append(getName()).append(" unknown view class:").append(class1.getName()).toString());
                    }
                    return (T)view;
                }

                public final String getName()
                {
                    return "DefaultHomeViewProvider";
                }
            };
        }
        return defaultProvider;
    }

    private AURefreshListView.OnStayActionCallback actionCallback = new AURefreshListView.OnStayActionCallback() {
        public final void onAction(int i)
        {
            // Remaps the stay action code before forwarding it: 0 to 2, 1 to 3, 2 to 4, 3 to 5,
            // and -1 or any other value to 0; for example an action of 1 reaches the loading view
            // as event 3.
            switch (i) {
                case 0: // '\0'
                    i = 2;
                    break;
                case 1: // '\001'
                    i = 3;
                    break;
                case 2: // '\002'
                    i = 4;
                    break;
                case 3: // '\003'
                    i = 5;
                    break;
                case -1: 
                default:
                    i = 0;
                    break;
            }
            // Events are forwarded only in style 1, and only to an AbsHomeListLoadingView.
            if (getStyle() == 1)
            {
                AbsLoadingView view = getLoadingView();
                if (view instanceof AbsHomeListLoadingView)
                    ((AbsHomeListLoadingView)view).onEvent(i, "");
            }
        }

    };

    protected final void setLoadingView()
    {
        // Installs a HomeAntLoadingView with the same 0, 0 arguments that setListViewStyle uses
        // for style 0.
        setLoadingView(0, 0, new HomeAntLoadingView(getContext()));
    }

    public final void bindAndRefreshLoadingView(String s)
    {
        SocialLogger.info("hf_pl", (new StringBuilder()).append("bindAndRefreshLoadingView style:").append(getStyle()).toString());
        AbsLoadingView view = getLoadingView();
        if (view instanceof AbsHomeListLoadingView)
            ((AbsHomeListLoadingView)view).bindAndRefresh(s);
    }

    public final void finishRefreshHomeStyle()
    {
        SocialLogger.info("hf_pl", (new StringBuilder()).append("finishRefreshHomeStyle:").append(getStyle()).toString());
        finishRefresh();
    }

    public final void forceFinishRefresh()
    {
        // When the stay view is showing, closing it with animation takes the place of
        // finishRefresh.
        if (isStayShow())
            closeStay(true);
        else
            finishRefresh();
    }

    public final long getFoldAnimDuration()
    {
        // A fixed 300 ms in the default style; otherwise the stay close animation length, so
        // callers can time a fold to match it.
        return isDefaultStyle() ? 300L : getCloseStayAnimDuration();
    }

    public final void initLoadingAnimLineView()
    {
        // Linking needs both a captured header and style 1; it is called from onViewAdded and from
        // setListViewStyle, so whichever of the two happens last makes the link.
        if (headerLayout != null)
            if (getStyle() == 1)
            {
                AUView auview = headerLayout.getLoadingAnimLineView();
                AbsLoadingView view = getLoadingView();
                if (view instanceof AbsHomeListLoadingView)
                {
                    ((AbsHomeListLoadingView)view).setLineView(auview);
                    SocialLogger.info("hf_pl", (new StringBuilder()).append("set loading line:").append(auview).toString());
                }
            }
    }

    public final void onHomeTabDoubleClick()
    {
        SocialLogger.info("hf_pl", (new StringBuilder()).append("onHomeTabDoubleClick:").append(getStyle()).toString());
        // Scrolls to the first item before any refresh starts.
        setSelection(0);
        if (isDefaultStyle())
        {
            startRefresh();
        } else
        {
            // In the stay style the refresh listener is called at once, while closing the stay
            // view is posted 500 ms later, so the close always follows the start of the refresh.
            if (isStayShow())
                postDelayed(new Runnable() {

                    public final void run()
                    {
                        closeStay(true);
                    }

                }, 500L);
            OnPullRefreshListener onpullrefreshlistener = getOnPullRefreshListener();
            if (onpullrefreshlistener != null)
                onpullrefreshlistener.onRefresh();
        }
    }

    public final void onListViewDestroy()
    {
        SocialLogger.info("hf_pl", (new StringBuilder()).append("onListViewDestroy style:").append(getStyle()).toString());
        AbsLoadingView view = getLoadingView();
        // Only an AbsHomeListLoadingView is destroyed; any other loading view is left alone.
        if (view instanceof AbsHomeListLoadingView)
            ((AbsHomeListLoadingView)view).destroy();
    }

    /**
     * Whether the pull stage stays exposed above the list, i.e. the stay view is showing.
     */
    public final boolean isStayExpose()
    {
        return isStayShow();
    }

    public final void onListViewExpose()
    {
        SocialLogger.info("hf_pl", (new StringBuilder()).append("onListViewExpose style:").append(getStyle()).append(",shown:").append(isStayShow()).toString());
        // Sends event 1 directly, without the remapping done in actionCallback.
        if (isStayShow())
        {
            AbsLoadingView view = getLoadingView();
            if (view instanceof AbsHomeListLoadingView)
                ((AbsHomeListLoadingView)view).onEvent(1, "");
        }
    }

    public final void onViewAdded(View view)
    {
        super.onViewAdded(view);
        // Any HomeListHeaderLayout child replaces the stored header, and the line view is linked
        // again.
        if (view instanceof HomeListHeaderLayout)
        {
            headerLayout = (HomeListHeaderLayout)view;
            initLoadingAnimLineView();
        }
    }

    public final void setHomeViewProvider(HomeViewProvider homeviewprovider)
    {
        viewProvider = homeviewprovider;
    }

    public final boolean setListViewStyle(int i)
    {
        boolean flag;
        // Any value other than 1 is treated as 0, so requesting 5 while the style is already 0
        // changes nothing and returns false.
        if (i != 1)
            i = 0;
        boolean flag1;
        if (getStyle() != i)
            flag1 = true;
        else
            flag1 = false;
        flag = flag1;
        if (flag1)
        {
            // Two timestamps measure how long creating the loading view takes, for the log line
            // below.
            long al[] = new long[2];
            al[0] = SystemClock.uptimeMillis();
            AbsHomeListLoadingView view = null;
            if (i == 1)
            {
                View providedView;
                // Style 1 prefers the outside provider and falls back to the default when none is
                // set or it returns null; style 0 always uses the default, which builds a
                // HomeAntLoadingView.
                if (viewProvider != null)
                    providedView = viewProvider.<AbsHomeListLoadingView>createView(getContext(), com.alipay.mobile.homefeeds.view.AbsHomeListLoadingView.class);
                else
                    providedView = null;
                View view1;
                if (providedView == null)
                    view1 = getDefaultProvider().<AbsHomeListLoadingView>createView(getContext(), com.alipay.mobile.homefeeds.view.AbsHomeListLoadingView.class);
                else
                    view1 = providedView;
                view = (AbsHomeListLoadingView)view1;
            } else
            {
                view = getDefaultProvider().<AbsHomeListLoadingView>createView(getContext(), com.alipay.mobile.homefeeds.view.AbsHomeListLoadingView.class);
            }
            al[1] = SystemClock.uptimeMillis();
            SocialLogger.info("hf_pl", (new StringBuilder("change loading view:")).append(i).append(", createCost:").append(al[1] - al[0]).append("ms").toString());
            // Holds on to the old loading view so it is destroyed only after the new one has been
            // installed.
            AbsLoadingView absloadingview = getLoadingView();
            setLoadingView(0, i, view);
            if (absloadingview instanceof AbsHomeListLoadingView)
                ((AbsHomeListLoadingView)absloadingview).destroy();
            // Style 1 links the header's line view to the newly created loading view.
            if (1 == i)
                initLoadingAnimLineView();
        }
        return flag;
    }

    public final void startRefreshHomeStyle()
    {
        SocialLogger.info("hf_pl", (new StringBuilder()).append("startRefreshHomeStyle:").append(getStyle()).toString());
        // Same split as onHomeTabDoubleClick, without the scroll or the stay close: the default
        // style uses startRefresh, otherwise the listener is called directly, and nothing happens
        // if none is set.
        if (isDefaultStyle())
        {
            startRefresh();
        } else
        {
            OnPullRefreshListener onpullrefreshlistener = getOnPullRefreshListener();
            if (onpullrefreshlistener != null)
                onpullrefreshlistener.onRefresh();
        }
    }
}
