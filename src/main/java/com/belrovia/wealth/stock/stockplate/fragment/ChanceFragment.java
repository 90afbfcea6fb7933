/*
 * Embeds an H5 page inside a native pull-to-refresh view. afterViewCreated builds the page, adds
 * its content view to the container, and registers a plugin that listens for one event from the
 * web side. Refresh is coordinated in two steps. A pull sends firePullToRefresh to the page. The
 * page later sends restorePullToRefresh, and the plugin then stamps the header time and ends the
 * refresh. Fragment hide/show is forwarded to the page as pause/resume events, and the page is
 * exited on destroy.
 */
package com.belrovia.wealth.stock.stockplate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.base.kiraFragment.KiraFragment;
import com.belrovia.wealth.stock.stockdetail.util.DateUtil;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.uiwidget.OverViewInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChanceFragment extends KiraFragment {

    private H5Page h5Page;

    private APRelativeLayout container;
    private APPullRefreshView refreshLayout;
    private APOverView overView;

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        container = (APRelativeLayout) this.findViewById(R.id.h5_container_root);
        Bundle param = new Bundle();
        // The page options are collected in a plain Bundle and wrapped in an H5Bundle, which
        // createPage reads.
        H5Bundle setting = new H5Bundle();
        param.putString("appId", "68687145");
        param.putString("url", "/www/discover.html");
        param.putString("afwTheme", "White");
        param.putInt("titleBarColor", 0xffffff);
        param.putInt("titleColor", 0x333333);
        param.putInt("backgroundColor", 0xffffff);
        param.putInt("bounceTopColor", 0xf5f5f5);
        param.putInt("bounceBottomColor", 0xf5f5f5);
        setting.setParams(param);

        // The H5 service is found by its interface class name.
        H5Service h5Service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
        h5Page = h5Service.createPage(getActivity(), setting);
        //将下拉刷新事件分发给H5接口
        h5Page.getPluginManager().register(new H5PRPlugin());

        // The page's content view fills the container in both directions.
        View view = h5Page.getContentView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(view, params);

        refreshLayout = (APPullRefreshView) this.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshListener(new APPullRefreshView.RefreshListener() {
            //是否允许刷新
            @Override
            public boolean canRefresh() {
                // A pull is allowed only when the web view is scrolled to the top. Otherwise the
                // gesture goes to the page's own scrolling.
                if(h5Page.getWebView().getScrollY() == 0) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public APOverView getOverView() {
                // The header layout depends on StockCompat.isAlipay(). It is stored in the field
                // so H5PRPlugin can later write the refresh time into it.
                APOverView overView = (APOverView)LayoutInflater.from(getActivity()).inflate(
                        StockCompat.isAlipay() ? com.belrovia.wealth.stockcommon.R.layout.pull_to_refresh_header_vertical_local_alipay : com.belrovia.wealth.stockcommon.R.layout.pull_to_refresh_header_vertical_local_wealth, null);
                ChanceFragment.this.overView = overView;
                if(ChanceFragment.this.overView != null && ChanceFragment.this.overView instanceof OverViewInterface) {
                    ((OverViewInterface) ChanceFragment.this.overView).dismissTime();
                }
                return overView;
            }

            //开始刷新时告诉H5接口
            @Override
            public void onRefresh() {
                // The bridge can be null. In that case nothing is sent, and the refresh spinner
                // stays until a restorePullToRefresh event arrives.
                H5Bridge bridge = h5Page.getBridge();
                if(bridge != null) {
                    bridge.sendToWeb("firePullToRefresh", null, null);
                }
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.chance_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // h5Page is null if afterViewCreated never ran.
        if(h5Page != null) {
            h5Page.exitPage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //monitor the lifecycle of KiraFragment, send H5PageResume and H5PagePause signal to h5Page
        if(h5Page != null) {
            // Hidden fragments pause the page. Showing it again sends a resume event and, when a
            // bridge exists, a "resume" message to the web side.
            if(hidden) {
                h5Page.sendEvent("h5PagePause", null);
            } else {
                h5Page.sendEvent("h5PageResume", null);
                if(h5Page.getBridge() != null) {
                    h5Page.getBridge().sendToWeb("resume", null, null);
                }
            }
        }
    }

    //handles the restorePullToRefresh event sent by the H5 page
    public class H5PRPlugin extends H5SimplePlugin {

        public List<String> events = new ArrayList<String>();

        @Override
        public boolean handleEvent(H5Event event, H5BridgeContext context) {
            String action = event.getAction();
            // Only restorePullToRefresh does any work, and it closes the refresh started in
            // onRefresh. Every event, matched or not, returns true.
            if("restorePullToRefresh".equals(action)) {
                if(overView != null && overView instanceof OverViewInterface) {
                    ((OverViewInterface) overView).setTime(DateUtil.formatDate(new Date(), "MM-dd HH:mm:ss", Locale.CHINA));
                }
                refreshLayout.refreshFinished();
            }
            return true;
        }

        //add event filter
        @Override
        public void onPrepare(H5EventFilter filter) {
            // The event name is added to the list that filter.setEventsList receives.
            events.add("restorePullToRefresh");
            filter.setEventsList(events);
        }

    }


}
