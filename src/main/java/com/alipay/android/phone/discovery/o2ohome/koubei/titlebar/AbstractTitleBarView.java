package com.alipay.android.phone.discovery.o2ohome.koubei.titlebar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainPageData;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IFrameworkInvoke;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;

/**
 * The title bar at the top of the local-services home page (city, search, the user's entries), as
 * the page's root view drives it; a subclass gives its look. It knows the pull-to-refresh layout
 * and the list it sits above.
 */
public abstract class AbstractTitleBarView extends LinearLayout {
    protected View refreshLayout;
    protected RecyclerView recyclerView;

    public AbstractTitleBarView(Context context) {
        super(context);
    }

    public AbstractTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pull-to-refresh layout and the list the title bar sits above. */
    public void setDependencyView(View refreshLayout, RecyclerView recyclerView) {
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    /** Whether a pull may refresh the page now. */
    public abstract boolean canRefresh();

    public abstract int getTitleBarHeight();

    public abstract void onDestroy();

    public abstract void refreshMineHotStatus(boolean show);

    public abstract void reset();

    public abstract void setCityChangedInvoke(IFrameworkInvoke frameworkInvoke);

    public abstract void setSearchHint(String hint, String searchWord);

    /** The look part way between its top and scrolled state (progress 0 to 1); true if it changed. */
    public abstract boolean setTransitionStatus(float progress, int color);

    public abstract void setUiCity(String code, String city, String bizCode);

    public abstract void showCitySelectActivity(boolean autoSelect, int lbsCode);

    /** Takes the page's title bar settings; true if it changed. */
    public abstract boolean switchTitleBar(MainPageData mainPageData, boolean isRefresh);

    public abstract void updateMsgBoxBadge(BadgeStyle style, int num);

    public abstract void updateMyLorrezoPageFlag(boolean flag);

    public abstract void updateVoiceSearchVisibility();
}
